// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYSurfaceView: a plain SurfaceView.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.SurfaceView;

public class GSYSurfaceView extends SurfaceView {
    public GSYSurfaceView(Context context) {
        super(context);
    }
}
