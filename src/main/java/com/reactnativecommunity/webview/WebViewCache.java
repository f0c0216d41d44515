/*
 * Gates WebView resource requests through a process-wide on/off flag, handing them to the cache
 * library's interceptor only while enabled.
 */
package com.reactnativecommunity.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebViewCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile WebViewCache webViewCache;

    /**
     * Starts false, so nothing is intercepted until setEnabled(true).
     */
    private boolean enabled;

    public static WebViewCache getInstance() {
        if (webViewCache == null) {
            synchronized (WebViewCache.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if (webViewCache == null) {
                    webViewCache = new WebViewCache();
                }
            }
        }
        return webViewCache;
    }

    // Returns a cached response when caching is enabled, otherwise null so the WebView loads normally
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        WebResourceResponse response = null;
        if (enabled) {
            response = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }
        return response;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
