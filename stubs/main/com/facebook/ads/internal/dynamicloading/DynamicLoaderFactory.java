// Stand-in for Audience Network's dynamic loader; one small type also serves as the media-view API and its constructor parameters: initialize puts the media content view into the MediaView.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import android.view.View;

import com.facebook.ads.MediaView;

public final class DynamicLoaderFactory {
    private final Context context;

    private DynamicLoaderFactory(Context context) {
        this.context = context;
    }

    public static DynamicLoaderFactory makeLoader(Context context) {
        return new DynamicLoaderFactory(context);
    }

    public DynamicLoaderFactory createMediaViewApi() {
        return new DynamicLoaderFactory(context);
    }

    public Context getContext() {
        return context;
    }

    public void initialize(DynamicLoaderFactory params, MediaView view) {
        view.addView(new View(params.getContext()));
    }
}
