/*
 * Builds a header bar with a centred white title and lets callers add buttons along its left and
 * right edges. The constructor adds only the title, and each show method then creates a new view
 * and adds it. Most buttons get their size and position from getButtonParams. The title and
 * buttons are tied together by fixed view ids: showBackButton anchors the title between the back
 * button (111) and either the save button or the view with id 99. For that anchor to apply,
 * showSaveButton, showInvisibleRightButton or showCreateButton should already have run. The edit
 * and done buttons send their clicks to the hosting Context, which must implement
 * View.OnClickListener.
 */
package com.cyvevel.epitracker.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

/**
 * This is a fairly generic header with a centered title and optional buttons.
 */
public class GenericHeader extends RelativeLayout {

    /**
     * Static, so it is shared by every header, and each new header assigns it again.
     */
    public static Typeface font;
    public TextView textView;
    private Button saveButton;
    /**
     * Matches case 0 in removeButton, which removes the reset button.
     */
    public static int RESET_BUTTON = 0;
    /**
     * Both the save button's id and the right-hand anchor that showBackButton uses for the title.
     */
    public static int SAVE_BUTTON_ID = 20;
    private Button resetButton;
    private Button doneButton;
    private Button editButton;
    private Button hideButton;
    /**
     * Starts false, so the first toggleInfoButton switches the info image to infobtn.
     */
    private boolean showingInfoButton = false;
    
    /**
     * Stays null until showInfoButton runs; toggleInfoButton needs it set.
     */
    public ImageView infoButton;

    public GenericHeader(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);

        textView.setLayoutParams(params);

        setBackgroundResource(R.drawable.header);

        textView.setText("Important Safety Information");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(23);
        // Lets links in HTML passed to setText respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A shadow of 1 px radius, shifted 1 px upward.
        textView.setShadowLayer(1, 0, -1, Color.BLACK);

        font = FontsSingleton.getInstance().getAkziden();
        textView.setTypeface(font);

        addView(textView);
    }

    public void setText(String inText) {
        // Parsed as HTML, so markup and links in inText are rendered rather than shown as tags.
        textView.setText(Html.fromHtml(inText));
    }
    
    /**
     * Adds a transparent, non-clickable button with id 99 at the right edge, where it takes the
     * same space as a real right-hand button and gives the title a right anchor.
     */
    public void showInvisibleRightButton() {
        Button button = new Button(getContext());
        button.setBackgroundResource(android.R.color.transparent);
        button.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        button.setId(99);
        button.setClickable(false);
        addView(button);
    }

    public void showBackButton() {
        Button button=new Button(getContext());
        button.setBackgroundResource(R.drawable.back_button_selector);
        // The title's RIGHT_OF rule below refers to this id.
        button.setId(111);
        RelativeLayout.LayoutParams params=getButtonParams(RelativeLayout.ALIGN_PARENT_LEFT);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The host must be a NavActivity. With no controller, the activity handles back
                // itself and is finished; otherwise the controller handles it.
                if(((NavActivity)getContext()).getController()==null){
                    ((Activity)getContext()).onBackPressed();
                    ((Activity)getContext()).finish();
                }
                else
                    ((NavActivity)getContext()).getController().onBackPressed();
            }
        });        
        // setMargins replaces all four margins, so the 10 dp right margin from getButtonParams
        // becomes 0. At density 2.0 the left margin is 10 px.
        params.setMargins((int)(5*getResources().getDisplayMetrics().density), 0, 0, 0);
        button.setLayoutParams(params);
        addView(button);
        
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, 111);
        // Also checks the parent, because removeAllButtons detaches the save button but leaves the
        // field set.
        if (saveButton != null && saveButton.getParent() == this)
            textParams.addRule(RelativeLayout.LEFT_OF, SAVE_BUTTON_ID);
        else
            textParams.addRule(RelativeLayout.LEFT_OF, 99);
        // These 5 px are raw pixels, not scaled by density like the margins above.
        textParams.setMargins(5, 0, 0, 0);
        textView.setGravity(Gravity.CENTER);
        // Replaces the full-size params from the constructor, so the title now fills only the
        // space between the anchors.
        textView.setLayoutParams(textParams);
    }

    /**
     * Adds an info button over on the left next to the banner
     */
    public void showInfoButton() {
        // Each call creates a new image and repoints the field; an earlier info image stays in the
        // layout.
        infoButton = new ImageView(getContext());
        infoButton.setClickable(true);
        infoButton.setId(35);

        infoButton.setBackgroundResource(R.drawable.infobtnpress);

        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((int)(10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        infoButton.setLayoutParams(params);

        addView(infoButton);
    }

    /**
     * Swaps between the two info drawables. Starting from false, the first call shows infobtn and
     * sets the flag true, and the next call restores infobtnpress.
     */
    public void toggleInfoButton() {
        if (showingInfoButton) {
            infoButton.setBackgroundResource(R.drawable.infobtnpress);
            showingInfoButton = false;
        }
        else {
            infoButton.setBackgroundResource(R.drawable.infobtn);
            showingInfoButton = true;
        }
    }

    public void showSaveButton() {
        saveButton = new Button(getContext());
        saveButton.setBackgroundResource(R.drawable.save_button_selector);
        saveButton.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        saveButton.setId(SAVE_BUTTON_ID);

        addView(saveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });

    }

    /**
     * Removes the done button only if isShown() is true, which also requires the header to be
     * attached and visible. Each call adds a new edit button with id 55.
     */
    public void showEditButton() {
        if (doneButton != null) {
            if (doneButton.isShown()) {
                removeView(doneButton);
            }
        }
        editButton = new Button(getContext());
        editButton.setBackgroundResource(R.drawable.edit_button_selector);
        editButton.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        editButton.setId(55);
        // The host tells this click apart from the done button's by the id 55.
        editButton.setOnClickListener((OnClickListener)getContext());
        addView(editButton);
    }
    
    /**
     * Only hides the button. Passing true does nothing, and showEditButton() must have run first.
     */
    public void showEditButton(boolean shouldShow){
        if(editButton.isShown() && shouldShow==false)
        editButton.setVisibility(View.GONE);
    }
    
    public void showDoneButton(){
        if (editButton != null) {
            if (editButton.isShown()) {
                removeView(editButton);
            }
        }
        // The done button takes the same right-edge slot as the edit button and is told apart by
        // id 65.
        doneButton = new Button(getContext());
        doneButton.setBackgroundResource(R.drawable.done_button_selector);
        doneButton.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        doneButton.setId(65);
        addView(doneButton);
        doneButton.setOnClickListener((OnClickListener)getContext());
    }

    /**
     * Placed at the left edge with a 10 dp left margin; setMargins drops the right margin that
     * getButtonParams set.
     */
    public void showResetButton() {
        resetButton = new Button(getContext());
        resetButton.setBackgroundResource(R.drawable.reset_button_selector);
        LayoutParams params = getButtonParams(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins((int)(10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        resetButton.setLayoutParams(params);
        resetButton.setId(225);
        addView(resetButton);
    }

    /**
     * Buttons are 51×30 dip and centred vertically against the given edge rule, with a right
     * margin of 10 dp scaled by display density.
     */
    private RelativeLayout.LayoutParams getButtonParams(int alignment) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dip(51), DeviceInfo.dip(30));
        params.addRule(alignment);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(0, 0, (int)(10 * getResources().getDisplayMetrics().density), 0);

        return params;
    }
    
    /**
     * 0 removes the reset button, 1 the edit button and 2 the done button; any other value is
     * ignored.
     */
    public void removeButton(int button){
        switch (button) {
            case 0:
                removeView(resetButton);
                       break;
            case 1:
                removeView(editButton);
                break;
            case 2:
                removeView(doneButton);
                break;
            default:
                break;
        }
    }
    /**
     * false removes the hide button only if it is currently shown. true adds a new hide button (id
     * 75) on every call.
     */
    public void showHideButton(boolean shouldShow){
        
        if(shouldShow==false && hideButton != null && hideButton.isShown()){
            removeView(hideButton);
        }
        if(shouldShow){
        hideButton = new Button(getContext());
        hideButton.setBackgroundResource(R.drawable.hide_button_selector);
        hideButton.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        hideButton.setId(75);
        addView(hideButton);
        }
    }
    public void showCreateButton(){
        Button createButton = new Button(getContext());
        createButton.setBackgroundResource(R.drawable.create_button_selector);
        createButton.setLayoutParams(getButtonParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Shares id 99 with the invisible placeholder, so showBackButton also anchors the title to
        // this button.
        createButton.setId(99);
        addView(createButton);
    }
    
    /**
     * Removes the info image and every button, then re-adds the title with whatever layout params
     * it last had.
     */
    public void removeAllButtons() {
        removeAllViews();
        addView(textView);
    }
    
    public static int getSaveButtonId() {
        return SAVE_BUTTON_ID;
    }
    
}
