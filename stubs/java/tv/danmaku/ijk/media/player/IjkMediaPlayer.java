// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native player that can't
// run here): decodes nothing, so surface, volume and stream type are not used, and reports
// prepared as soon as prepareAsync is called on a player with a source.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private String dataSource;

    public IjkMediaPlayer() {
    }

    /** No native library is loaded here, so the loader is never asked. */
    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Nothing is ever sought here. */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        this.dataSource = path;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float left, float right) {
    }

    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) throw new IllegalStateException("no data source");
        // Calls onPrepared before returning, unlike ijkplayer, which reports it later through its
        // event handler.
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    @Override
    public void pause() throws IllegalStateException {
    }

    public void release() {
        onPreparedListener = null;
    }
}
