/*
 * Runs a five-tab host in which each tab starts a NavigationController with a Tab extra from 1 to
 * 5, while five custom buttons take the place of the tab strip. A click marks its button selected
 * and switches the host to the matching 0-based tab, and resId remembers that button so the
 * previous one can be unselected. The launch intent's tab extra picks the starting tab. New
 * intents with a notification extra are rebroadcast under an action named by that extra.
 */
package com.cyvevel.epitracker;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

public class MasterTabActivity extends TabActivity implements
        TabHost.OnTabChangeListener, View.OnClickListener {

    /**
     * Id of the header button shown as selected; it starts at tab1 and is kept in step with the
     * host's current tab.
     */
    private int resId;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.master_tab_activity);
    resId = R.id.tab1;
    findViewById(resId).setSelected(true);
    Button button = (Button) findViewById(R.id.tab1);
    button.setOnClickListener(this);
    button = (Button) findViewById(R.id.tab2);
    button.setOnClickListener(this);
    button = (Button) findViewById(R.id.tab3);
    button.setOnClickListener(this);
    button = (Button) findViewById(R.id.tab4);
    button.setOnClickListener(this);
    button = (Button) findViewById(R.id.tab5);
    button.setOnClickListener(this);
    // Tabs must be added before the tab extra below is applied, so setCurrentTab has tabs to
    // choose from.
    this.showTabs();


    // "tab" is a 0-based index. Without it, the first tab stays current. The current tab's
    // button is the selected one.
    if (this.getIntent().hasExtra("tab")) {
        this.getTabHost().setCurrentTab(this.getIntent().getIntExtra("tab", 0));
        findViewById(resId).setSelected(false);
        // Maps the host's current index back to its button: index 2 gives R.id.tab3.
        resId = new int[] {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5}[getTabHost().getCurrentTab()];
        findViewById(resId).setSelected(true);
    }

}

    private void showTabs() {
        Resources res = this.getResources();

        TabHost tabHost = getTabHost(); // The activity TabHost
        TabWidget w = tabHost.getTabWidget();
        try {
            // Any failure here, including a missing method, is only printed, so tab setup carries
            // on.
            w.setStripEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TabHost.TabSpec spec; // Reusable TabSpec for each tab
        Intent intent; // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, NavigationController.class);
        // NavigationController reads Tab 1 to 5 to choose its root screen; each tab gets its own
        // intent and so its own controller.
        intent.putExtra("Tab", 1);

        // The indicator has no text, only the selector drawable.
        spec = tabHost
                .newTabSpec("Journal")
                .setIndicator("", res.getDrawable(R.drawable.tab1_selector))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, NavigationController.class);
        intent.putExtra("Tab", 2);
        spec = tabHost.newTabSpec("Reminders")
                .setIndicator("", res.getDrawable(R.drawable.tab2_selector))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, NavigationController.class);
        intent.putExtra("Tab", 3);
        spec = tabHost.newTabSpec("Tips")
                .setIndicator("", res.getDrawable(R.drawable.tab3_selector))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, NavigationController.class);
        intent.putExtra("Tab", 4);
        spec = tabHost.newTabSpec("About")
                .setIndicator("", res.getDrawable(R.drawable.tab4_selector))
                .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, NavigationController.class);
        intent.putExtra("Tab", 5);
        spec = tabHost.newTabSpec("Safety")
                .setIndicator("", res.getDrawable(R.drawable.tab5_selector))
                .setContent(intent);
        tabHost.addTab(spec);

    }

    public void onTabChanged(String tabId) {

    }

    @Override
    public void onClick(View v) {
        TabHost tabHost = getTabHost();
        // On a repeat click, unselecting resId clears the clicked button itself, which is why it
        // is selected again once resId is updated.
        v.setSelected(true);
        findViewById(resId).setSelected(false);
        resId = v.getId();
        findViewById(resId).setSelected(true);


        switch (v.getId()) {
            case R.id.tab1:
                tabHost.setCurrentTab(0);
                break;
            case R.id.tab2:

                tabHost.setCurrentTab(1);
                break;
            case R.id.tab3:

                tabHost.setCurrentTab(2);
                break;
            case R.id.tab4:
                tabHost.setCurrentTab(3);
                break;

            case R.id.tab5:
                tabHost.setCurrentTab(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * New intents are not stored as the activity's intent, and those without a notification extra
     * are ignored. The extra's value becomes the broadcast action, carrying photo, index (default
     * 0) and just_took_photo (default false).
     */
    @Override
    protected void onNewIntent(Intent data) {
        if (data.hasExtra("notification")) {
            Intent broadcastIntent = new Intent(data.getStringExtra("notification"));
            broadcastIntent.putExtra("photo", data.getStringExtra("photo"));
            broadcastIntent.putExtra("index", data.getIntExtra("index", 0));
            broadcastIntent.putExtra("just_took_photo", data.getBooleanExtra("just_took_photo", false));
            sendBroadcast(broadcastIntent);
        }
    }
}
