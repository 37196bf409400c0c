package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

public class ThumbnailUtil {
    public static final int FLAG_RECYCLE = 2;
    public static final int LARGE_WIDTH = 426;
    public static final int LARGE_HEIGHT = 320;
    public static final int SMALL_WIDTH = 212;
    public static final int SMALL_HEIGHT = 160;
    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;

    /**
     * Returns null when the frame cannot be read. mk 3 gives the small size and mk 1 the large
     * one. Any other value returns the frame unscaled.
     */
    public static Bitmap getVideoThumbnail(Context context, String videoPath, int mk){
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // A negative time lets the retriever pick any frame.
                bitmap = retriever.getFrameAtTime(-1L);
            } catch (Exception ex){
            } finally {
                try {
                    // If construction itself failed, retriever is null here, and the resulting
                    // NullPointerException is swallowed by the catch below.
                    retriever.release();
                } catch (RuntimeException ex){
                }
            }

            if (bitmap != null) {
                if (mk == 3) {
                    bitmap = ThumbnailUtil.scaleAndCropWithFlags(bitmap, SMALL_WIDTH, SMALL_HEIGHT, FLAG_RECYCLE);
                } else if (mk == 1) {
                    bitmap = ThumbnailUtil.scaleAndCropWithFlags(bitmap, LARGE_WIDTH, LARGE_HEIGHT, FLAG_RECYCLE);
                }
            }
            return bitmap;
        } catch (Throwable ex){
            // Rethrows any Throwable, checked ones included, without wrapping.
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

        float f;
        int j;
        if (bitmap.getWidth() < bitmap.getHeight()){
            f = targetWidth;
            j = bitmap.getWidth();
        } else {
            f = targetHeight;
            j = bitmap.getHeight();
        }

        float f1 = f / (float) j;
        Matrix matrix = new Matrix();
        matrix.setScale(f1, f1);
        return applyScaleAndCrop(matrix, bitmap, targetWidth, targetHeight, flags | MODE_ONE);
    }

    /**
     * Without MODE_ONE, a source smaller than the target is drawn centred on a blank canvas of the
     * target size. Otherwise the image is scaled to cover the target and then centre-cropped.
     */
    private static Bitmap applyScaleAndCrop(Matrix matrix, Bitmap bitmap, int targetWidth, int targetHeight, int flags){
        boolean flag = true;
        Bitmap source = bitmap;

        boolean flag1;
        if ((flags & MODE_ONE) != 0){
            flag1 = true;
        } else {
            flag1 = false;
        }

        boolean flag2;
        if ((flags & FLAG_RECYCLE) != 0){
            flag2 = true;
        } else {
            flag2 = false;
        }

        int width = bitmap.getWidth() - targetWidth;
        int height = bitmap.getHeight() - targetHeight;
        if (!flag1 && (width < 0 || height < 0)) {

            Bitmap stretched = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(stretched);

            int leftMargin = Math.max(0, width / 2);
            int topMargin = Math.max(0, height / 2);

            Rect rect = new Rect(leftMargin, topMargin, leftMargin + Math.min(targetWidth, bitmap.getWidth()), topMargin + Math.min(targetHeight, bitmap.getHeight()));

            int dstX = (targetWidth - rect.width()) / 2;
            int dstY = (targetHeight - rect.height()) / 2;

            canvas.drawBitmap(bitmap, rect, new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY),  null);

            if (flag2){
                bitmap.recycle();
            }
            return stretched;
        }
        float f = bitmap.getWidth();
        float f1 = bitmap.getHeight();
        float f2 = targetWidth;
        float f3 = targetHeight;
        float f4;
        // The scale fits the shorter dimension relative to the target aspect. For 1280x720 into
        // 426x320, the ratio 1.78 exceeds 1.33, so f4=320/720≈0.44, giving about 569x320, cropped
        // from x≈71.
        if (f / f1 > f2 / f3){
            f4 = f3 / f1;
        } else {
            f4 = f2 / f;
        }

        Matrix scaleMatrix = matrix;
        // Scales between 0.9 and 1.0 skip resampling. The slightly larger source is then only
        // cropped.
        if (f4 >= 0.9F && f4 <= 1.0F) {
            scaleMatrix = null;
        } else {
            matrix.setScale(f4, f4);
        }

        int x = 0;
        int y = 0;
        if (scaleMatrix != null) {
            source = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        }

        // With FLAG_RECYCLE, the caller's bitmap is freed as soon as a scaled copy replaces it.
        if (flag2 && source != bitmap) {
            bitmap.recycle();
        }

        width = Math.max(0, source.getWidth() - targetWidth);
        height = Math.max(0, source.getHeight() - targetHeight);
        Bitmap cropped = Bitmap.createBitmap(source, width / 2, height / 2, targetWidth, targetHeight);

        // The intermediate is kept when it is itself the result, or when it is the caller's bitmap
        // and recycling was not requested.
        if (cropped == source || !flag2 && source == bitmap) {
            flag = false;
        }

        if (flag) {
            source.recycle();
        }

        return cropped;
    }
    /**
     * Works through generic erasure. The cast is unchecked, so the compiler does not require
     * checked exceptions to be declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable ex) throws T{
        throw (T) ex;
    }
}
