// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYTextureView: a plain TextureView that
// reports the view's own size as the video size (no video is decoded here).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.TextureView;

public class GSYTextureView extends TextureView {
    public GSYTextureView(Context context) {
        super(context);
    }

    public int getSizeW() {
        return getWidth();
    }

    public int getSizeH() {
        return getHeight();
    }
}
