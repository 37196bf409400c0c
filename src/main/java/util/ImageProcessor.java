package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.lidroid.xutils.http.RequestParams;
import com.ls2021.jiejing3d.ZZApplication;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.HttpUtil;

/**
 * Makes an ID photo: the picked picture, centre-cropped to the one-inch size (295 x 413 px), over
 * the chosen background colour (it shows wherever the picture is transparent, as in a cut-out
 * portrait), saved as a JPEG and put on the app's file server, whose address for it is answered.
 */
public class ImageProcessor {
    private static final int WIDTH = 295;
    private static final int HEIGHT = 413;

    /**
     * color is one of blue, red, white, blue_gradual, red_gradual, gray_gradual (a "_gradual" one
     * fades to white at the bottom). id (the spec the screen was opened with) and file (the picked
     * file again) change nothing: there is one size, and the picked file is left as it is.
     */
    public String process(File src, String id, String color, File file) throws Exception {
        // Decoded no smaller than the frame on both sides, so the crop below scales down rather
        // than up whenever the file is large enough.
        Bitmap picture = BitmapUtil.decodeFile(src, WIDTH, HEIGHT);
        if (picture == null) {
            throw new IOException("not an image: " + src);
        }
        int base;
        // color must not be null, because a switch on a null String throws NullPointerException.
        switch (color) {
            case "red":
            case "red_gradual":
                base = Color.RED;
                break;
            case "white":
                base = Color.WHITE;
                break;
            case "gray_gradual":
                base = 0xFF808080;
                break;
            // blue, blue_gradual and any unknown name all get the default blue.
            default:
                base = 0xFF438EDB;
                break;
        }
        Paint background = new Paint();
        if (color.endsWith("_gradual")) {
            // Vertical gradient from the base colour at the top to white at the bottom edge.
            background.setShader(new LinearGradient(0, 0, 0, HEIGHT, base, Color.WHITE, Shader.TileMode.CLAMP));
        } else {
            background.setColor(base);
        }
        Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawRect(0, 0, WIDTH, HEIGHT, background);
        // The larger ratio makes the picture cover the whole frame and crop the overflow. e.g. 600
        // x 600 gives scale 413/600, drawn 413 x 413, with 59px cut off each side.
        float scale = Math.max((float) WIDTH / picture.getWidth(), (float) HEIGHT / picture.getHeight());
        float width = picture.getWidth() * scale;
        float height = picture.getHeight() * scale;
        canvas.drawBitmap(picture, null, new RectF((WIDTH - width) / 2, (HEIGHT - height) / 2,
                (WIDTH + width) / 2, (HEIGHT + height) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));

        // The timestamp keeps files from separate calls apart. The file stays in the cache
        // directory after upload.
        File out = new File(ZZApplication.getInstance().getCacheDir(), "idphoto_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", out);
        HttpEntity entity = params.getEntity();
        JSONObject reply = new JSONObject(HttpUtil.requestPost(ZZApplication.getInstance(),
                "http://upload.example:8092/file/uploadFile?", entity, entity.getContentType().getValue()));
        // Any code other than "200" fails with the server's message. A success with an empty data
        // array throws JSONException on the next line.
        if (!"200".equals(reply.optString("code"))) {
            throw new IOException(reply.optString("message"));
        }
        return reply.getJSONArray("data").getJSONObject(0).getString("fileUrl");
    }
}
