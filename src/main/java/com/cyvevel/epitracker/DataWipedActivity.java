/*
 * Shown after data is reset: it broadcasts a request that closes the running navigation
 * controller, shows the reset and get-started dialogs over a portrait reset view, and dismisses
 * both dialogs when it is destroyed.
 */
package com.cyvevel.epitracker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.cyvevel.epitracker.views.DataResetDialog;
import com.cyvevel.epitracker.views.DataResetView;
import com.cyvevel.epitracker.views.GetStartedDialog;

public class DataWipedActivity extends EpiTrackerControllerActivity {

    private DataResetDialog mDataResetDialog;
    private GetStartedDialog mGetStartedDialog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(new DataResetView(this));

        // EpiNavigationController listens for this action, and on the finish_this extra it clears
        // its stack and finishes.
        Intent i = new Intent("FINISHNAVIGATIONCONTROLLER");
        i.putExtra("finish_this", true);
        sendBroadcast(i);

        mDataResetDialog = new DataResetDialog(this, R.style.Theme_Dialog_Translucent);
        mDataResetDialog.show();
        mGetStartedDialog = new GetStartedDialog(this);
        mGetStartedDialog.show();
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    private void dismissDialogs() {
        if (mDataResetDialog != null) {
            mDataResetDialog.dismiss();
        }
        if (mGetStartedDialog != null) {
            mGetStartedDialog.dismiss();
        }
    }

    @Override
    public void onPause(){
        super.onPause();

    }
    @Override
    public void onDestroy(){
        super.onDestroy();

        // Dismissed here so neither dialog outlives this activity's window.
        dismissDialogs();
    }

}
