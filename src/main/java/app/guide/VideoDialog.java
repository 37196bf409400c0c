/*
 * Loops a bundled video in a dialog and reports taps to a VideoListener as "close" or "submit".
 * onCreate wires the views and starts playback, and dismiss stops the video before closing. Close
 * dismisses and then notifies, while submit only notifies and leaves the dialog showing.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.ls2021.jiejing3d.R;

public class VideoDialog extends Dialog {
    private VideoView videoView;
    private VideoListener listener;
    private TextView submitButton;
    private ImageView closeButton;

    public VideoDialog(@NonNull Context context, VideoListener listener) {
        // Uses a different window style from the other dialogs in this package.
        super(context, R.style.dialogAnimation__down__center);
        this.listener = listener;
    }

    public interface VideoListener {
        void onAction(String action);
    }

    @Override
    public void dismiss() {
        // Depends on onCreate having assigned videoView.
        videoView.stopPlayback();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        videoView = findViewById(R.id.video_view);
        submitButton = findViewById(R.id.submit);
        closeButton = findViewById(R.id.close_btn);
        MediaController mediaController = new MediaController(getContext());
        // The controller is hidden, so no playback controls appear over the video.
        mediaController.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.frame_video_dialog));
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // onPrepared below starts the player again and sets looping, so the clip repeats until
        // dismiss stops it.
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
                dismiss();
                getListener(VideoDialog.this).onAction("close");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; the listener decides whether to close it.
                getListener(VideoDialog.this).onAction("submit");
            }
        });
    }

    public static VideoListener getListener(VideoDialog dialog) {
        return dialog.listener;
    }
}
