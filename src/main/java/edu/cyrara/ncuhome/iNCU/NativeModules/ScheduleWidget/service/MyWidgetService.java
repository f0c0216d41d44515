/*
 * Supplies items to a widget's collection view: the system binds to this service and each factory
 * request gets a new ScheduleWidgetProvider built from the service and the request intent.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.provider.ScheduleWidgetProvider;

public class MyWidgetService extends RemoteViewsService{


    /**
     * 为ListView提供需要的所有视图，一个service用以适配器绑定视图和数据
     * @return 返回一个RemoteViewsFactory的实现类
     *
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ScheduleWidgetProvider(this,intent);
    }
}
