/*
 * Orders photos by the instant in their calendars, ascending, so the earlier of two photos sorts
 * first and equal instants compare as 0.
 */
package com.cyvevel.epitracker.arrays;

import com.cyvevel.epitracker.pojos.PhotoObject;

import java.util.Comparator;

/**
 * Day order for the graph, compare days and the time-lapse: oldest photo first.
 */
public class NaturalOrderComparator implements Comparator<PhotoObject> {
    public int compare(PhotoObject a, PhotoObject b) {
        return Long.compare(a.calendar.getTimeInMillis(), b.calendar.getTimeInMillis());
    }
}
