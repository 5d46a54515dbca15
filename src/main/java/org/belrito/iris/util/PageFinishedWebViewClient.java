/*
 * WebViewClient that keeps the default handling and then runs a callback each time the WebView
 * reports a finished page. The EULA test calls it directly to reveal the button bar.
 */
package org.belrito.iris.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs the given Runnable each time a page has finished loading.
 */
public class PageFinishedWebViewClient extends WebViewClient {
    private final Runnable onPageFinished;

    public PageFinishedWebViewClient(Context context, Runnable onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the superclass handling, on every finished page, not only the first.
        onPageFinished.run();
    }
}
