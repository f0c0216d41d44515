/*
 * Checks that the push receiver records only opened notifications. The alert text and extras go
 * into static fields, which keep their values until another opened notification arrives.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void anOpenedNotificationIsRecordedAndOtherActionsAreNot() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent as a real broadcast, so delivery depends on the receiver being registered for this
        // action; idling the main looper delivers it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "明天停课")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"page\":\"schedule\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NotificationReceiver.isOpenedByNotification);
        assertEquals("明天停课", NotificationReceiver.currentOpenedNotification.getString("alertContent"));
        assertEquals("{\"page\":\"schedule\"}", NotificationReceiver.currentOpenedNotification.getString("extras"));

        // Called directly with a received-but-not-opened action. Because the statics persist
        // across calls, the stored alert must still be the earlier one.
        new NotificationReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra(JPushInterface.EXTRA_ALERT, "另一条"));
        assertEquals("明天停课", NotificationReceiver.currentOpenedNotification.getString("alertContent"));
    }
}
