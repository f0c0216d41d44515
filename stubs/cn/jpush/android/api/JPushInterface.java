/*
 * Stand-in for JPush's Android SDK (cn.jpush.android.api), a push service that no registry here
 * serves: the broadcast action and extra names this project reads. See README.md.
 */
package cn.jpush.android.api;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
