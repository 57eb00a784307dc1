package com.rennolio.dc_oa.Util.ChioseImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images as base64 text for the upload.
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * The image at path as base64 JPEG; compressed, it is scaled to at most 1280 pixels a side at quality 60.
     * Null when the file is no image.
     */
    public static String bitmapToString(String path, boolean compress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (compress) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Finds a power-of-two sample size, e.g. a 4000 pixel side gives 4: 4000/2 is 2000,
            // still above 1280, and 4000/4 is 1000.
            while (side / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        // Without compress the image is decoded at full size.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 60 : 100, out);
        // NO_WRAP keeps the base64 text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
