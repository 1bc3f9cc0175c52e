/*
 * Keeps the reminder list in memory and stores it as a Java-serialized ArrayList in the private
 * file "EPI_ALARMS". The instance is created lazily. On first run the constructor writes two
 * default reminders (8:30 and 9:00, both off) and then reads the file back. A file it cannot read
 * is replaced by the defaults. saveAlarm adds a reminder if it is not already listed and rewrites
 * the file. reset rebuilds the defaults, saves them and broadcasts an "ALARMS" intent.
 */
package com.cyvevel.epitracker.singletons;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class RemindersSingleton {
	
	/**
	 * Edits made to Reminder objects already in this list reach the file only after commit.
	 */
	public ArrayList<Reminder> reminders;
	private static RemindersSingleton instance;
	private static final String TAG = "RemindersSingleton";

	/**
	 * Synchronized so that two threads making the first call cannot build two instances.
	 */
	public static synchronized RemindersSingleton getInstance() {
		if (instance == null) {
			instance = new RemindersSingleton(EpiApplication.getInstance());
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	protected RemindersSingleton(Context context) {
		Log.v("Reminder Singleton", "constructor called....");
		try {

        	// Only checks that the file exists; failing to open it leads to writing the defaults.
        	context.openFileInput("EPI_ALARMS").close();
        	  
        } catch (Throwable e) {
            try {
            	FileOutputStream fileOutputStream = context.openFileOutput("EPI_ALARMS", Context.MODE_PRIVATE);
                ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
                
                //create defaults
                this.reminders = new ArrayList<Reminder>();
                
                Reminder reminder = new Reminder();
                reminder.hour = 8;
                reminder.minute = 30;
                reminder.meridiem = 0;
                reminder.isOn = false;
                reminder.name = context.getResources().getString(R.string.apply_epiduo);
                reminders.add(reminder);
                
                Reminder reminder2 = new Reminder();
                reminder2.hour = 9;
                reminder2.minute = 0;
                reminder2.meridiem = 0;
                reminder2.isOn = false;
                reminder2.name = "Take my Epi-Tracker photo";
                reminders.add(reminder2);
                
                // The defaults are written first, then read back below, so reminders comes from
                // the file on both paths.
                output.writeObject(reminders);
                output.close();
            	
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        FileInputStream fileInputStream = null;
        try {
        	
        	fileInputStream = context.openFileInput("EPI_ALARMS");
            ObjectInputStream input = new ObjectInputStream(fileInputStream);
            
            if (input != null) {                
                this.reminders = (ArrayList<Reminder>)input.readObject();
            }
            
        } catch (Throwable t) {
        	t.printStackTrace();
        	// A file that cannot be read is replaced by the defaults, as on first run.
        	this.reminders = new ArrayList<Reminder>();
        	reset(context);
        } finally {
        	IOUtils.closeQuietly(fileInputStream);
        }
	}

	public void saveAlarm(Reminder r, Context context) {
		
		// contains uses Reminder's equals, so a reminder already in the list, changed in place, is
		// not added twice but is still committed.
		if (!reminders.contains(r)) {
			reminders.add(r);
			Log.v("new alarm", "adding...");
		}
		
        this.commit(context);
		
	}
	
	/**
	 * Rewrites the whole file from the current list; failures are only printed.
	 */
	public void commit(Context context) {
		try {
        	FileOutputStream fileOutputStream = context.openFileOutput("EPI_ALARMS", Context.MODE_PRIVATE);
            ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(reminders);
            output.close();
        } catch (Throwable t) {
            t.printStackTrace();          
        }
	}
	
	/**
	 * The old list object is cleared before a new one replaces it, so callers holding the old
	 * reference see it empty. If opening the file fails before the new list is made, reminders
	 * stays empty and commit saves an empty list.
	 */
	public void reset(Context context) {
		reminders.clear();
		try {
            FileOutputStream fileOutputStream = context.openFileOutput("EPI_ALARMS", Context.MODE_PRIVATE);
            ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
            
            //create defaults
            this.reminders = new ArrayList<Reminder>();
            
            Reminder reminder = new Reminder();
            reminder.hour = 8;
            reminder.minute = 30;
            reminder.meridiem = 0;
            reminder.name = context.getResources().getString(R.string.apply_epiduo);
            reminder.isOn = false;
            reminders.add(reminder);
            
            Reminder reminder2 = new Reminder();
            reminder2.hour = 9;
            reminder2.minute = 0;
            reminder2.meridiem = 0;
            reminder2.name = "Take my Epi-Tracker photo";
            reminder2.isOn = false;
            reminders.add(reminder2);
            
            
            
            output.writeObject(reminders);
            output.close();
        } catch (Throwable t) {
        
        }
		this.commit(context);
		
		// Sends an intent with the action "ALARMS" after the defaults are saved, so receivers of
		// that action hear about the reset.
		Intent i = new Intent("ALARMS");
    	context.sendBroadcast(i);
		
	}
	

}
