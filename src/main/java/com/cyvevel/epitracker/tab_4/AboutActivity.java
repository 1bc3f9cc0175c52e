/*
 * Shows the About section and decides when to pop up the safety-information dialog. With no "item"
 * extra it shows the AboutView menu; with an item number it shows one InformationView page and
 * clears the shared ShouldShowDialogSingleton flag. onResume then shows an AboutEpiDialog only
 * while the "show_info_dialog" preference, which that dialog's checkbox writes, is true and the
 * flag is still set.
 */
package com.cyvevel.epitracker.tab_4;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.ShouldShowDialogSingleton;
import com.cyvevel.epitracker.views.AboutEpiDialog;
import com.cyvevel.epitracker.views.AboutView;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.InformationView;
import com.cyvevel.epitracker.views.ViewUtils;

public class AboutActivity extends EpiTrackerControllerActivity {
    private AboutEpiDialog dialog;
    private ShouldShowDialogSingleton dialogSingleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogSingleton = ShouldShowDialogSingleton.getInstance();
        GenericHeader header = new GenericHeader(this);
        // The title is parsed as HTML so the sup tag renders its symbol as superscript, then
        // passed through getTextTrademarkEnhanced.
        header.textView.setText(ViewUtils.getTextTrademarkEnhanced(Html.fromHtml("About Epiduo<sup>&#xae;</sup> Gel")));
        setHeader(header);
        if(getIntent().hasExtra("item")) {
            InformationView infoView = new InformationView(this);
    
                    
            switch (getIntent().getIntExtra("item", 0)){
                case 1 :
                    infoView.setBannerImage(R.drawable.girlimage);
                    infoView.setTitle("How it works");
                infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.how_it_works)));
                    break;
                case 2 :
                    // Only items 1 and 2 set a banner image; item 3 shows title and text alone.
                    infoView.setBannerImage(R.drawable.girlimage);
                    infoView.setTitle("How to use it");
                infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.how_to_use_it)));
                    break;
                case 3 :
                    infoView.setTitle("What to expect");
                infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.what_to_expect)));
                    break;
            }
    
            setContent(infoView);
            header.showBackButton();
            header.showInvisibleRightButton();
            // Clearing the flag in onCreate means the onResume that follows for a detail page
            // skips the dialog. The flag lives in a singleton and nothing here sets it back to
            // true, so later readers also see false.
            dialogSingleton.shouldShow = false;
        }else{            
            setContent(new AboutView(this));

        }
        
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true when it has never been written, so the dialog appears
        // until the user ticks its box.
        if (prefs.getBoolean("show_info_dialog", true) && dialogSingleton.shouldShow) {
            // The dialog is created once per activity and reused; the isShowing check prevents a
            // second show when onResume runs while it is still open.
            if (dialog == null) {
                dialog = new AboutEpiDialog(this, R.style.Theme_Dialog_Translucent);
            }
            if(!dialog.isShowing())
                dialog.show();
        }
    }
}
