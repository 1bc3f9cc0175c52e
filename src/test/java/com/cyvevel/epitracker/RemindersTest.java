/*
 * Drives the reminders tab through Robolectric and checks that three places agree: the Reminder
 * list serialized to the private file "EPI_ALARMS", the alarms held by the shadow AlarmManager,
 * and the texts on screen. Each test starts the app through the App helpers, opens the reminders
 * screen from the controller's tab button, and acts on its views by id. Rows exist only after a
 * layout pass, so row lookups follow frame(). Alarms are read back only after the main looper has
 * idled. Alarm checks turn trigger times back into Calendar fields in the default time zone.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvevel.epitracker.alerts.ReminderAlertDialog;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.services.ReminderReceiver;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.tab_2.RemindersActivity;
import com.kankan.wheel.widget.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Taps the reminders tab button and asserts that screen is on top. It then runs a frame so the
     * list has laid-out rows before callers index into them. It returns the same controller, so it
     * can wrap App.start().
     */
    private static EpiNavigationController openReminders(EpiNavigationController nav) {
        App.tap(nav.findViewById(R.id.button2));
        assertTrue(App.screen(nav) instanceof RemindersActivity);
        frame();
        return nav;
    }

    /** Lets a layout pass run, so the list has its rows. */
    private static void frame() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static View row(EpiNavigationController nav, int position) {
        ListView list = (ListView) App.screen(nav).findViewById(2);
        // Only visible items have child views, so a list position is offset by the first visible
        // position. A position scrolled off screen yields null, and the caller then fails on
        // findViewById.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Clicks the row's toggle directly, then idles so the save and the alarm scheduling it
     * triggers have run before any assertion reads the file or the alarms.
     */
    private static void toggle(EpiNavigationController nav, int position) {
        row(nav, position).findViewById(R.id.toggle).performClick();
        App.idle();
    }

    /** Taps the add screen's row (name 20, days 2) holding this view; the header's save button is also id 20. */
    private static void tapRow(View inside) {
        View group = inside;
        while (group.getId() != 20 && group.getId() != 2) group = (View) group.getParent();
        App.tap(group);
    }

    private static void back(EpiNavigationController nav) {
        // Taps view 111 of the current screen. The add test uses it to leave the name and day
        // sub-screens before the header's save.
        App.tap(App.screen(nav).findViewById(111));
    }

    /**
     * Returns the shadow's current list, so each call reflects alarms set or cancelled since the
     * last call.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Reminder> saved() throws Exception {
        ObjectInputStream in = new ObjectInputStream(app.openFileInput("EPI_ALARMS"));
        try {
            return (ArrayList<Reminder>) in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Gives the day of the first trigger in Calendar's numbering, 1 for Sunday to 7 for Saturday.
     */
    private static int alarmDay(ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.triggerAtTime);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * A dayOfWeek of 0 means a daily alarm; a positive Calendar day means a weekly one on that
     * day. The check covers the first trigger's hour and minute, the repeat interval, and that the
     * trigger lies after now. The trigger may be at most one interval plus one hour ahead.
     * Example: a daily 9:00 alarm checked at 10:00 must first fire at 9:00 tomorrow, 23 hours
     * ahead, inside the 25-hour bound.
     */
    private static void assertAlarm(ScheduledAlarm alarm, int dayOfWeek, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.setTimeInMillis(alarm.triggerAtTime);
        if (dayOfWeek > 0) assertEquals(dayOfWeek, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(hourOfDay, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, c.get(Calendar.MINUTE));
        long interval = dayOfWeek > 0 ? AlarmManager.INTERVAL_DAY * 7 : AlarmManager.INTERVAL_DAY;
        assertEquals(interval, alarm.interval);
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + interval + 3600000L);
    }

    @Test
    public void listShowsTheDefaultsAndAToggleIsSavedAndScheduled() throws Exception {
        // The two default reminders start off, so no alarm exists before any toggle.
        EpiNavigationController nav = openReminders(App.start());
        List<String> texts = App.texts(nav);
        assertTrue(texts.toString(), texts.contains("Apply my gel") && texts.contains("Take my Epi-Tracker photo"));
        assertTrue(texts.contains("8:30") && texts.contains("9:00"));
        assertTrue(alarms().isEmpty());

        // Turning row 1 on must both store isOn in the file and schedule exactly one daily alarm
        // at 9:00. Turning it off again must store that and leave no alarm.
        toggle(nav, 1);
        assertTrue(saved().get(1).isOn);
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), 0, 9, 0);
        toggle(nav, 1);
        assertFalse(saved().get(1).isOn);
        assertTrue(alarms().isEmpty());

        // View 1 is captured once, so both checks are on the same view object. The first tap on
        // view 35 hides it once 600 ms have run; the second tap shows it again at once.
        View info = App.screen(nav).findViewById(1);
        App.tap(App.screen(nav).findViewById(35));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(info.isShown());
        App.tap(App.screen(nav).findViewById(35));
        assertTrue(info.isShown());
    }

    @Test
    public void rowsShowTheTimeAndTheWholeAmPmMarkerOfTheLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Runs under a Spanish default locale and restores the previous one in finally, so later
        // tests keep it.
        Locale.setDefault(new Locale("es"));
        try {
            EpiNavigationController nav = openReminders(App.start());
            // The expected morning marker comes from SimpleDateFormat in the current default
            // locale. The check therefore holds whatever string that locale uses, and it compares
            // the whole marker.
            String am = new SimpleDateFormat("a").format(new GregorianCalendar(2020, 0, 1, 8, 30).getTime());
            List<String> texts = App.texts(nav);
            assertTrue(texts.toString(), texts.contains("8:30") && texts.contains(am));
            // After view 55 is tapped and a frame runs, the 9:00 row must show the same whole
            // marker.
            App.tap(App.screen(nav).findViewById(55));
            frame();
            texts = App.texts(nav);
            assertTrue(texts.toString(), texts.contains("9:00") && texts.contains(am));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anUnreadableRemindersFileGivesWayToTheDefaults() throws Exception {
        // Writes three bytes that ObjectInputStream cannot read as a list. Opening the screen must
        // fall back to the two defaults and write them, so saved() then reads two entries.
        FileOutputStream out = app.openFileOutput("EPI_ALARMS", Context.MODE_PRIVATE);
        out.write(new byte[] {1, 2, 3});
        out.close();
        EpiNavigationController nav = openReminders(App.start());
        List<String> texts = App.texts(nav);
        assertTrue(texts.toString(), texts.contains("Apply my gel") && texts.contains("Take my Epi-Tracker photo"));
        assertEquals(2, saved().size());
    }

    @Test
    public void addSavesTheTypedNameTickedDaysAndWheelTimeAndSchedulesIt() throws Exception {
        EpiNavigationController nav = openReminders(App.start());
        App.tap(App.screen(nav).findViewById(3));
        assertTrue(App.texts(nav).contains("Add Reminder"));

        // Opens the name row through view 555 inside it, types into field 777 and goes back.
        tapRow(App.screen(nav).findViewById(555));
        ((EditText) App.screen(nav).findViewById(777)).setText("Use sunscreen");
        back(nav);
        // Opens the days row through its label, ticks views 2 and 4 and goes back. The add screen
        // then summarises the days as "Mon, Wed".
        tapRow(App.screen(nav).findViewById(R.id.label));
        App.tap(App.screen(nav).findViewById(2));
        App.tap(App.screen(nav).findViewById(4));
        back(nav);
        assertTrue(App.texts(nav).toString(), App.texts(nav).containsAll(Arrays.asList("Use sunscreen", "Mon, Wed")));

        ((WheelView) App.screen(nav).findViewById(R.id.hour)).setCurrentItem(6);
        ((WheelView) App.screen(nav).findViewById(R.id.mins)).setCurrentItem(45);
        ((WheelView) App.screen(nav).findViewById(R.id.ampm)).setCurrentItem(1);
        // The wheels are set to hour item 6, minute item 45 and am/pm item 1, and view 20 saves.
        // Tracing the asserts below, the stored hour is the item plus one (7), the minute is the
        // item (45), and meridiem 1 schedules 19:45.
        App.tap(App.screen(nav).findViewById(20));

        Reminder r = saved().get(2);
        assertEquals("Use sunscreen", r.name);
        // Index 0 is Sunday, following Calendar day minus one as reminder() also uses, so Mon and
        // Wed are indices 1 and 3.
        assertArrayEquals(new boolean[] {false, true, false, true, false, false, false}, r.daysOfWeek);
        assertEquals(7, r.hour);
        assertEquals(45, r.minute);
        assertEquals(1, r.meridiem);
        assertEquals(2, alarms().size());
        // The order of the alarm list is not fixed. The Monday alarm is found by its first trigger
        // day, and the other one must be the weekly Wednesday alarm.
        int monday = alarmDay(alarms().get(0)) == Calendar.MONDAY ? 0 : 1;
        assertAlarm(alarms().get(monday), Calendar.MONDAY, 19, 45);
        assertAlarm(alarms().get(1 - monday), Calendar.WEDNESDAY, 19, 45);
        frame();
        assertTrue(App.texts(nav).containsAll(Arrays.asList("My Reminders", "Use sunscreen", "7:45", "PM")));
    }

    @Test
    public void editChangesTheTimeAndMinusDeletesOnlyAddedReminders() throws Exception {
        EpiNavigationController nav = App.start();
        // Saved through the singleton before the screen opens, this reminder sits at position 2
        // after the two defaults. Its meridiem is left unset.
        Reminder added = new Reminder();
        added.name = "Floss";
        added.hour = 1;
        added.minute = 15;
        RemindersSingleton.getInstance().saveAlarm(added, app);
        openReminders(nav);
        App.tap(App.screen(nav).findViewById(55));
        frame();
        // Only the added row shows its minus control; both default rows keep it invisible.
        assertEquals(View.INVISIBLE, row(nav, 0).findViewById(R.id.minus).getVisibility());
        assertEquals(View.INVISIBLE, row(nav, 1).findViewById(R.id.minus).getVisibility());
        assertEquals(View.VISIBLE, row(nav, 2).findViewById(R.id.minus).getVisibility());

        // Editing only the minutes, to item 10, keeps hour 1. The one alarm then fires daily at
        // 13:10.
        App.tap(row(nav, 2).findViewById(R.id.edit));
        assertTrue(App.texts(nav).contains("Edit Reminder"));
        ((WheelView) App.screen(nav).findViewById(R.id.mins)).setCurrentItem(10);
        App.tap(App.screen(nav).findViewById(20));
        assertEquals(1, saved().get(2).hour);
        assertEquals(10, saved().get(2).minute);
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), 0, 13, 10);

        // Minus on row 2, then the row's edit control, one second of looper time and a tap on view
        // 65 remove the added reminder. The file and the singleton are back to the two defaults,
        // with no alarm left.
        App.tap(App.screen(nav).findViewById(55));
        frame();
        App.tap(row(nav, 2).findViewById(R.id.minus));
        App.tap(row(nav, 2).findViewById(R.id.edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        App.tap(App.screen(nav).findViewById(65));
        assertEquals(2, saved().size());
        assertEquals(2, RemindersSingleton.getInstance().reminders.size());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void anEditSavedWithoutAChangeKeepsItsTime() throws Exception {
        EpiNavigationController nav = App.start();
        Reminder added = new Reminder();
        added.hour = 1;
        added.meridiem = 0;
        // Unlike the edit test, meridiem is set to 0 here. Saving the edit untouched must keep
        // hour 1 and schedule 1:00, shown as "1:00" and "AM".
        RemindersSingleton.getInstance().saveAlarm(added, app);
        openReminders(nav);
        App.tap(App.screen(nav).findViewById(55));
        frame();
        App.tap(row(nav, 2).findViewById(R.id.edit));
        App.tap(App.screen(nav).findViewById(20));
        assertEquals(1, saved().get(2).hour);
        assertAlarm(alarms().get(0), 0, 1, 0);
        frame();
        assertTrue(App.texts(nav).toString(), App.texts(nav).containsAll(Arrays.asList("1:00", "AM")));
    }

    @Test
    public void aFlungHourWheelComesToRestAndTheSavedTimeFollowsIt() throws Exception {
        EpiNavigationController nav = openReminders(App.start());
        App.tap(App.screen(nav).findViewById(3));
        WheelView hours = (WheelView) App.screen(nav).findViewById(R.id.hour);
        // Four events 10 ms apart move the finger from y 10 to 25, 40 and 55. The up event ends a
        // 45 px drag in 30 ms, which leaves the wheel moving.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 10, 10 + 15 * i, 0));
        }
        // The first frame; were the next one due at once, an idle would never return (a test timeout
        // cannot stop that loop), so this fails first.
        ShadowLooper.shadowMainLooper().runOneTask();
        assertTrue(ShadowLooper.shadowMainLooper().isIdle());
        // Three seconds let the wheel settle. Saving then stores the settled item plus one, as
        // item 6 stored 7 in the add test.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int item = hours.getCurrentItem();
        assertTrue(item < 11);
        App.tap(App.screen(nav).findViewById(20));
        assertEquals(item + 1, saved().get(2).hour);
    }

    @Test
    public void theAlarmNotificationOpensRemindersWithTheNameShown() throws Exception {
        App.start();
        // Switches the photo reminder on in memory only. The "ALARMS" broadcast then schedules its
        // one alarm, and sending that alarm's PendingIntent posts a single notification.
        RemindersSingleton.getInstance().reminders.get(1).isOn = true;
        app.sendBroadcast(new Intent("ALARMS"));
        App.idle();
        alarms().get(0).operation.send();
        App.idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // Starting the controller with the notification's content intent opens the reminders
        // screen, which in turn starts ReminderAlertDialog. Building that dialog from the started
        // intent shows the reminder's name.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        EpiNavigationController nav = App.start(open);
        assertTrue(App.screen(nav) instanceof RemindersActivity);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ReminderAlertDialog.class.getName(), alert.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ReminderAlertDialog.class, alert).setup().get();
        assertTrue(App.texts(dialog).contains("Take my Epi-Tracker photo"));
    }

    private static Reminder reminder(String name, Calendar at, int day) {
        Reminder r = new Reminder();
        r.name = name;
        // Calendar.HOUR runs 0 to 11 with noon and midnight as 0, and (h + 11) % 12 + 1 maps it to
        // 1 to 12. Example: 00:05 gives HOUR 0, then 11 % 12 + 1 = 12, with AM_PM 0.
        r.hour = (at.get(Calendar.HOUR) + 11) % 12 + 1;
        r.minute = at.get(Calendar.MINUTE);
        r.meridiem = at.get(Calendar.AM_PM);
        // day is a Calendar day 1 to 7 and ticks index day - 1. A day of 0 leaves every day clear,
        // which gives a daily reminder.
        if (day > 0) r.daysOfWeek[day - 1] = true;
        return r;
    }

    private ScheduledAlarm alarm(String name) {
        for (ScheduledAlarm a : alarms()) {
            // Matches on the "message" extra of the alarm's saved intent, and fails the test if no
            // alarm carries the name.
            if (name.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("message"))) return a;
        }
        throw new AssertionError("no alarm for " + name);
    }

    @Test
    public void alarmsFollowEachOnRemindersDaysAndTimeAndCancelAllCancelsThemAll() {
        EpiNavigationController nav = App.start();
        ArrayList<Reminder> reminders = RemindersSingleton.getInstance().reminders;
        reminders.get(0).isOn = true;
        // Keeps the current minute but sets hour 0, so the time has passed today or is due now.
        // The daily alarm must therefore land tomorrow at 0:mm.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        reminders.add(reminder("midnight", midnight, 0));
        Calendar later = Calendar.getInstance();
        // later is two minutes ahead with seconds cleared, and earlier two minutes behind now.
        // Both are weekly on today's day.
        later.add(Calendar.MINUTE, 2);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);
        Calendar earlier = (Calendar) later.clone();
        earlier.add(Calendar.MINUTE, -4);
        reminders.add(reminder("later", later, later.get(Calendar.DAY_OF_WEEK)));
        reminders.add(reminder("earlier", earlier, earlier.get(Calendar.DAY_OF_WEEK)));
        app.sendBroadcast(new Intent("ALARMS"));
        App.idle();

        // Four alarms are expected: gel, midnight, later and earlier. The photo default stays off.
        assertEquals(4, alarms().size());
        assertAlarm(alarm("Apply my gel"), 0, 8, 30);
        assertAlarm(alarm("midnight"), 0, 0, midnight.get(Calendar.MINUTE));
        // later is still ahead today, so it fires exactly then. earlier has passed, so its first
        // trigger is the same time seven days on.
        assertEquals(later.getTimeInMillis(), alarm("later").triggerAtTime);
        earlier.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(earlier.getTimeInMillis(), alarm("earlier").triggerAtTime);

        ReminderReceiver.cancelAll(App.screen(nav));
        assertTrue(alarms().isEmpty());
    }
}
