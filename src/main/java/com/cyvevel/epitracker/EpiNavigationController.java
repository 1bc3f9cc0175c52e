/*
 * Hosts the five-tab screen. Header buttons pick a tab, and each click tears down the stacked
 * child screens and starts that tab's first screen, so only one tab's history is kept at a time.
 * Intents from onCreate, onNewIntent and the FINISHNAVIGATIONCONTROLLER broadcast all go through
 * handleIntent, which can finish the controller, open a photo detail or rating screen, or switch
 * tab by index. resId tracks the selected header button, and showDialog carries a one-time
 * reminders message from the launching intent to the first opening of the Reminders tab.
 */
package com.cyvevel.epitracker;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyvevel.epitracker.singletons.ShouldShowDialogSingleton;
import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_1.PhotoDetailActivity;
import com.cyvevel.epitracker.tab_1.RateYourSkinActivity;
import com.cyvevel.epitracker.tab_2.RemindersActivity;
import com.cyvevel.epitracker.tab_3.TipsActivity;
import com.cyvevel.epitracker.tab_4.AboutActivity;
import com.cyvevel.epitracker.tab_5.SafetyActivity;
import com.flurry.android.FlurryAgent;

public class EpiNavigationController extends NavigationController implements View.OnClickListener {
    Intent inIntent = null;
    FinishThisReceiver mReceiver = new FinishThisReceiver();
    /**
     * Static so enableAboutButton can reach it without an instance; it is set at the end of
     * onCreate, so it is null until a controller has been created.
     */
    private static Button aboutButton;
    ShouldShowDialogSingleton dialogSingleton;
    /**
     * Id of the header button currently marked selected; onClick unselects it before storing the
     * clicked view's id.
     */
    int resId;

    /**
     * Set from the launching intent's showdialog extra and cleared once the first Reminders click
     * has passed the message on, so later clicks open Reminders without it.
     */
    private boolean showDialog  = false;

    //Flurry Event
    private static final String TIPS_VIEW_FLURRY_EVENT = "TIPS_VIEW";
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);

        dialogSingleton = ShouldShowDialogSingleton.getInstance();
        showDialog = getIntent().getBooleanExtra("showdialog", false);
        // Receives the broadcast sent by DataWipedActivity, from this app only. It is unregistered
        // in onBackPressed when only the root is left, in handleIntent on finish_this, or in
        // onDestroy.
        registerReceiver(mReceiver, new IntentFilter("FINISHNAVIGATIONCONTROLLER"),
                getPackageName() + ".permission.APP_BROADCAST", null);

        inIntent = getIntent();
        setHeader(R.layout.tabheader);

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);

        // The Journal tab is the starting tab: button1 is marked selected and JournalActivity runs
        // as root, which destroys any stacked screens first.
        findViewById(R.id.button1).setSelected(true);
        this.resId = R.id.button1;
        Intent intent = new Intent(this, JournalActivity.class);
        this.runAsRoot(intent, "SkinJournal");


        // With the showdialog extra, the Reminders tab opens at once, and because showDialog is
        // still true the message reaches RemindersActivity.
        if (getIntent().getBooleanExtra("showdialog", false)) {
            onClick(findViewById(R.id.button2));
        }

        // Runs after the root is up, so the launching intent's extras act on top of, or in place
        // of, the Journal tab.
        handleIntent(getIntent());

        aboutButton = (Button)findViewById(R.id.button4);
    }

    @Override
    public void onClick(View v) {
        // Unselects the previous button before recording the new id; clicking the selected button
        // again reselects it and reloads the tab.
        findViewById(this.resId).setSelected(false);
        this.resId = v.getId();
        findViewById(this.resId).setSelected(true);

        Intent intent;
        // Pops every screen above the root, detaching each one from this controller before
        // destroying it; removeAllElements then drops the root entry too, so the chosen tab's
        // screen becomes the only entry.
        while (stack.size() > 1) {
            Intent lastIntent = stack.pop();
            LocalActivityManager m = getLocalActivityManager();
            ((NavActivity)m.getActivity(lastIntent.getStringExtra("UniqueID"))).setController(null);
            m.destroyActivity(lastIntent.getStringExtra("UniqueID"), true);
        }
        stack.removeAllElements();
        switch (v.getId()) {

            case R.id.button1:
                intent = new Intent(this, JournalActivity.class);
                this.runActivity(intent, "SkinJournal");
                break;
            case R.id.button2:
                intent = new Intent(this, RemindersActivity.class);
                // Forwards the launching intent's message only once; clearing showDialog means the
                // next Reminders click carries no dialog.
                if (showDialog) {
                    intent.putExtra("message", getIntent().getStringExtra("message"));
                    intent.putExtra("showdialog", true);
                    showDialog = false;
                }
                this.runActivity(intent, "Reminders");
                break;
            case R.id.button3:

                //Flurry Event Code
                if (!FLURRY_API_KEY.equals("")){
                    FlurryAgent.onEvent(TIPS_VIEW_FLURRY_EVENT);
                }

                intent = new Intent(this, TipsActivity.class);
                this.runActivity(intent, "Tips");
                break;
            case R.id.button4:
                dialogSingleton.shouldShow = true;

                intent = new Intent(this, AboutActivity.class);
                this.runActivity(intent, "About");
                break;
            case R.id.button5:
                intent = new Intent(this, SafetyActivity.class);
                this.runActivity(intent, "Safety");
                break;

        }
        Log.v("stack size", String.valueOf(stack.size()));

    }

    @Override
    public void onBackPressed() {
        // With only the root left, the parent's back press finishes this controller, so the
        // receiver is unregistered here; onDestroy catches the repeat unregister.
        if (stack.size() == 1) {
            unregisterReceiver(mReceiver);
        }
        super.onBackPressed();
    }


    /**
     * Registered in onCreate; each broadcast it receives is handled exactly like a new launch
     * intent.
     */
    public class FinishThisReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("finishThisReceiver, received broadcast", intent.toString() + "data = " + intent.getDataString());
            handleIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.v ("onNewIntent", intent.toString() + "data = " + intent.getDataString());
        handleIntent(intent);
    }

    /**
     * The checks run in turn and do not exclude each other: finish_this does not return, so later
     * checks still run on the same intent. A notification extra opens RateYourSkinActivity on top.
     * Otherwise the intent is stored in inIntent, and a MoveToTab value from 0 to 4 clicks the
     * matching header button; any other value does nothing.
     */
    public void handleIntent(Intent data) {

        if (data.hasExtra("finish_this")) {
            // onDestroy also unregisters, and the IllegalArgumentException from that second
            // attempt is caught there.
            unregisterReceiver(mReceiver);
            clearMemory();
            finish();
        }

        if (data.hasExtra("showDetails")) {
            Intent photoDetails = new Intent(getBaseContext(), PhotoDetailActivity.class);
            photoDetails.putExtras(data);
            this.runActivity(photoDetails, "photo details");
        }
        if (data.hasExtra("notification")) {
            Log.v("handling intent", "notification");
            Intent rateYourSkin = new Intent(getBaseContext(), RateYourSkinActivity.class);
            rateYourSkin.putExtras(data);
            this.runActivity(rateYourSkin, "RateYourSkinActivity");
        } else {
            inIntent = data;
            if (data.hasExtra("MoveToTab")) {
                // Uses performClick so the tab switch runs the same onClick path as a tap,
                // including button selection and stack teardown.
                switch (data.getIntExtra("MoveToTab", 0)) {
                    case 0:
                        findViewById(R.id.button1).performClick();
                        break;
                    case 1:
                        findViewById(R.id.button2).performClick();
                        break;
                    case 2:
                        findViewById(R.id.button3).performClick();
                        break;
                    case 3:
                        findViewById(R.id.button4).performClick();
                        break;
                    case 4:
                        findViewById(R.id.button5).performClick();
                        break;
                    default:
                        break;

                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Still registered when the system destroys this controller without a back press or a
        // finish broadcast.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException alreadyUnregistered) {
        }
        super.onDestroy();
    }



    /**
     * Returns null once the controller is finishing, so callers must check the result. Inside a
     * tab host the parent activity is used as the dialog context. Without a listener, OK only
     * cancels the dialog, and the dialog is already showing when it is returned.
     */
    public AlertDialog makeDialog(String message, String title, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return null;
        }
        Context c = this;
        if (getParent() != null) {
            c = getParent();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(message)
                .setCancelable(true)
                .setTitle(title)
                .setPositiveButton("OK", listener == null?new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }: listener);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Needs a controller's onCreate to have run first, since aboutButton is only assigned there.
     */
    public static void enableAboutButton(){
        aboutButton.setEnabled(true);
    }



}
