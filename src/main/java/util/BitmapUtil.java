package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files no larger than needed.
 */
public class BitmapUtil {

    /**
     * The image in file, scaled down by a power of two while it stays at least maxWidth x maxHeight;
     * null when the file is not an image.
     */
    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // e.g. a 1200 x 1600 file with 295 x 413: 600 x 800 still fits, but 300 x 400 falls short
        // on height, so sampleSize ends at 2.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The loop only produces powers of two, the values the decoder honours exactly.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
