/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.jstasks;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The JS tasks running in one React context; a task ends when its timeout passes.
 */
public class HeadlessJsTaskContext {

    private static final Map<ReactContext, HeadlessJsTaskContext> INSTANCES = new WeakHashMap<>();

    private final Map<Integer, HeadlessJsTaskConfig> mActiveTaskConfigs = new ConcurrentHashMap<>();
    private final AtomicInteger mLastTaskId = new AtomicInteger();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized HeadlessJsTaskContext getInstance(ReactContext context) {
        return INSTANCES.computeIfAbsent(context, key -> new HeadlessJsTaskContext());
    }

    /**
     * Unlike React Native, which runs the task in JS and throws when the host is in the foreground
     * and the task is not allowed there, this stub only records the config until its timeout.
     */
    public int startTask(HeadlessJsTaskConfig taskConfig) {
        int taskId = mLastTaskId.incrementAndGet();
        mActiveTaskConfigs.put(taskId, taskConfig);
        if (taskConfig.getTimeout() > 0) {
            mHandler.postDelayed(() -> finishTask(taskId), taskConfig.getTimeout());
        }
        return taskId;
    }

    public void finishTask(int taskId) {
        mActiveTaskConfigs.remove(taskId);
    }

    public List<HeadlessJsTaskConfig> getActiveTaskConfigs() {
        return new ArrayList<>(mActiveTaskConfigs.values());
    }
}
