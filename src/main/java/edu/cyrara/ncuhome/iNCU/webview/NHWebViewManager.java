/*
 * Registers the "NHWebView" React Native view and customizes the community WebView manager it
 * extends. createViewInstance builds an NHWebView, applies settings and installs a download
 * listener that handles data URLs, blob URLs and ordinary URLs in different ways. NHWebViewClient
 * shows an error page on failures, hands requests to a cache, and decides which URLs load in the
 * view and which are sent to JS. Messages and injected scripts travel over JsiBridge events whose
 * names end in the view's idx. While views are created the activity's soft input mode is set to
 * resize, and it is restored when a view is dropped.
 */
package edu.cyrara.ncuhome.iNCU.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewModule;
import com.reactnativecommunity.webview.WebViewCache;
import com.reactnativejsibridge.JsiBridge;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

@ReactModule(name = NHWebViewManager.REACT_CLASS)
public class NHWebViewManager extends RNCWebViewManager {

    protected static final String REACT_CLASS = "NHWebView";
    private static final String TAG = "NHWebViewManager";
    private static final String EVENT_JUMP_TO_OTHER_APP = "jumpToOtherApp";

    /**
     * Set in createViewInstance and read again by recoverInputMode, so a view must be created
     * before one is dropped.
     */
    private ThemedReactContext context;

    /**
     * Last idx value received. It is shared by every view of this manager and is the default id of
     * each new NHWebView.
     */
    public int idx;

    /**
     * Overwritten each time a view is created, so it holds the mode that was in force when the
     * latest view was built.
     */
    private int originalSoftInputMode;


    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        // Installs only NHWebViewClient and does not call the superclass, so the client below
        // handles errors, interception and URL overrides.
        view.setWebViewClient(new NHWebViewClient());
    }

    @Override
    protected NHWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        return new NHWebView(reactContext);
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        // Must come before setupInputMode, which reads the activity from this context.
        context = reactContext;
        setupInputMode();
        NHWebView webView = createRNCWebViewInstance(reactContext);
        setupWebChromeClient(reactContext, webView);
        reactContext.addLifecycleEventListener(webView);
        mWebViewConfig.configWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);

        // Uses the current idx for now. The "idx" prop, applied through setIdx, may replace it
        // later.
        webView.mWebViewId = idx;
        webView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        setAllowUniversalAccessFromFileURLs(webView, false);
        setMixedContentMode(webView, "never");

        handleDownloadEvents(webView, reactContext);

        return webView;
    }

    /**
     * Updates the view's id and also the manager-wide idx, so views created afterwards start with
     * this value.
     */
    @ReactProp(name = "idx")
    public void setIdx(NHWebView view, int index) {
        view.mWebViewId = index;
        idx = index;
    }

    /**
     * Falls back to fixed English text when the message prop has not been set.
     */
    private String getDownloadingMessage() {
        return mDownloadingMessage == null ? "Downloading" : mDownloadingMessage;
    }

    private String getLackPermissionToDownloadMessage() {
        return mLackPermissionToDownloadMessage == null
                ? "Cannot download files as permission was denied. Please provide permission to write to storage, in order to download files."
                : mLackPermissionToDownloadMessage;
    }

    /**
     * Exposes DownloadJSInterface to pages as NHAndroidDownload, which the blob script depends on,
     * then sends each download down one of three paths based on the URL prefix.
     */
    private void handleDownloadEvents(NHWebView webView, ThemedReactContext reactContext) {
        DownloadJSInterface downloadJSInterface = new DownloadJSInterface(reactContext);
        webView.addJavascriptInterface(downloadJSInterface, "NHAndroidDownload");
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            webView.setIgnoreErrFailedForThisURL(url);

            RNCWebViewModule module = getModule(reactContext);

            if(url.startsWith("data:")){
                Log.d(TAG, "Download base64 data url" + url);
                DownloadJSInterface.downloadBase64(reactContext, url);
            } else if(url.startsWith("blob")){
                Log.d(TAG, "Download blob url" + url);
                // Blob URLs only resolve inside the page, so the page itself runs the
                // fetch-and-encode script and calls back into NHAndroidDownload.
                webView.evaluateJS(
                        downloadJSInterface.getBase64StringFromBlobUrl(url)
                );
            } else {
                DownloadManager.Request request;

                try {
                    // DownloadManager.Request accepts only http and https URIs and throws
                    // IllegalArgumentException for any other scheme, in which case the download is
                    // dropped.
                    request = new DownloadManager.Request(Uri.parse(url));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Unsupported URI, aborting download", e);
                    return;
                }

                // Takes the name from Content-Disposition, the URL or the MIME type. For example,
                // ".../report.pdf" with no disposition header gives "report.pdf".
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                String downloadMessage = "Downloading " + filename;

                //Attempt to add cookie, if it exists
                URL urlObj;
                try {
                    urlObj = new URL(url);
                    String baseUrl = urlObj.getProtocol() + "://" + urlObj.getHost();
                    String cookie = CookieManager.getInstance().getCookie(baseUrl);
                    request.addRequestHeader("Cookie", cookie);
                } catch (MalformedURLException e) {
                    Log.w(TAG, "Error getting cookie for DownloadManager", e);
                }

                //Finish setting up request
                request.addRequestHeader("User-Agent", userAgent);
                request.setTitle(filename);
                request.setDescription(downloadMessage);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                // The request is stored in the module first. The download starts here only when
                // the permission check returns true.
                module.setDownloadRequest(request);

                if (module.grantFileDownloaderPermissions(getDownloadingMessage(), getLackPermissionToDownloadMessage())) {
                    module.downloadFile(getDownloadingMessage());
                }
            }
        });
    }

    /**
     * Throws NullPointerException if there is no current activity, so creating a view fails when
     * no activity is present.
     */
    private void setupInputMode() {
        Activity currentActivity = context.getCurrentActivity();
        Objects.requireNonNull(currentActivity);
        Window window = currentActivity.getWindow();
        originalSoftInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void recoverInputMode() {
        Activity currentActivity = context.getCurrentActivity();
        Objects.requireNonNull(currentActivity);
        Window window = currentActivity.getWindow();
        window.setSoftInputMode(originalSoftInputMode);
    }

    /**
     * Restores the keyboard mode, lets the superclass clean up, then removes this view's inject-JS
     * listener so a later view with the same idx does not find a stale handler.
     */
    @Override
    public void onDropViewInstance(WebView view) {
        recoverInputMode();
        super.onDropViewInstance(view);
        JsiBridge.off(((NHWebView) view).withWebViewIdx(NHWebViewModule.EVENT_INJECT_JS));
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    protected static class NHWebViewClient extends RNCWebViewManager.RNCWebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("error","ReceivedError on WebView. ERROR CODE is " + errorCode);
            Log.e("error", "description is " + description);
            Log.e("error","failingUrl is " + failingUrl);
            try {
                // Replaces the failed page with the bundled error page and passes the code,
                // description and URL as query parameters. Clearing history keeps Back from
                // returning to the failed load.
                view.loadUrl("file:///android_asset/www/error.html?errorCode=" + errorCode + "&errorDescription=" + description + "&errorUrl=" + failingUrl );
                view.clearHistory();
            } catch (Exception e) {
                Log.e("error",e.toString());
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets the WebView load the resource from the network as usual.
            return WebViewCache.getInstance().interceptRequest(request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with any other scheme, such as mailto: or tel:, is sent to JS as
            // jumpToOtherApp and never loads here. Web-scheme URLs on the allowed domain always
            // load. Other web URLs are blocked, by returning true, only if they match the listed
            // download prefixes or contain ".apk", and otherwise load normally.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") || url.startsWith("incu")) {
                if (url.contains("ncuos.com")) {
                    return false;
                }
                // Block known app-download links
                return (url.startsWith("https://music.163.com/m/download?dl") ||
                        url.startsWith("https://music.163.com/api/package/download/") ||
                        url.startsWith("https://d1.music.126.net/dmusic/") ||
                        url.startsWith("https://dl.hdslb.com/mobile/latest") ||
                        url.contains(".apk")
                );
            }
            JsiBridge.emit(EVENT_JUMP_TO_OTHER_APP, url);
            return true;
        }
    }

    /**
     * An inner, non-static class, so each instance can read the manager's idx when its mWebViewId
     * field is set up.
     */
    protected class NHWebView extends RNCWebViewManager.RNCWebView {

        public NHWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        public void evaluateJS(String source) {
            this.evaluateJavascript(source, null);
        }

        public int mWebViewId = idx;

        /**
         * Appends the view id to an event name. For example, EVENT_INJECT_JS with id 3 gives
         * "NHWebViewModule_injectJavaScript3", the per-view channel that JS must use.
         */
        public String withWebViewIdx(@SuppressWarnings("SameParameterValue") String value) {
            return value + mWebViewId;
        }

        @Override
        public void setMessagingEnabled(boolean enabled) {
            // Returns early when the state is unchanged, so the JsiBridge listener and the JS
            // interface are never registered twice.
            if (messagingEnabled == enabled) {
                return;
            }
            messagingEnabled = enabled;
            if (enabled) {
                // Scripts emitted on this view's inject channel run in the page, and the page gets
                // a ReactNativeWebView object for sending messages back.
                JsiBridge.on(withWebViewIdx(NHWebViewModule.EVENT_INJECT_JS), data -> evaluateJS((String) data));
                addJavascriptInterface(new NHWebViewBridge(this), "ReactNativeWebView");
            } else {
                removeJavascriptInterface("ReactNativeWebView");
                JsiBridge.off(withWebViewIdx(NHWebViewModule.EVENT_INJECT_JS));
            }
        }

        /**
         * Backs window.ReactNativeWebView in the page. postMessage forwards the string on this
         * view's onMessage channel.
         */
        protected class NHWebViewBridge {
            protected NHWebView mWebView;

            public NHWebViewBridge(NHWebView webView) {
                this.mWebView = webView;
            }

            @JavascriptInterface
            public void postMessage(String message) {
                if (mWebView != null) {
                    JsiBridge.emit(mWebView.withWebViewIdx(NHWebViewModule.EVENT_ON_MESSAGE), message);
                }
            }
        }
    }
}
