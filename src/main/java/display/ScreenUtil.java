package display;

/**
 * How video is shown on screen. Only the default mode (0: the render view fills its container) is
 * used here.
 */
public class ScreenUtil {
    public static final int SCREEN_MODE_DEFAULT = 0;

    /**
     * Always 0, so callers need handle no other mode.
     */
    public static int getScreenMode() {
        return SCREEN_MODE_DEFAULT;
    }
}
