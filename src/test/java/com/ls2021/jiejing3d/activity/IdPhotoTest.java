/*
 * Follows the ID-photo flow with native graphics, so bitmaps decode to real pixels. The main test
 * puts a PNG in the public pictures directory and opens the detail screen through the mine row. It
 * picks the picture in the image selector by handing the selector's result intent back to the
 * detail screen, then chooses a colour and waits for the result screen. The file at the result's
 * url is downloaded and checked for size and corner colour, then saved. The other two tests check
 * the refusals: no picture chosen, and a picture that cannot be read.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import selector.ImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoTest {

    @Test
    public void aPickedPhotoBecomesAnIdPhotoOnTheChosenColourThatIsSavedToTheGallery() throws Exception {
        TestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Granting both storage permissions up front lets the picker read the picture and the save
        // write to shared storage without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (InputStream png = getClass().getResourceAsStream("/mine/portrait.png")) {
            // The resource is copied under a known name, so the picker can list it and imagePath
            // can be compared with that exact path.
            Files.copy(png, new File(pictures, "me.png").toPath());
        }

        Intent open = TestSupport.tapMineRow(R.id.ll_id_photo);
        // The ID-photo row passes "1" as its id extra.
        assertEquals("1", open.getStringExtra("id"));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.iv_logo).performClick();
        // getNextStartedActivityForResult keeps the request intent, which receiveResult needs in
        // order to route the reply back to the detail screen.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        // The page is the first child of the picker's content view. Its second child is the list
        // and its third the confirm control, and checking item 0 selects the only picture present.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) page.getChildAt(1)).setItemChecked(0, true);
        page.getChildAt(2).performClick();
        // Feeding the picker's own result intent back as RESULT_OK is what delivers the chosen
        // path to the detail screen.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(new File(pictures, "me.png").getPath(), detail.imagePath);

        // The first radio button sets color to "red", which the corner-pixel check below expects.
        detail.findViewById(R.id.radioGroupButton1).performClick();
        assertEquals("red", detail.color);
        detail.findViewById(R.id.btn_login).performClick();
        Intent[] result = new Intent[1];
        // Polls the started intents until one targets ImageResultActivity, passing over any other
        // intent. The one-element array lets the lambda hand the match out.
        TestSupport.waitFor(() -> (result[0] = shadowOf(detail).getNextStartedActivity()) != null
                && ImageResultActivity.class.getName().equals(result[0].getComponent().getClassName()));
        String url = result[0].getStringExtra("url");
        assertTrue(url, url.startsWith("http://upload.example:8092/files/"));
        try (InputStream in = new URL(url).openStream()) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            // The result image must be 295 by 413 pixels. Its top-left pixel lies in the
            // background, so a high red with low green and blue shows that the chosen colour was
            // applied.
            assertEquals(295, photo.getWidth());
            assertEquals(413, photo.getHeight());
            int corner = photo.getPixel(0, 0);
            assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) < 60);
        }

        ImageResultActivity shown = Robolectric.buildActivity(ImageResultActivity.class, result[0]).setup().get();
        shown.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void makingAPhotoAsksForAPictureFirst() {
        TestSupport.startBackend();
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                TestSupport.tapMineRow(R.id.ll_id_photo)).setup().get();
        detail.findViewById(R.id.btn_login).performClick();
        // With no picture chosen, the make button only shows a toast, and the screen neither
        // finishes nor starts anything.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadStaysOnThisScreenWithAMessage() throws Exception {
        TestSupport.startBackend();
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        // Three bytes that no image decoder accepts, so the file exists but cannot be decoded.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                TestSupport.tapMineRow(R.id.ll_id_photo)).setup().get();
        // showImage sets the path directly, skipping the picker, so the failure comes only from
        // the unreadable content.
        detail.showImage(broken.getPath());
        detail.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> "证件照制作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed make starts no result screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
