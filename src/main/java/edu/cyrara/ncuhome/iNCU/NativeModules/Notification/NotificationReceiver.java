/*
 * Listens for push-library broadcasts and, when the user opens a notification, records that fact
 * plus the notification's alert text and custom extras in static fields for other code to read.
 * Nothing in this class resets those fields, so the flag stays true once an open has been seen.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.Notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.reactnativejpush.JPushModule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * 通知的处理。
 */
public class NotificationReceiver extends JPushModule.JPushReceiver {

    public String TAG = "NotificationReceiver";

    /**
     * Becomes true when a notification-opened broadcast arrives and is never set back here.
     */
    public static Boolean isOpenedByNotification = false;

    /**
     * Holds the alert text under "alertContent" and the custom-data string under "extras", and
     * starts as an empty map.
     */
    public static WritableMap currentOpenedNotification = Arguments.createMap();

    @Override
    public void onReceive(Context context,Intent intent) {
        Log.d(TAG, "onReceive:" + intent);

        // Only the opened action is handled; any other broadcast reaching this method is just
        // logged.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            Bundle bundle = intent.getExtras();
            isOpenedByNotification = true;
            // A fresh map for each opened notification, so keys from an earlier one never linger;
            // each value is null if the bundle lacks that extra.
            currentOpenedNotification = Arguments.createMap();
            // 在 extras 中存放了自定义数据。
            currentOpenedNotification.putString("alertContent",bundle.getString(JPushInterface.EXTRA_ALERT));
            currentOpenedNotification.putString("extras",bundle.getString(JPushInterface.EXTRA_EXTRA));
        }
    }
}
