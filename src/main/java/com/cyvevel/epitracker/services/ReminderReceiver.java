/*
 * Keeps the system alarms in step with the saved reminders and turns each alarm into a
 * notification. Any broadcast other than ACTION_FIRED cancels every alarm from the last run and
 * schedules anew, numbering the alarms 0, 1, 2... as request codes. The count is stored in a
 * private preferences file so the next cancel can rebuild each PendingIntent. A fired alarm
 * carries the reminder's name and its code, and the code doubles as the notification id.
 */
package com.cyvevel.epitracker.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;

import com.cyvevel.epitracker.EpiNavigationController;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.RemindersSingleton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * On "ALARMS" it cancels the reminder alarms and sets one repeating alarm per ticked day of each
 * reminder that is on (one daily alarm when no day is ticked). Each alarm comes back here as an
 * explicit "ALARM_FIRED" broadcast and posts a notification that opens the app on Reminders.
 */
public class ReminderReceiver extends BroadcastReceiver {
    public static final String ACTION_FIRED = "ALARM_FIRED";
    private static final String PREFS = "ReminderReceiver";
    /** Request codes 0..count-1 are the alarms set last time, kept so cancelAll can find them. */
    private static final String COUNT = "alarm_count";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application's services, whichever context sent the broadcast (see cancelAll).
        context = context.getApplicationContext();
        // Every other action falls through to rescheduling; old alarms are cancelled first so that
        // removed or changed reminders do not keep firing.
        if (ACTION_FIRED.equals(intent.getAction())) {
            // The id defaults to 0 when the extra is missing.
            notify(context, intent.getStringExtra("message"), intent.getIntExtra("id", 0));
        } else {
            cancelAll(context);
            schedule(context);
        }
    }

    public static void cancelAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Some hosts give each context its own AlarmManager; the application's one holds the alarms.
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Counts down from the stored count, e.g. 3 gives codes 2, 1, 0. Intent matching ignores
        // extras, so an intent with the same component, action and code finds each alarm's
        // PendingIntent.
        for (int code = prefs.getInt(COUNT, 0) - 1; code >= 0; code--) {
            PendingIntent pi = PendingIntent.getBroadcast(context, code,
                    new Intent(context, ReminderReceiver.class).setAction(ACTION_FIRED), 0);
            am.cancel(pi);
            pi.cancel();
        }
        // With the count reset, a second cancelAll before the next schedule loops zero times.
        prefs.edit().putInt(COUNT, 0).commit();
    }

    private static void schedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ArrayList<Reminder> reminders = RemindersSingleton.getInstance().reminders;
        long now = System.currentTimeMillis();
        // Codes run on across reminders. For example, reminder A with Monday and Wednesday ticked
        // gets 0 and 1, reminder B with no day ticked gets 2, and 3 is stored.
        int code = 0;
        for (Reminder r : reminders) {
            if (!r.isOn) {
                continue;
            }
            boolean anyDay = false;
            for (int day = 0; day < 7; day++) {
                if (r.daysOfWeek[day]) {
                    anyDay = true;
                    Calendar c = r.getCalendar();
                    // DAY_OF_WEEK runs 1 (Sunday) to 7, daysOfWeek 0 to 6.
                    c.add(Calendar.DAY_OF_MONTH, (day + 1 - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
                    // When the time today has passed, or is exactly now, the first alarm is one
                    // week later, so the first trigger is never in the past.
                    if (c.getTimeInMillis() <= now) {
                        c.add(Calendar.DAY_OF_MONTH, 7);
                    }
                    am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY * 7, alarmIntent(context, code, r.name));
                    code++;
                }
            }
            if (!anyDay) {
                Calendar c = r.getCalendar();
                // Same rule for a daily reminder: once today's time has passed, it starts
                // tomorrow.
                if (c.getTimeInMillis() <= now) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, alarmIntent(context, code, r.name));
                code++;
            }
        }
        // Stored after all alarms are set, so it equals the number of request codes in use.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(COUNT, code).commit();
    }

    private static PendingIntent alarmIntent(Context context, int code, String name) {
        Intent i = new Intent(context, ReminderReceiver.class).setAction(ACTION_FIRED);
        i.putExtra("message", name);
        i.putExtra("id", code);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with this code, so
        // a renamed reminder fires with its new name.
        return PendingIntent.getBroadcast(context, code, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The app reads "showdialog" and "message" only in EpiNavigationController.onCreate, so the
     * task is cleared to have it created afresh.
     */
    private static void notify(Context context, String name, int id) {
        Intent open = new Intent(context, EpiNavigationController.class);
        // Clears the task and starts the controller afresh in a new task, which the broadcast
        // context requires.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        open.putExtra("showdialog", true);
        open.putExtra("message", name);
        // The alarm's id as request code keeps each alarm's PendingIntent distinct, so one
        // notification's tap never carries another's message.
        PendingIntent pi = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Epi-Tracker")
                .setContentText(Html.fromHtml(name))
                .setTicker(Html.fromHtml(name))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
    }
}
