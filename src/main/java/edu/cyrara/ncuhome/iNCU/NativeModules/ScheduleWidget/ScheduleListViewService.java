/*
 * Serves the widget list's row factory to the host. When started through startService, as
 * ScheduleModule does, it broadcasts ACTION_APPWIDGET_UPDATE so that Schedule rebuilds every
 * widget and reloads the stored lessons.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class ScheduleListViewService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {

        // Each binding gets its own factory, built on the application context.
        return new ScheduleListViewFactory(this.getApplicationContext(),intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent sendIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        getApplicationContext().sendBroadcast(sendIntent);
        return super.onStartCommand(intent, flags, startId);
    }
}
