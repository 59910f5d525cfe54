package com.zenberel.fixboxmaster.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules services through AlarmManager.
 */
public class AlarmManagerUtils {

    /**
     * Starts the service with the given action now, then again every interval. Calling it again
     * with the same service and action replaces the earlier alarm.
     *
     * @param interval time between two starts, in milliseconds
     */
    public static void startPollingService(Context context, int interval, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                interval, pendingIntent);
    }
}
