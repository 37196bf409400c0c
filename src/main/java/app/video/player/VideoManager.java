package app.video.player;

import tv.danmaku.ijk.media.player.IjkLibLoader;

/**
 * Player settings. No custom loader of the native libraries is set, so players load ijkplayer's
 * own.
 */
public class VideoManager {

    public static IjkLibLoader getLibLoader() {
        return null;
    }
}
