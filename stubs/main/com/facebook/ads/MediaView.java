// Stand-in for Audience Network's MediaView: a frame holding its media API (mMediaViewApi), built from its constructor parameters.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;

public class MediaView extends FrameLayout {
    Object mAdComponentViewApi;
    DynamicLoaderFactory mMediaViewApi;
    DynamicLoaderFactory mConstructorParams;

    public MediaView(Context context) {
        super(context);
        mConstructorParams = DynamicLoaderFactory.makeLoader(context);
    }

    void attachAdComponentViewApi(DynamicLoaderFactory api) {
        mAdComponentViewApi = api;
    }
}
