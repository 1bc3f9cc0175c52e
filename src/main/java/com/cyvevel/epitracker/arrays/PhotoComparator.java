/*
 * Orders photos by calendar instant descending, the arguments swapped from ascending order, so the
 * most recent photo sorts first.
 */
package com.cyvevel.epitracker.arrays;

import com.cyvevel.epitracker.pojos.PhotoObject;

import java.util.Comparator;

/**
 * The journal's order (list and gallery): newest photo first.
 */
public class PhotoComparator implements Comparator<PhotoObject> {
    public int compare(PhotoObject a, PhotoObject b) {
        return Long.compare(b.calendar.getTimeInMillis(), a.calendar.getTimeInMillis());
    }
}
