/*
 * A process-wide switch in front of the cache interceptor library. When it is off,
 * interceptRequest returns null and the WebView loads from the network.
 */
package edu.cyrara.ncuhome.iNCU.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebViewCache {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile WebViewCache webViewCache;
    /**
     * Starts false, so nothing is intercepted until setEnabled(true) is called.
     */
    private boolean enabled;

    public static WebViewCache getInstance() {
        if (webViewCache != null) {
            return webViewCache;
        } else {
            synchronized (WebViewCache.class) {
                if (webViewCache == null) {
                    webViewCache = new WebViewCache();
                }
                return webViewCache;
            }
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (enabled) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
