// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Declares only pause, unlike ijkplayer's IMediaPlayer, which also declares start, stop, seekTo
 * and more.
 */
public interface IMediaPlayer {
    void pause();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer player);
    }
}
