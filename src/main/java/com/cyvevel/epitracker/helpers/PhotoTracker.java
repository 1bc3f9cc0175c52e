/*
 * Answers whether a photo dated today exists by scanning the shared photo list. The answer is then
 * written to default shared preferences so the stored flag matches the scan. update runs the same
 * scan and ignores the result.
 */
package com.cyvevel.epitracker.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;

import java.util.Calendar;

/**
 * Whether today's photo was taken, read from the saved photos. The preference
 * "took_todays_photo" (read by JournalActivity) is kept in step on every check, so a flag left
 * from an earlier day never counts.
 */
public class PhotoTracker {

    /** True when a saved photo, hidden or not, was taken on today's date. */
    public static boolean didTakeTodaysPhoto() {
        Calendar today = Calendar.getInstance();
        boolean took = false;
        for (PhotoObject photo : PhotoListSingleton.getInstance().photos) {
            // Year and day of year must both match, so the same date in an earlier year never
            // counts; both sides use the default time zone's calendar fields.
            if (photo.calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && photo.calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                took = true;
                // The first match is enough; the rest of the list is not scanned.
                break;
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EpiApplication.getInstance());
        // Writes only when the stored value differs, so a repeated check does not cause a
        // synchronous commit each time.
        if (prefs.getBoolean("took_todays_photo", false) != took)
            prefs.edit().putBoolean("took_todays_photo", took).commit();
        return took;
    }

    /** Brings "took_todays_photo" in step with the photos, e.g. after one is saved. */
    public static void update() {
        didTakeTodaysPhoto();
    }
}
