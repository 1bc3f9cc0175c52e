/*
 * Shows the safety information screen, a SafetyInfoView set as content under a GenericHeader whose
 * text is left unset.
 */
package com.cyvevel.epitracker.tab_5;

import android.os.Bundle;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.SafetyInfoView;

public class SafetyActivity extends EpiTrackerControllerActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(new SafetyInfoView(this));
        setHeader(new GenericHeader(this));
    }
}
