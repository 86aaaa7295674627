// Stand-in for Vungle's image loader: decodes local image files for its callbacks.
package com.vungle.ads.internal.util;

import android.graphics.BitmapFactory;

import imaging.ImageCallback;
import imaging.ImageListener;

public class ImageLoader {
    public static void b(String path, ImageCallback callback) {
        if (callback != null) callback.onImageLoaded(BitmapFactory.decodeFile(path));
    }

    // Only the bounds are decoded: the listener gets the width and height BitmapFactory reports.
    public static void a(String path, ImageListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (listener != null) listener.onImageSize(options.outWidth, options.outHeight);
    }
}
