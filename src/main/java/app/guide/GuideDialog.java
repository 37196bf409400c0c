/*
 * Builds a guide dialog that loops a bundled video above three horizontally scrolling lists and
 * reports close or submit taps to a GuideListener. onCreate wires every view, starts the video and
 * fills each list. dismiss stops playback before closing, and both buttons rely on this because
 * each dismisses before notifying. The three lists hold the same thirteen icon and caption pairs,
 * each list starting at a different point in the sequence.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.widgets.DmRecyclerView;

import java.util.ArrayList;

import app.adapter.NamedItem;

public class GuideDialog extends Dialog {
    private VideoView videoView;
    private GuideListener listener;
    private LinearLayout submitButton;
    private ImageView closeButton;
    /**
     * Kept for the layout managers; the video code uses getContext instead.
     */
    private Context context;
    /**
     * Each list is given its own adapter and horizontal layout manager in onCreate.
     */
    private DmRecyclerView firstList;
    private DmRecyclerView secondList;
    private DmRecyclerView thirdList;

    public GuideDialog(@NonNull Context context, GuideListener listener) {
        super(context, R.style.dialogAnimation__min__max);
        this.context = context;
        this.listener = listener;
    }

    public interface GuideListener {
        void onAction(String action);
    }

    @Override
    public void dismiss() {
        // videoView is assigned only in onCreate, so this override needs onCreate to have run
        // first.
        videoView.stopPlayback();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guide_3);
        videoView = findViewById(R.id.video_view);
        submitButton = findViewById(R.id.submit);
        closeButton = findViewById(R.id.close_btn);

        firstList = findViewById(R.id.list1);
        secondList = findViewById(R.id.list2);
        thirdList = findViewById(R.id.list3);

        MediaController mediaController = new MediaController(getContext());
        // The controller is hidden, so playback runs without on-screen controls while it stays
        // attached to the VideoView.
        mediaController.setVisibility(View.GONE);

        // The android.resource scheme addresses a raw resource by package name and numeric id,
        // which lets VideoView play the file bundled in the app.
        videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.frame_video_guide));
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Playback is requested before preparation finishes; onPrepared below starts the player
        // again and turns on looping, so the clip repeats while the dialog is open.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first stops the video before the listener runs; the listener must be
                // non-null.
                dismiss();
                getListener(GuideDialog.this).onAction("close");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as close; only the action string differs.
                dismiss();
                getListener(GuideDialog.this).onAction("submit");
            }
        });

        // Sequence order runs icon1 through icon13, each paired with its caption.
        ArrayList<NamedItem> itemList1 = new ArrayList<>();
        itemList1.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        itemList1.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        GuideItemAdapter adapter1 = new GuideItemAdapter(itemList1);
        // Horizontal and not reversed, so items run left to right in list order.
        firstList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        firstList.setAdapter(adapter1);
        // With nested scrolling off, this list's scrolls are not passed on to an enclosing
        // scrolling parent.
        firstList.setNestedScrollingEnabled(false);

        // The same thirteen pairs rotated by four: the list starts at icon5, runs to icon13, then
        // wraps to icon1 through icon4.
        ArrayList<NamedItem> itemList2 = new ArrayList<>();
        itemList2.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        itemList2.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        GuideItemAdapter adapter2 = new GuideItemAdapter(itemList2);
        secondList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        secondList.setAdapter(adapter2);
        secondList.setNestedScrollingEnabled(false);

        // Rotated by nine: icon10 to icon13, then icon1 through icon9, so no two lists start on
        // the same item.
        ArrayList<NamedItem> itemList3 = new ArrayList<>();
        itemList3.add(new NamedItem(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon4, "真能看到我家啊"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        itemList3.add(new NamedItem(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));

        GuideItemAdapter adapter3 = new GuideItemAdapter(itemList3);

        thirdList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thirdList.setAdapter(adapter3);
        thirdList.setNestedScrollingEnabled(false);
    }

    /**
     * Static accessor the anonymous click handlers call to reach the private listener.
     */
    public static GuideListener getListener(GuideDialog dialog) {
        return dialog.listener;
    }
}
