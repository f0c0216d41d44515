/*
 * Stand-in for JPush's React Native module (cn.jpush.reactnativejpush), which no registry here
 * serves: only the receiver this project extends, which handles nothing itself. See README.md.
 */
package cn.jpush.reactnativejpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushModule {

    public static class JPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
