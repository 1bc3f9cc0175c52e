/*
 * Base activity for screens hosted by a navigation controller. On first creation it records the
 * install day, month and year in the default preferences. On each resume, if external storage is
 * not mounted, it shows a dialog that exits the process. It also holds the controller reference
 * that NavigationController sets and clears as screens move on and off its stack.
 */
package com.cyvevel.epitracker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.globals.Globals;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.fuzz.android.activities.ControllerActivity;

import java.util.Calendar;

public class EpiTrackerControllerActivity extends ControllerActivity implements NavActivity {
    public NavigationController navigationController;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Globals.setToTestMode(false);
        // check first run and store the install date
        SharedPreferences mprefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The month key alone marks a recorded install; MONTH is stored 0-based, which is how
        // EpiApplication reads it back.
        if(!mprefs.contains("month")){
            Calendar cal = Calendar.getInstance();
            SharedPreferences.Editor editor = mprefs.edit();
            editor.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
            editor.putInt("month", cal.get(Calendar.MONTH));
            editor.putInt("year", cal.get(Calendar.YEAR));
                    editor.commit();

        }

        //initialize the Singletons
        PhotoListSingleton.getInstance();

    }

    @Override
    public  void setController(NavigationController nav) {
        navigationController = nav;
    }

    @Override
    public  NavigationController getController() {
        return navigationController;
    }


    @Override
    public void onResume() {
        super.onResume();

        if(!isSdPresent(this)){
            // setCancelable(false) on the returned dialog leaves OK as the only way out, and OK
            // ends the process with System.exit(0).
            makeDialog("There is no external memory present. Please ensure your SD card is properly installed before continuing.", "Storage Error", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            }).setCancelable(false);

        }
    }
    public static boolean isSdPresent(Activity activity) {

        String sdState = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; read-only or shared storage returns false.
        if(sdState.equals(Environment.MEDIA_MOUNTED))  {
            return true;
        }
        else {
            return false;
        }
    }
}
