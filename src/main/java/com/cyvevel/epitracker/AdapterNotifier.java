/*
 * Lets a caller fetch the reminders edit adapter from the object that implements it.
 */
package com.cyvevel.epitracker;

import com.cyvevel.epitracker.tab_2.RemindersActivity;

public interface AdapterNotifier {

    public RemindersActivity.RemindersEditAdapter getAdapter();
}
