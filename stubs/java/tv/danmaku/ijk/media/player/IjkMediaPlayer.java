// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native player that can't
// run here): keeps its source, surface and volume, decodes nothing, and reports prepared as soon as
// prepareAsync is called.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private String dataSource;
    private Map<String, String> headers;
    private Surface surface;
    private int audioStreamType;
    private float leftVolume = 1f, rightVolume = 1f;

    public IjkMediaPlayer() {
    }

    /** No native library is loaded here, so the loader is never asked. */
    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        this.dataSource = path;
        this.headers = headers;
    }

    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) throw new IllegalStateException("no data source");
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    @Override
    public void pause() throws IllegalStateException {
    }

    public void release() {
        surface = null;
        onPreparedListener = null;
        onSeekCompleteListener = null;
    }
}
