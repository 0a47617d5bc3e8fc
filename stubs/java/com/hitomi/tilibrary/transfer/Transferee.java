/*
 * Stand-in for Transferee (not served): shows the chosen image full screen; a tap closes it.
 */
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class Transferee {
    public Context context;
    public TransferConfig config;

    public static Transferee getDefault(Context context) {
        Transferee transferee = new Transferee();
        transferee.context = context;
        return transferee;
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only the image at nowThumbnailIndex is shown, with no paging to the others and no progress,
     * in this stub, unlike Transferee, which pages through the whole source list.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        config.imageLoader.showImage(config.sourceImageList.get(config.nowThumbnailIndex), image);
        root.addView(image);
        if (config.indexIndicator != null) {
            TextView index = new TextView(context);
            index.setTextColor(Color.WHITE);
            index.setText((config.nowThumbnailIndex + 1) + "/" + config.sourceImageList.size());
            root.addView(index, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        dialog.show();
    }
}
