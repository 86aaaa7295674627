// Stand-in for Unity Ads' web view: an Android WebView that evaluates the SDK's JavaScript.
package com.unity3d.services.core.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public static void a(WebView view, String script, ValueCallback<String> callback) {
        if (view != null) view.evaluateJavascript(script, callback);
    }
}
