/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry here serves:
 * a cache of GET responses for web views, kept in memory. See README.md.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    /**
     * This cache lives in memory and never expires or evicts, unlike CacheWebView, which caches on
     * disk and follows the responses' HTTP cache headers.
     */
    private final Map<String, CachedResponse> mCache = new ConcurrentHashMap<>();

    private static class CachedResponse {
        String mimeType;
        String encoding;
        byte[] body;
    }

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /**
     * A GET of an http(s) URL is answered from the cache, fetched and kept on a miss; null, so
     * the web view loads it itself, for any other request and for a failed or non-200 fetch.
     */
    public @Nullable WebResourceResponse interceptRequest(WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!"GET".equalsIgnoreCase(request.getMethod()) || !url.startsWith("http")) {
            return null;
        }
        CachedResponse cached = mCache.get(url);
        if (cached == null) {
            try {
                cached = fetch(url, request.getRequestHeaders());
            } catch (IOException e) {
                return null;
            }
            if (cached == null) {
                return null;
            }
            mCache.put(url, cached);
        }
        return new WebResourceResponse(cached.mimeType, cached.encoding, new ByteArrayInputStream(cached.body));
    }

    private static @Nullable CachedResponse fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            CachedResponse cached = new CachedResponse();
            // "text/html; charset=utf-8" gives the type "text/html" and the encoding "utf-8".
            String contentType = connection.getContentType() == null ? "application/octet-stream" : connection.getContentType();
            String[] parts = contentType.split(";\\s*charset=", 2);
            cached.mimeType = parts[0].trim();
            cached.encoding = parts.length > 1 ? parts[1].trim() : null;
            try (InputStream in = connection.getInputStream()) {
                cached.body = in.readAllBytes();
            }
            return cached;
        } finally {
            connection.disconnect();
        }
    }
}
