/*
 * Tests NHWebView as created through the React host's first view manager. It covers the view's
 * settings, soft-input handling, the message channel keyed by idx through JsiBridge, URL rules,
 * the error page, caching behind two switches, and downloads. Setup starts MainActivity, switches
 * the window to adjust-pan, and creates a view with idx 3 and messaging on. Each test then reads
 * that view's client and listeners through Robolectric's shadow.
 */
package edu.cyrara.ncuhome.iNCU.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativejsibridge.JsiBridge;
import com.sun.net.httpserver.HttpServer;

import edu.cyrara.ncuhome.iNCU.MainActivity;
import edu.cyrara.ncuhome.iNCU.MainApplication;
import edu.cyrara.ncuhome.iNCU.NativeModules.WebViewCache.WebViewCacheModule;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The view as the React host creates it, its messages, URL rules, cache and
 * downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class NHWebViewTest {

    private MainActivity activity;
    private ReactContext reactContext;
    private NHWebViewManager manager;
    private WebView webView;

    @Before
    public void createTheView() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the view is created, so the test can see the view switch it to adjust-resize
        // and restore adjust-pan when dropped.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ReactInstanceManager instanceManager =
                ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        reactContext = instanceManager.getCurrentReactContext();
        manager = (NHWebViewManager) instanceManager.getOrCreateViewManagers(null).get(0);
        ThemedReactContext themedContext = new ThemedReactContext((ReactApplicationContext) reactContext, activity);
        // The idx 3.0 becomes the suffix of the view's JsiBridge event names, and messagingEnabled
        // installs the ReactNativeWebView interface.
        webView = manager.createView(themedContext, JavaOnlyMap.of("idx", 3.0, "messagingEnabled", true));
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /**
     * Builds a main-frame GET request with no headers and no gesture.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void theViewIsConfiguredAndTheInputModeRestoredOnDrop() {
        WebSettings settings = webView.getSettings();
        // DOM storage and zoom are on, file access is off, and mixed HTTP content on an HTTPS page
        // is never allowed.
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode);

        // Dropping the view restores the input mode saved at creation and destroys the WebView.
        manager.onDropViewInstance(webView);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, activity.getWindow().getAttributes().softInputMode);
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void messagesPassThroughJsiBridgeUnderTheViewsIdx() {
        // An emit on EVENT_INJECT_JS plus the idx reaches the view created with that idx and is
        // evaluated there as script.
        JsiBridge.emit(NHWebViewModule.EVENT_INJECT_JS + 3, "window.refresh()");
        assertEquals("window.refresh()", shadowOf(webView).getLastEvaluatedJavascript());

        List<Object> received = new ArrayList<>();
        JsiBridge.on(NHWebViewModule.EVENT_ON_MESSAGE + 3, received::add);
        ((NHWebViewManager.NHWebView.NHWebViewBridge) shadowOf(webView).getJavascriptInterface("ReactNativeWebView"))
                .postMessage("{\"type\":\"login\"}");
        // postMessage from page script is re-emitted, with its text unchanged, on EVENT_ON_MESSAGE
        // plus the idx.
        assertEquals(Collections.singletonList("{\"type\":\"login\"}"), received);
        // The module's EVENT_ON_MESSAGE constant carries the same prefix that JS listeners must
        // use.
        assertEquals("NHWebViewModule_onMessage", reactContext.getNativeModule(NHWebViewModule.class).getConstants().get("EVENT_ON_MESSAGE"));

        // Dropping one view leaves another view's messages on.
        WebView other = manager.createView(new ThemedReactContext((ReactApplicationContext) reactContext, activity),
                JavaOnlyMap.of("idx", 4.0, "messagingEnabled", true));
        // Dropping the idx 3 view must leave the idx 4 listener working.
        manager.onDropViewInstance(webView);
        JsiBridge.emit(NHWebViewModule.EVENT_INJECT_JS + 4, "window.close()");
        assertEquals("window.close()", shadowOf(other).getLastEvaluatedJavascript());
    }

    @Test
    public void urlRulesLoadBlockOrHandOnToOtherApps() {
        List<Object> jumps = new ArrayList<>();
        JsiBridge.on("jumpToOtherApp", jumps::add);

        // false leaves loading to the WebView, and true means the client took the URL. An .apk
        // link loads on one site but is blocked on another, and a listed download page is blocked
        // too.
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://os.ncuos.com/app.apk"));
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://example.org/news"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://example.org/client.apk"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://dl.hdslb.com/mobile/latest/iBiliPlayer.html"));
        // None of the http(s) URLs, whether loaded or blocked, is passed to other apps.
        assertTrue(jumps.isEmpty());

        // A non-http scheme is kept out of the WebView, and its URL is emitted once on
        // jumpToOtherApp.
        assertTrue(client().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals(Collections.singletonList("weixin://dl/business"), jumps);
    }

    @Test
    public void aLoadErrorShowsTheErrorPage() throws Exception {
        // The error code, description and failing URL go unencoded into the query of the bundled
        // error page, as the exact string shows.
        client().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.ncuos.com/");
        assertEquals("file:///android_asset/www/error.html?errorCode=-2&errorDescription=net::ERR_NAME_NOT_RESOLVED&errorUrl=https://www.ncuos.com/",
                shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("www/error.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("errorCode") && html.contains("errorDescription") && html.contains("errorUrl"));
        }
    }

    @Test
    public void bothSwitchesTurnTheCacheThatTheClientReads() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 picks a free loopback port. The handler counts fetches, so a cache hit can be
        // told apart from a second network request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            byte[] body = "<p>课表</p>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WebResourceRequest page = get("http://127.0.0.1:" + server.getAddress().getPort() + "/schedule");
            WebViewCacheModule cacheModule = (WebViewCacheModule) reactContext.getNativeModule("AndroidWebViewCache");

            // With WebViewCacheModule off, null means the WebView loads the request itself.
            cacheModule.setEnabled(false);
            assertNull(client().shouldInterceptRequest(webView, page));
            cacheModule.setEnabled(true);
            // The first call with caching on fetches and stores the response; the second must be
            // served from the cache, leaving one fetch in total.
            client().shouldInterceptRequest(webView, page);
            WebResourceResponse cached = client().shouldInterceptRequest(webView, page);
            // The mime type drops the charset part of Content-Type, and the encoding is returned
            // separately and used to decode the body.
            assertEquals("text/html", cached.getMimeType());
            assertEquals("<p>课表</p>", new String(cached.getData().readAllBytes(), cached.getEncoding()));
            assertEquals(1, fetches.get());

            // The NHWebViewModule switch alone also turns caching off, even though
            // WebViewCacheModule is still on.
            reactContext.getNativeModule(NHWebViewModule.class).setCacheEnabled(false);
            assertNull(client().shouldInterceptRequest(webView, page));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadsAreSavedOrHandedToTheDownloadManager() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A data URL is decoded in place and saved to the public downloads folder, with a file
        // name ending in the MIME subtype, here plain.
        shadowOf(webView).getDownloadListener().onDownloadStart("data:text/plain;base64,5pys5ZGo6K++6KGo", "Mozilla/5.0", null, "text/plain", 12);
        File[] saved = downloads.listFiles((dir, name) -> name.endsWith(".plain"));
        assertEquals("本周课表", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));

        shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://www.ncuos.com/1f2e", "Mozilla/5.0", null, "image/png", 4);
        // For a blob URL, the listener injects script that reads the blob through XHR in the page
        // and hands the result to the NHAndroidDownload interface.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("xhr.open('GET', 'blob:https://www.ncuos.com/1f2e')"));
        ((DownloadJSInterface) shadowOf(webView).getJavascriptInterface("NHAndroidDownload")).getBase64FromBlobData("data:image/png;base64,iVBORw==");
        // Calling the interface as that script would saves a .png file.
        assertEquals(1, downloads.listFiles((dir, name) -> name.endsWith(".png")).length);

        // Ordinary URLs go to DownloadManager, and the cookie set here for that host and the user
        // agent must be copied into the request headers.
        CookieManager.getInstance().setCookie("https://www.ncuos.com", "token=abc");
        shadowOf(webView).getDownloadListener().onDownloadStart("https://www.ncuos.com/files/timetable.pdf", "Mozilla/5.0",
                "attachment; filename=\"timetable.pdf\"", "application/pdf", 1024);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(0);
        // The title comes from the filename in the Content-Disposition header.
        assertEquals("timetable.pdf", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "token=abc")));
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("User-Agent", "Mozilla/5.0")));
    }
}
