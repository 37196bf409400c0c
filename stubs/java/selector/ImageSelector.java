// Stand-in for the ImageSelector library (com.donkingliang.imageselector.utils.ImageSelector): its
// builder starts ImageSelectorActivity, which answers the chosen paths as "select_result".
package selector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_ONLY_IMAGE = "only_image";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean onlyImage = true;
        private boolean single;
        private int maxSelectCount;

        /** Not used: the picker offers no camera entry, so is_camera_image is always false. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        /** Not used: the picker has no preview. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        /** When true, GIFs are left out of the list. */
        public ImageSelectorBuilder onlyImage(boolean onlyImage) {
            this.onlyImage = onlyImage;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** 0 or less: no limit. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /** Not used: the picker has no image viewer. */
        public ImageSelectorBuilder setViewImage(boolean viewImage) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(EXTRA_ONLY_IMAGE, onlyImage);
            intent.putExtra(EXTRA_SINGLE, single);
            intent.putExtra(EXTRA_MAX_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
