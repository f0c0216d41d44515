/*
 * Stand-in for react-native-webview (com.reactnativecommunity.webview), whose source compiles only
 * against the real React Native. Only the members this project calls; see README.md.
 */
package com.reactnativecommunity.webview;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Hands a web view's download to the system's DownloadManager.
 */
public class RNCWebViewModule extends ReactContextBaseJavaModule {

    private DownloadManager.Request mDownloadRequest;

    public RNCWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCWebView";
    }

    public void setDownloadRequest(DownloadManager.Request request) {
        mDownloadRequest = request;
    }

    /**
     * True when the app may write the download into the public Downloads folder, which needs
     * the storage permission only up to Android 9; otherwise tells the user so.
     */
    public boolean grantFileDownloaderPermissions(String downloadingMessage, String lackPermissionToDownloadMessage) {
        Activity activity = getCurrentActivity();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Unlike react-native-webview, which asks for the permission, downloads once it is granted
        // and shows this message only on refusal, this stub shows it at once and returns false
        // without asking.
        Toast.makeText(activity, lackPermissionToDownloadMessage, Toast.LENGTH_LONG).show();
        return false;
    }

    public void downloadFile(String downloadingMessage) {
        DownloadManager downloadManager = (DownloadManager) getReactApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(mDownloadRequest);
        Toast.makeText(getReactApplicationContext(), downloadingMessage, Toast.LENGTH_LONG).show();
    }
}
