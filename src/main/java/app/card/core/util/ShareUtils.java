package app.card.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a page through the system share sheet.
 */
public class ShareUtils {

    /** Sends text and url under title; image, when given, goes along as the attachment. */
    public static void share(Activity activity, String url, String title, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and url are joined by a newline, so "Look" and "u" give "Look\nu". A null text
        // becomes the word "null".
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
