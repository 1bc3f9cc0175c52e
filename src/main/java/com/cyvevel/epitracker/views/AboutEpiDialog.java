/*
 * Modal dialog that shows the important safety information text and lets the user opt out of
 * seeing it again. The constructor makes it non-cancelable and fetches the Arial typeface.
 * onCreate installs a CustomDialogView, which lays out a title, a scrolling body, a check toggle
 * and a close button. Toggling the check writes the "show_info_dialog" preference that
 * AboutActivity.onResume reads before showing the dialog.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class AboutEpiDialog extends Dialog {
    /**
     * Static, so all instances share it; each constructor reassigns it from FontsSingleton before
     * CustomDialogView reads it.
     */
    private static Typeface arial;
    
    public AboutEpiDialog(Context context, int theme) {
        super(context, theme);
        // With cancel off, the back key does not close the dialog, so the close button's onClick
        // is what dismisses it.
        this.setCancelable(false);
        arial = FontsSingleton.getInstance().getArial();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CustomDialogView(getContext()));
    }
    
    public class CustomDialogView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
        private ToggleButton checkMark;
        /**
         * Taken once from the default shared preferences in the constructor and reused on every
         * toggle.
         */
        private SharedPreferences.Editor editor;
        
        public CustomDialogView(Context context) {
            super(context);
            this.setBackgroundColor(getResources().getColor(R.color.transparent));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            editor = prefs.edit();
            
            RelativeLayout table = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlparamsTable = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            rlparamsTable.addRule(RelativeLayout.CENTER_IN_PARENT);
            table.setBackgroundResource(R.drawable.aboutoverlay);
            addView(table);
            
            TextView title = new TextView(context);
            title.setText("Important Safety Information");
            RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlparams.setMargins(0, 20 * DeviceInfo.DENSITY, 0, 0);
            title.setLayoutParams(rlparams);
            title.setTextSize(17);
            title.setTypeface(arial, Typeface.BOLD);
            title.setTextColor(0xffffffff);
            // Ids 1 to 4 anchor the RelativeLayout rules: the scroll view sits BELOW 1, the bottom
            // row BELOW 2, the label RIGHT_OF 3 and the close button RIGHT_OF 4. Changing one id
            // means changing the rule that names it.
            title.setId(1);
            table.addView(title);
            
            ScrollView scrollView = new ScrollView(context);
            RelativeLayout.LayoutParams rlparamsScroll = new RelativeLayout.LayoutParams(420 * DeviceInfo.DENSITY,
                    DeviceInfo.dip(550));
            rlparamsScroll.addRule(RelativeLayout.BELOW, 1);
            // The dip(65) bottom margin leaves a gap under the text. The bottom row's dip(-50) top
            // margin then pulls that row up into the gap instead of placing it fully below.
            rlparamsScroll.setMargins(0, 20 * DeviceInfo.DENSITY, 0, DeviceInfo.dip(65));
            
            scrollView.setPadding(25 * DeviceInfo.DENSITY, 0, 25 * DeviceInfo.DENSITY, 0);
            scrollView.setId(2);
            scrollView.setLayoutParams(rlparamsScroll);
            table.addView(scrollView);
            
            TextView safetyInfoText = new TextView(context);
            FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            
            safetyInfoText.setLayoutParams(flparams);
            safetyInfoText.setText(R.string.safety_info);
            safetyInfoText.setTextSize(12);
            safetyInfoText.setLineSpacing(3, 1);
            safetyInfoText.setLinksClickable(true);
            // LinkMovementMethod makes links in the safety_info string respond to taps; link color
            // is set to white to match the body text.
            safetyInfoText.setMovementMethod(LinkMovementMethod.getInstance());
            safetyInfoText.setTextColor(0xffffffff);
            safetyInfoText.setLinkTextColor(0xffffffff);
            safetyInfoText.setTypeface(arial);
            scrollView.addView(safetyInfoText);
            
            RelativeLayout bottom = new RelativeLayout(context);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bottomParams.setMargins(0, DeviceInfo.dip(-50), 0, 0);
            bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomParams.addRule(RelativeLayout.BELOW, 2);
            bottom.setLayoutParams(bottomParams);
            table.addView(bottom);
            
            checkMark = new ToggleButton(context);
            // onCheckedChanged reads the selected flag, not the checked state. The flag starts
            // false whatever the stored preference holds, so the first toggle in each dialog view
            // always writes false.
            checkMark.setSelected(false);
            checkMark.setText("");
            checkMark.setTextOff("");
            checkMark.setTextOn("");
            checkMark.setBackgroundResource(R.drawable.check_selector);
            checkMark.setOnCheckedChangeListener(this);
            // The toggle is sized to the checkbox drawable's intrinsic width and height, while its
            // look comes from check_selector.
            RelativeLayout.LayoutParams checkparams = new RelativeLayout.LayoutParams(getResources().getDrawable(R.drawable.checkbox)
                    .getIntrinsicWidth(), getResources().getDrawable(R.drawable.checkbox).getIntrinsicHeight());
            checkparams.setMargins(25 * DeviceInfo.DENSITY, 0, 10 * DeviceInfo.DENSITY, 0);
            checkMark.setId(3);
            checkMark.setLayoutParams(checkparams);
            bottom.addView(checkMark);
            
            TextView dontShow = new TextView(context);
            dontShow.setText("Got it! Don't\nshow this again.");
            dontShow.setTextColor(0xffffffff);
            dontShow.setTextSize(10);
            dontShow.setLineSpacing(3, 1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, 3);
            dontShow.setId(4);
            
            dontShow.setLayoutParams(params);
            dontShow.setTypeface(arial);
            
            bottom.addView(dontShow);
            
            ImageView closeButton = new ImageView(context);
            closeButton.setClickable(true);
            closeButton.setImageResource(R.drawable.close_button_selector);
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeButtonParams.addRule(RelativeLayout.RIGHT_OF, 4);
            closeButtonParams.setMargins(8 * DeviceInfo.DENSITY, 0, 0, 0);
            closeButton.setLayoutParams(closeButtonParams);
            closeButton.setPadding(0, 0, 0, 20 * DeviceInfo.DENSITY);
            bottom.addView(closeButton);
            
            closeButton.setOnClickListener(new OnClickListener() {
                
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        
        /**
         * Flips the selected flag on each check change and stores the opposite of the new
         * selection, ignoring isChecked. The first toggle stores false, hiding the dialog on later
         * resumes, the second stores true, and so on. commit writes before returning.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!checkMark.isSelected()) {
                editor.putBoolean("show_info_dialog", false);
                checkMark.setSelected(true);
            } else {
                checkMark.setSelected(false);
                editor.putBoolean("show_info_dialog", true);
            }
            editor.commit();
        }
    }
};
