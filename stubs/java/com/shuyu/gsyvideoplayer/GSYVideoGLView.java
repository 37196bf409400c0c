// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoGLView: a GLSurfaceView with no
// renderer (nothing is drawn here), so its effect and surface listener are not used.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GSYVideoGLView extends GLSurfaceView {
    public GSYVideoGLView(Context context) {
        super(context);
    }

    public void setEffect(ShaderInterface effect) {
    }

    public void setGSYSurfaceListener(onGSYSurfaceListener listener) {
    }

    /** Without a renderer there is no GL thread to pause. */
    @Override
    public void onPause() {
    }

    /** Without a renderer there is no GL thread to resume. */
    @Override
    public void onResume() {
    }

    public interface ShaderInterface {
    }

    public interface onGSYSurfaceListener {
    }
}
