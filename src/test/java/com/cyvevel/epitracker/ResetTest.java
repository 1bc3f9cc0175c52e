/*
 * Runs the data-reset flow end to end. It seeds two photos, a saved reminder with its alarm and an
 * extra preference, then opens the reset dialog from view 225 after tapping view 55. Cancel must
 * leave the data, while confirm must wipe photos, external files, alarms and preferences.
 * App.fresh then reloads what was stored, and the test follows the started DataWipedActivity.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.services.ReminderReceiver;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.views.DataResetDialog;
import com.cyvevel.epitracker.views.GetStartedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResetTest {

    /**
     * Taps view 225 on the current screen and returns whichever dialog Robolectric saw shown last,
     * so that screen must already be on top.
     */
    private static Dialog openResetDialog(EpiNavigationController nav) {
        App.tap(App.screen(nav).findViewById(225));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void resetWipesPhotosRemindersAlarmsAndPreferencesThenShowsDataWiped() {
        Application app = RuntimeEnvironment.getApplication();
        App.fresh();
        App.addPhoto(3, 1);
        App.addPhoto(4, 2);
        EpiNavigationController nav = App.start();
        RemindersSingleton.getInstance().saveAlarm(new Reminder(), app);
        // Calling onReceive directly schedules at once, with no broadcast and no looper idle.
        // Exactly one alarm is expected.
        new ReminderReceiver().onReceive(app, new Intent("ALARMS"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // "dummydata" is outside the expected key set below, so the reset must remove it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dummydata", true).commit();
        App.tap(App.screen(nav).findViewById(55));

        Dialog dialog = openResetDialog(nav);
        App.tap(dialog.findViewById(3)); // cancel keeps everything
        assertFalse(dialog.isShowing());
        assertEquals(2, PhotoListSingleton.getInstance().photos.size());

        dialog = openResetDialog(nav);
        App.tap(dialog.findViewById(2));
        assertFalse(dialog.isShowing());
        assertEquals(0, PhotoListSingleton.getInstance().photos.size());
        assertEquals(0, app.getExternalFilesDir(null).list().length);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // After the reset, the preferences hold exactly these six keys; any other surviving key
        // fails the set equality.
        assertEquals(new HashSet<String>(Arrays.asList("took_todays_photo", "show_info_dialog", "day", "month",
                "year", "launched_previously")), PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet());
        App.fresh(); // what a restart reads back
        assertEquals(0, PhotoListSingleton.getInstance().photos.size());
        List<String> names = new ArrayList<String>();
        // Each name gets " on" when its reminder is on. The list proves both defaults are back,
        // both off, and the added reminder is gone.
        for (Reminder r : RemindersSingleton.getInstance().reminders) names.add(r.name + (r.isOn ? " on" : ""));
        assertEquals(Arrays.asList("Apply my gel", "Take my Epi-Tracker photo"), names);

        Intent wiped = shadowOf(app).getNextStartedActivity();
        assertEquals(DataWipedActivity.class.getName(), wiped.getComponent().getClassName());
        DataWipedActivity screen = Robolectric.buildActivity(DataWipedActivity.class, wiped).setup().get();
        App.idle();
        // Once DataWipedActivity is built and the looper idles, the controller is finishing, and a
        // DataResetDialog and a GetStartedDialog are both showing.
        assertTrue(nav.isFinishing());
        boolean reset = false, started = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            reset |= d instanceof DataResetDialog && d.isShowing();
            started |= d instanceof GetStartedDialog && d.isShowing();
        }
        assertTrue(reset && started);
        // View 90 starts the camera photo activity and finishes the wiped screen.
        App.tap(screen.findViewById(90));
        assertEquals(TakeCameraPhotoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
