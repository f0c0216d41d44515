/*
 * Stand-in for react-native-webview (com.reactnativecommunity.webview), whose source compiles only
 * against the real React Native. Only the members this project calls; see README.md.
 */
package com.reactnativecommunity.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * The base of a web view manager: the view, its settings and props, the download module and the
 * view's end.
 */
public abstract class RNCWebViewManager extends ViewManager<WebView> {

    protected @Nullable String mDownloadingMessage = null;
    protected @Nullable String mLackPermissionToDownloadMessage = null;
    protected WebViewConfig mWebViewConfig = webView -> {
    };

    public interface WebViewConfig {
        void configWebView(WebView webView);
    }

    protected RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        return new RNCWebView(reactContext);
    }

    protected void setupWebChromeClient(ReactContext reactContext, WebView webView) {
        // Unlike react-native-webview, whose client reports progress and handles fullscreen video,
        // file choosing and permission requests, this stub sets a plain WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient());
    }

    @ReactProp(name = "javaScriptEnabled")
    public void setJavaScriptEnabled(WebView view, boolean enabled) {
        view.getSettings().setJavaScriptEnabled(enabled);
    }

    @ReactProp(name = "messagingEnabled")
    public void setMessagingEnabled(WebView view, boolean enabled) {
        ((RNCWebView) view).setMessagingEnabled(enabled);
    }

    @ReactProp(name = "allowUniversalAccessFromFileURLs")
    public void setAllowUniversalAccessFromFileURLs(WebView view, boolean allow) {
        view.getSettings().setAllowUniversalAccessFromFileURLs(allow);
    }

    /**
     * "always" and "compatibility" let an https page load http content; anything else never.
     */
    @ReactProp(name = "mixedContentMode")
    public void setMixedContentMode(WebView view, @Nullable String mixedContentMode) {
        int mode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        if ("always".equals(mixedContentMode)) {
            mode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
        } else if ("compatibility".equals(mixedContentMode)) {
            mode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        }
        view.getSettings().setMixedContentMode(mode);
    }

    protected RNCWebViewModule getModule(ReactContext reactContext) {
        return reactContext.getNativeModule(RNCWebViewModule.class);
    }

    @Override
    public void onDropViewInstance(WebView webView) {
        super.onDropViewInstance(webView);
        ((ThemedReactContext) webView.getContext()).removeLifecycleEventListener((RNCWebView) webView);
        webView.destroy();
    }

    protected static class RNCWebViewClient extends WebViewClient {
    }

    protected static class RNCWebView extends WebView implements LifecycleEventListener {

        protected boolean messagingEnabled = false;

        public RNCWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        public void setMessagingEnabled(boolean enabled) {
            // Unlike react-native-webview, which adds or removes the page's JavaScript bridge
            // object here, this stub only records the flag, so pages get no messaging interface.
            messagingEnabled = enabled;
        }

        /**
         * Marks the URL whose download the page started, so its ERR_FAILED is no real load error;
         * a no-op here, as this stand-in's client reports no load errors of its own.
         */
        public void setIgnoreErrFailedForThisURL(@Nullable String url) {
        }

        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostDestroy() {
            destroy();
        }
    }
}
