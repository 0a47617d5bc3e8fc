package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the WeChat share (thumbData is a byte array).
 */
public class BitmapUtils {

    // PNG bytes of the bitmap; recycle frees it afterwards
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // After recycle the caller must not draw or reuse the bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
