/*
 * Shows the tips screen in one of two modes chosen by the launching Intent. Without an "item"
 * extra it shows the TipsView list under a "Tips" header. With one, it builds an InformationView
 * for a single tip, picks its title and text by the item number, and adds back and invisible right
 * buttons to the header.
 */
package com.cyvevel.epitracker.tab_3;

import android.os.Bundle;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.InformationView;
import com.cyvevel.epitracker.views.TipsView;
import com.cyvevel.epitracker.views.ViewUtils;

public class TipsActivity extends EpiTrackerControllerActivity implements NavActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GenericHeader header = new GenericHeader(this);
        header.setText("Tips");
        setHeader(header);
        // Any item value selects the detail mode, even one outside 1 to 4.
        if (getIntent().hasExtra("item")) {
            InformationView infoView = new InformationView(this);
            infoView.setBannerImage(R.drawable.girlimage);
            
            // Item 3, for example, gives the title "Don't squeeze" and the dont_squeeze string,
            // run through getTextTrademarkEnhanced. A value with no case, such as the default 0 or
            // 5, leaves the view with only its banner image.
            switch (getIntent().getIntExtra("item", 0)) {
                case 1 :
                    infoView.setTitle("Keep it clean");
                    infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.keep_it_clean)));
                    break;
                case 2 :
                    infoView.setTitle("Be smart about the sun");
                    infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.be_smart)));
                    break;
                case 3 :
                    infoView.setTitle("Don't squeeze");
                    infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.dont_squeeze)));
                    break;
                case 4 :
                    infoView.setTitle("Think long-term");
                    infoView.setContentText(ViewUtils.getTextTrademarkEnhanced(this.getResources().getText(R.string.check_the_label)));
                    break;
            }
            setContent(infoView);
            // The back button is shown only in this detail branch, not for the tips list.
            header.showBackButton();
            header.showInvisibleRightButton();
            
        } else {
            setContent(new TipsView(this));
        }
    }
}
