// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoGLView: a GLSurfaceView with no
// renderer (nothing is drawn here); keeps its effect and surface listener.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;

public class GSYVideoGLView extends GLSurfaceView {
    private ShaderInterface effect;
    private onGSYSurfaceListener surfaceListener;

    public GSYVideoGLView(Context context) {
        super(context);
    }

    public void setEffect(ShaderInterface effect) {
        this.effect = effect;
    }

    public void setGSYSurfaceListener(onGSYSurfaceListener listener) {
        surfaceListener = listener;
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
        String getShader(GLSurfaceView glSurfaceView);
    }

    public interface onGSYSurfaceListener {
        void onSurfaceAvailable(Surface surface);
    }
}
