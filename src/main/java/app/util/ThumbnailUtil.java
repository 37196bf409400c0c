/*
 * Makes fixed-size thumbnails. getVideoThumbnail grabs one frame from a video file and passes it
 * to scaleAndCropWithFlags, which hands off to applyScaleAndCrop to reach the exact target size.
 * Bit flags steer the path: SCALE_UP chooses scale-and-crop over centring on a blank canvas, and
 * FLAG_RECYCLE allows the input bitmap to be recycled once a new bitmap replaces it. Any throwable
 * from the video path is rethrown unchanged through sneakyThrow.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

public class ThumbnailUtil {
    /**
     * These bit flags are combined with |: FLAG_RECYCLE (2) allows recycling the input, and
     * SCALE_UP (1) selects the scale-and-crop path.
     */
    public static final int FLAG_RECYCLE = 2;
    /**
     * Target sizes for the MINI_KIND (large) and MICRO_KIND (small) thumbnails.
     */
    public static final int LARGE_WIDTH = 426;
    public static final int LARGE_HEIGHT = 320;
    public static final int SMALL_WIDTH = 212;
    public static final int SMALL_HEIGHT = 160;
    private static final int MODE_NONE = 0;
    private static final int SCALE_UP = 1;

    /**
     * Returns null when the frame cannot be read. MICRO_KIND gives the small size and MINI_KIND the
     * large one. Any other value returns the frame unscaled.
     */
    public static Bitmap getVideoThumbnail(Context context, String videoPath, int kind){
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // A negative time lets the retriever return any frame it considers representative.
                bitmap = retriever.getFrameAtTime(-1L);
            } catch (Exception ex){
            } finally {
                try {
                    // Release runs even when construction failed, and the RuntimeException that
                    // then comes from a null retriever is swallowed too.
                    retriever.release();
                } catch (RuntimeException ex){
                }
            }

            if (bitmap != null) {
                if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
                    bitmap = ThumbnailUtil.scaleAndCropWithFlags(bitmap, SMALL_WIDTH, SMALL_HEIGHT, FLAG_RECYCLE);
                } else if (kind == MediaStore.Video.Thumbnails.MINI_KIND) {
                    bitmap = ThumbnailUtil.scaleAndCropWithFlags(bitmap, LARGE_WIDTH, LARGE_HEIGHT, FLAG_RECYCLE);
                }
            }
            return bitmap;
        } catch (Throwable ex){
            // The original throwable escapes unwrapped; the throw keyword only satisfies the
            // compiler.
            throw sneakyThrow(ex);
        }
    }

    public static Bitmap scaleAndCrop(Bitmap source, int targetWidth, int targetHeight){
        return scaleAndCropWithFlags(source, targetWidth, targetHeight, MODE_NONE);
    }

    public static Bitmap scaleAndCropWithFlags(Bitmap bitmap, int targetWidth, int targetHeight, int flags){
        if (bitmap == null){
            return null;
        }

        float targetEdge;
        int sourceEdge;
        // The shorter source edge is matched to the target: a portrait frame scales its width to
        // targetWidth, any other frame its height to targetHeight.
        if (bitmap.getWidth() < bitmap.getHeight()){
            targetEdge = targetWidth;
            sourceEdge = bitmap.getWidth();
        } else {
            targetEdge = targetHeight;
            sourceEdge = bitmap.getHeight();
        }

        float scale = targetEdge / (float) sourceEdge;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // SCALE_UP is always added, so these callers never reach the blank-canvas branch, and
        // applyScaleAndCrop replaces the scale set on the matrix above with its own.
        return applyScaleAndCrop(matrix, bitmap, targetWidth, targetHeight, flags | SCALE_UP);
    }

    /**
     * Without SCALE_UP, a source smaller than the target is drawn centred on a blank canvas of the
     * target size. Otherwise the image is scaled to cover the target and then centre-cropped.
     */
    private static Bitmap applyScaleAndCrop(Matrix matrix, Bitmap bitmap, int targetWidth, int targetHeight, int flags){
        boolean recycleSource = true;
        Bitmap source = bitmap;

        boolean scaleUp;
        if ((flags & SCALE_UP) != 0){
            scaleUp = true;
        } else {
            scaleUp = false;
        }

        boolean recycle;
        if ((flags & FLAG_RECYCLE) != 0){
            recycle = true;
        } else {
            recycle = false;
        }

        // Positive values are how far the source exceeds the target in each dimension; negative
        // values mean it is smaller.
        int width = bitmap.getWidth() - targetWidth;
        int height = bitmap.getHeight() - targetHeight;
        if (!scaleUp && (width < 0 || height < 0)) {

            Bitmap stretched = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(stretched);

            // For a 100x400 source into 212x160: width=-112 and height=240, so the source rect is
            // 0,120 to 100,280, drawn at dstX=56, dstY=0, centred on the blank canvas.
            int leftMargin = Math.max(0, width / 2);
            int topMargin = Math.max(0, height / 2);

            Rect rect = new Rect(leftMargin, topMargin, leftMargin + Math.min(targetWidth, bitmap.getWidth()), topMargin + Math.min(targetHeight, bitmap.getHeight()));

            int dstX = (targetWidth - rect.width()) / 2;
            int dstY = (targetHeight - rect.height()) / 2;

            canvas.drawBitmap(bitmap, rect, new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY),  null);

            if (recycle){
                bitmap.recycle();
            }
            return stretched;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float viewWidth = targetWidth;
        float viewHeight = targetHeight;
        float scale;
        // The scale fits the shorter dimension relative to the target aspect. For 1280x720 into
        // 426x320, the ratio 1.78 exceeds 1.33, so scale=320/720≈0.44, giving about 569x320, cropped
        // from x≈71.
        if (bitmapWidth / bitmapHeight > viewWidth / viewHeight){
            scale = viewHeight / bitmapHeight;
        } else {
            scale = viewWidth / bitmapWidth;
        }

        Matrix scaleMatrix = matrix;
        // A scale between 0.9 and 1.0 skips the scaled copy, and the crop below trims the
        // near-sized original directly.
        if (scale >= 0.9F && scale <= 1.0F) {
            scaleMatrix = null;
        } else {
            matrix.setScale(scale, scale);
        }

        if (scaleMatrix != null) {
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        }

        // The caller's bitmap is recycled here only when a scaled copy has replaced it.
        if (recycle && source != bitmap) {
            bitmap.recycle();
        }

        // Half the overflow goes on each side, which centres the crop; max(0, ...) keeps the
        // offset at zero when the image is no larger than the target.
        width = Math.max(0, source.getWidth() - targetWidth);
        height = Math.max(0, source.getHeight() - targetHeight);
        Bitmap cropped = Bitmap.createBitmap(source, width / 2, height / 2, targetWidth, targetHeight);

        // The intermediate bitmap is kept when the crop returned it as is, or when it is still the
        // caller's bitmap without FLAG_RECYCLE; a scaled copy is freed after cropping.
        if (cropped == source || !recycle && source == bitmap) {
            recycleSource = false;
        }

        if (recycleSource) {
            source.recycle();
        }

        return cropped;
    }
    /**
     * Casts to a type variable that erasure turns into Throwable, so a checked exception escapes
     * undeclared; the RuntimeException return type lets callers write throw sneakyThrow(ex).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable ex) throws T{
        throw (T) ex;
    }
}
