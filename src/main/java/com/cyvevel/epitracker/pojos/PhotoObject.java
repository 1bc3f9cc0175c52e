package com.cyvevel.epitracker.pojos;

import com.cyvevel.epitracker.EpiApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One journal photo, saved by PhotoListSingleton. A new object is a photo taken now; rating 0
 * means not rated yet.
 */
public class PhotoObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String filePath;
    public int rating = 0;
    public boolean isHidden = false;
    public boolean isSelectedForTimeLapse = false;
    public Calendar calendar;
    /** Short date, e.g. "03/05/2014". */
    public String date;
    /** Long date, e.g. "March 5, 2014". */
    public String longDateFormat;
    /** "Day N", N = comparatorDay. */
    public String day;
    /** Days since installation, the install day being 1 (EpiApplication.daysSinceInstallation). */
    public long comparatorDay;

    public PhotoObject(String filePath) {
        this.filePath = filePath;
        calendar = Calendar.getInstance();
        date = new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime());
        longDateFormat = new SimpleDateFormat("MMMMMMMMMM d, yyyy").format(calendar.getTime());
        comparatorDay = EpiApplication.getInstance().daysSinceInstallation(calendar);
        day = "Day " + comparatorDay;
    }

    /**
     * Used by PhotoListSingleton's dummy loader (true); the flag changes nothing, so a dummy
     * photo is dated now like any other.
     */
    public PhotoObject(String filePath, boolean dummy) {
        this(filePath);
    }
}
