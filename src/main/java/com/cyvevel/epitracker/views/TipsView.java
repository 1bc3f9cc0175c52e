/*
 * Builds four stacked rows in a RelativeLayout, each a GroupView holding a bold title over a
 * table-segment background with an arrow. Each row is positioned below the row whose id is one
 * less. The ids also index TITLES when a row is tapped. A tap builds a TipsActivity intent with
 * the row id and runs it through the screen's controller, titled with that row's text.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.tab_3.TipsActivity;
import com.fuzz.android.DeviceInfo;

/**
 * Tips list: four tappable rows stacked from the top, built like AboutView's. Row ids 1 to 4 are
 * the "item" extras TipsActivity shows; a tap opens it through the screen's controller.
 */
public class TipsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Static, so every new TipsView overwrites it with the same font.
     */
    public static Typeface font;
    private static final int LIST_ITEM_HEIGHT_DP = 48;
    private static final String[] TITLES = {"Keep it clean", "Be smart about the sun", "Don't squeeze", "Think long-term"};
    /**
     * Top, middle, middle, bottom segments; must have one entry per TITLES entry.
     */
    private static final int[] BACKGROUNDS = {R.drawable.tabletop, R.drawable.tablemid, R.drawable.tablemid, R.drawable.tablebot};

    public TipsView(Context context) {
        super(context);
        font = FontsSingleton.getInstance().getArial();
        // Being clickable, the view consumes touches on its empty area.
        setClickable(true);

        for (int i = 0; i < TITLES.length; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            textView.setTypeface(font, Typeface.BOLD);
            textView.setText(TITLES[i]);

            GroupView group = new GroupView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
            // The first row sits at the top with a margin; each other row goes below the one before.
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(0, DeviceInfo.dip(25), 0, 0);
            } else {
                // Row i's predecessor has id i, because ids are set to i + 1 below; changing the
                // id scheme breaks the stacking.
                params.addRule(RelativeLayout.BELOW, i);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            group.setLayoutParams(params);
            group.setContentView(textView);
            group.setClickable(true);
            group.setImage(BACKGROUNDS[i]);
            group.showArrow(true);
            // Ids 1 to 4, e.g. id 3 maps to TITLES[2], "Don't squeeze", in onClick.
            group.setId(i + 1);
            group.setOnClickListener(this);
            addView(group);
        }
    }

    public void onClick(View v) {
        // Only the rows register this listener, so v.getId() is always 1 to 4.
        Intent i = new Intent(getContext(), TipsActivity.class);
        i.putExtra("item", v.getId());
        ((NavActivity) getContext()).getController().runActivity(i, TITLES[v.getId() - 1]);
    }
}
