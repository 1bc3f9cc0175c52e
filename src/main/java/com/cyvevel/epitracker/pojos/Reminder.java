package com.cyvevel.epitracker.pojos;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A reminder: a time of day on a 12-hour clock, on the ticked days (index 0 is Sunday), or every
 * day when none is ticked. Lists of these are saved by RemindersSingleton.
 */
public class Reminder implements Serializable {
    private static final long serialVersionUID = 1L;

    public int hour = 12;
    public int minute = 0;
    /** 0 = AM, 1 = PM. A new reminder is 12 PM, as the add screen's wheels start. */
    public int meridiem = 1;
    public boolean isOn = true;
    public String name = "User Added Reminder";
    public boolean[] daysOfWeek = new boolean[7];

    /**
     * Today at the reminder's time, seconds cleared. Hour 12 is noon with PM, midnight with AM.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour % 12 + meridiem * 12);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Override
    public String toString() {
        return "Reminder[" + name + " " + hour + ":" + (minute < 10 ? "0" : "") + minute
                + (meridiem == 0 ? " AM" : " PM") + (isOn ? " on" : " off") + " days="
                + Arrays.toString(daysOfWeek) + "]";
    }
}
