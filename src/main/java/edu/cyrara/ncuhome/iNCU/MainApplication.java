/*
 * Sets up the process: a React Native host built from three packages, the LitePal database, and a
 * process-wide crash handler. MainActivity and the tests reach the host through
 * getReactNativeHost, so they all share one instance and one module list.
 */
package edu.cyrara.ncuhome.iNCU;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import edu.cyrara.ncuhome.iNCU.NativeModules.ErrorPage.ErrorPageActivity;
import edu.cyrara.ncuhome.iNCU.NativeModules.NativeModulesPackage;
import edu.cyrara.ncuhome.iNCU.webview.NHWebViewPackage;

import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Created with the application; its package list decides which native modules and view
     * managers JS can see.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(
                    new RNCWebViewPackage(),
                    new NHWebViewPackage(),
                    new NativeModulesPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any LitePal model, such as LessonsData, is read or saved.
        LitePal.initialize(this);
        // 崩溃时打开异常处理页面，并结束当前进程
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("stack_trace_string", Log.getStackTraceString(e));
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // drops the crashed task's activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        });
    }
}
