/*
 * Stand-in for Transferee's Glide image loader (not served): loads a preview image with Glide.
 */
package com.hitomi.tilibrary.loader.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {
    public Context context;

    public static GlideImageLoader with(Context context) {
        GlideImageLoader loader = new GlideImageLoader();
        loader.context = context;
        return loader;
    }

    public void showImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
