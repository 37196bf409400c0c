/*
 * Builds one render view, a GSYVideoGLView, GSYSurfaceView or GSYTextureView, inside a container
 * and keeps it as the current view that every other method acts on. Each add method empties the
 * container first, applies the rotation and listener, and centers the new view with a size chosen
 * by screen mode. The getters and invalidateRender use the view directly, so they need an add call
 * first. The setters and requestLayout skip a missing view.
 */
package app.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYSurfaceView;
import com.shuyu.gsyvideoplayer.GSYTextureView;
import com.shuyu.gsyvideoplayer.GSYVideoGLView;

import display.ScreenUtil;

public class RenderViewManager {

	/**
	 * Null until the first add call, then the view built by the most recent add call.
	 */
	private View renderView;
	
	public void addGLRenderView(Context context, ViewGroup blockLayout, int rotate, GSYVideoGLView.onGSYSurfaceListener listener, GSYVideoGLView.ShaderInterface render) {
		// Removing existing children first leaves the new view as the container's only child.
		if(blockLayout.getChildCount() > 0){
			blockLayout.removeAllViews();
        }
		GSYVideoGLView glSurfaceView = new GSYVideoGLView(context);
		glSurfaceView.setEffect(render);
		glSurfaceView.setGSYSurfaceListener(listener);
		glSurfaceView.setRotation(rotate);
		renderView = glSurfaceView;
		// The same value is used for width and height: MATCH_PARENT (-1) in screen mode 0, and
		// WRAP_CONTENT (-2) otherwise.
		int defaultSize = getDefaultSize();
		// Only RelativeLayout and FrameLayout containers receive the view, centered. Any other
		// ViewGroup gets no child, although renderView is still replaced.
		if (blockLayout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lpChild = new RelativeLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.addRule(RelativeLayout.CENTER_IN_PARENT);
			blockLayout.addView(glSurfaceView, lpChild);
		} else if (blockLayout instanceof FrameLayout) {
			FrameLayout.LayoutParams lpChild = new FrameLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.gravity = Gravity.CENTER;
			blockLayout.addView(glSurfaceView, lpChild);
		}
	}

	
	public void addSurfaceRenderView(Context context, ViewGroup blockLayout,
									 int rotate, SurfaceHolder.Callback2 callback) {
		if(blockLayout.getChildCount() > 0){
			blockLayout.removeAllViews();
        }
		GSYSurfaceView surfaceView = new GSYSurfaceView(context);
		// The callback is attached through the view's holder, so surface creation and changes go
		// to the caller rather than to this class.
		surfaceView.getHolder().addCallback(callback);
		surfaceView.setRotation(rotate);
		renderView = surfaceView;
		int defaultSize = getDefaultSize();
		if (blockLayout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lpChild = new RelativeLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.addRule(RelativeLayout.CENTER_IN_PARENT);
			blockLayout.addView(surfaceView, lpChild);
		} else if (blockLayout instanceof FrameLayout) {
			FrameLayout.LayoutParams lpChild = new FrameLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.gravity = Gravity.CENTER;
			blockLayout.addView(surfaceView, lpChild);
		}
	}

	public void addTextureRenderView(Context context, ViewGroup blockLayout,
	                                 int rotate, TextureView.SurfaceTextureListener listener) {
		if(blockLayout.getChildCount() > 0){
			blockLayout.removeAllViews();
        }
		GSYTextureView textureView = new GSYTextureView(context);
		// The listener receives the texture's availability and size changes on behalf of the
		// caller.
		textureView.setSurfaceTextureListener(listener);
		textureView.setRotation(rotate);
		renderView = textureView;
		int defaultSize = getDefaultSize();
		if (blockLayout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lpChild = new RelativeLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.addRule(RelativeLayout.CENTER_IN_PARENT);
			blockLayout.addView(textureView, lpChild);
		} else if (blockLayout instanceof FrameLayout) {
			FrameLayout.LayoutParams lpChild = new FrameLayout.LayoutParams(defaultSize, defaultSize);
			lpChild.gravity = Gravity.CENTER;
			blockLayout.addView(textureView, lpChild);
		}
	}

	/**
	 * 重要说明：添加渲染View后通过该方法获取高度
	 */
    public int getRenderHeight() {
		// Returns the laid-out height, which is zero until the view has been measured and laid
		// out.
		return renderView.getHeight();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
    	return renderView.getLayoutParams();
    }
    
	public float getRotation() {
		return renderView.getRotation();
	}
	
	public View getRenderView() {
		return renderView;
	}

	/**
	 * 根据屏幕模式返回渲染View的默认尺寸
	 */
	public int getDefaultSize() {
		int defaultSize;
		// Any non-zero screen mode, such as 1, gives WRAP_CONTENT, so the view takes its own
		// measured size.
		if(ScreenUtil.getScreenMode() != 0){
			defaultSize = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else{
			defaultSize = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return defaultSize;
	}
	
	
    public int getRenderWidth() {
		return renderView.getWidth();
    }
    
    public Bitmap captureBitmap() {
    	Bitmap bitmap = null;
    	// Only a GSYTextureView can be copied; any other view, or no view, returns null.
    	if (renderView != null && renderView instanceof GSYTextureView) {
    		GSYTextureView textureView = (GSYTextureView)renderView;
    		// RGB_565 uses two bytes per pixel, so a 1280x720 frame needs about 1.8 MB.
    		// createBitmap throws if either reported size is zero.
    		bitmap = Bitmap.createBitmap(textureView.getSizeW(), textureView.getSizeH(), Bitmap.Config.RGB_565);
    		bitmap = textureView.getBitmap(bitmap);
    	}
    	return bitmap;
    }

	public void invalidateRender() {
		renderView.invalidate();
	}

	public void pauseGLRender() {
		// Both GL methods do nothing for surface or texture views. The GL view is asked to lay out
		// again before it pauses or resumes.
		if (renderView instanceof GSYVideoGLView) {
			GSYVideoGLView glSurfaceView = (GSYVideoGLView) renderView;
			glSurfaceView.requestLayout();
			glSurfaceView.onPause();
		}
	}

	public void resumeGLRender() {
		if (renderView instanceof GSYVideoGLView) {
			GSYVideoGLView glSurfaceView = (GSYVideoGLView) renderView;
			glSurfaceView.requestLayout();
			glSurfaceView.onResume();
		}
	}

	public void requestLayout() {
		// requestLayout and the setters below can be called before any view exists; they then do
		// nothing.
		if (null != renderView) {
			renderView.requestLayout();
		}
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		if (null != renderView) {
			renderView.setLayoutParams(layoutParams);
		}
	}

	public void setRotation(float rotate) {
		if (renderView != null) {
			renderView.setRotation(rotate);
		}
	}
	
	public void setTransform(Matrix transform) {
		// Transforms apply only to TextureView instances; other views ignore the matrix.
		if (renderView instanceof TextureView) {
			TextureView textureView = (TextureView) renderView;
			textureView.setTransform(transform);
		}
	}

}
