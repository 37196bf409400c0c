// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (loads the native libraries):
// the callers only pass it on, and IjkMediaPlayer never asks it.
package tv.danmaku.ijk.media.player;

/**
 * Declares no loadLibrary method, unlike ijkplayer's interface.
 */
public interface IjkLibLoader {
}
