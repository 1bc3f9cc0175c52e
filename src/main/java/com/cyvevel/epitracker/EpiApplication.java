package com.cyvevel.epitracker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.activities.CustomApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

/**
 *
 * EpiApplication
 *
 * Application class for EpiTracker. Handles instances of singletons, shared data between activities, etc.
 */
public class EpiApplication extends CustomApplication {
    private static EpiApplication instance;
    /**
     * Holds one reminder passed between activities. destroySharedReminder swaps in a fresh
     * Reminder rather than null, so a reader gets null only after setSharedReminder(null).
     */
    private static volatile Reminder sharedReminder = new Reminder();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //initialize the singleton
        FontsSingleton.getInstance();
    }

    /**
     * Null until onCreate has run.
     */
    public static EpiApplication getInstance () {
        return instance;
    }

    public synchronized static Reminder getSharedReminder () {
        return sharedReminder;
    }

    public static void setSharedReminder (Reminder r) {
        sharedReminder = r;
    }

    public static void destroySharedReminder() {
        sharedReminder = new Reminder();
    }

    /**
     * Steps one day at a time from the end of the stored install day until endDate is reached,
     * then adds 1, so only endDate's date counts: an install on the 3rd and an endDate on the 5th
     * give 3. An endDate on or before the install day gives 1. Month is read back as the 0-based
     * Calendar.MONTH value it was stored as.
     */
    public long daysSinceInstallation(Calendar endDate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        int year = sp.getInt("year", 1);
        int month = sp.getInt("month", 1);
        int day = sp.getInt("day", 1);

        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, year);
        start.set(Calendar.MONTH, month);
        start.set(Calendar.DAY_OF_MONTH, day);
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 59);
        start.set(Calendar.SECOND, 59);
        start.set(Calendar.MILLISECOND, 999);

        Calendar date = (Calendar) start.clone();
        long daysBetween = 0;
        while (date.before(endDate)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween ++;
        }

        return daysBetween + 1;
    }

    /**
     * Same stored date as daysSinceInstallation, with the time of day of the call.
     */
    public Calendar getInstallCalendar() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        int year = sp.getInt("year", 1);
        int month = sp.getInt("month", 1);
        int day = sp.getInt("day", 1);

        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, year);
        start.set(Calendar.MONTH, month);
        start.set(Calendar.DAY_OF_MONTH, day);

        return start;
    }


    /**
     * Builds a new Tracker on every call and sets the analytics logger's level to 0 each time.
     */
    public synchronized Tracker getTracker(){

        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        ga.getLogger().setLogLevel(0);
        return ga.newTracker("UA-00000000-0");
    }

}
