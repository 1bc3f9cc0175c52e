/*
 * Hosts child activities inside one window as a stack. runActivity starts a screen through the
 * LocalActivityManager, shows its decor view in ContentView and pushes its intent. onBackPressed
 * pops the top screen, destroys it and restores the one below. Each intent carries a UniqueID
 * extra used as the manager's id, and each screen brought to the front is given this controller
 * through NavActivity while the one leaving gets null. goToRoot, clearMemory and runAsRoot tear
 * the stack down, and menu calls go to the current child.
 */
package com.cyvevel.epitracker;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_2.RemindersActivity;
import com.cyvevel.epitracker.tab_3.TipsActivity;
import com.cyvevel.epitracker.tab_4.AboutActivity;
import com.cyvevel.epitracker.tab_5.SafetyActivity;

import java.util.Date;
import java.util.Iterator;
import java.util.Stack;

public class NavigationController extends ActivityGroup {
	/**
	 * The bottom entry is the root screen, and each pushed intent carries the UniqueID the manager
	 * knows it by.
	 */
	protected Stack<Intent> stack = new Stack<Intent>();

	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.navlayer);
		// "Tab" 1 to 5, set by MasterTabActivity, runs that tab's first screen as the root.
		Class<?>[] screens = {JournalActivity.class, RemindersActivity.class, TipsActivity.class, AboutActivity.class, SafetyActivity.class};
		String[] ids = {"SkinJournal", "Reminders", "Tips", "About", "Safety"};
		int tab = getIntent().getIntExtra("Tab", 0);
		if (tab >= 1 && tab <= 5) {
			runActivity(new Intent(this, screens[tab - 1]), ids[tab - 1]);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// Platforms older than API level 5 have no onBackPressed dispatch,
		// so the back key is routed to it here.
		int sdkVersion = Build.VERSION.SDK_INT;
		// Only the first key event counts, so holding back down does not pop several screens.
		if (sdkVersion < 5 &&
			keyCode == KeyEvent.KEYCODE_BACK &&
			event.getRepeatCount() == 0) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	public void onBackPressed() {
		Intent i;
		try{
			// Popping an empty stack throws EmptyStackException, and the catch just finishes.
			i = stack.pop();
		}catch(Throwable t){
			finish();
		return;
		}
		
		// Finishes when the popped screen was the last entry, or when its id is exactly bla.
		if(stack.size() == 0 || i.getStringExtra("UniqueID").equals("bla")){
			finish();
			
		}else{
			final LocalActivityManager m = getLocalActivityManager();

			try{
				((NavActivity)m.getCurrentActivity()).setController(null);
				// A screen whose id is exactly Plan A Night is detached but left alive; every
				// other popped screen is destroyed.
				if(i.getStringExtra("UniqueID").compareTo("Plan A Night") != 0) {
					m.destroyActivity(i.getStringExtra("UniqueID"), true);
				}
			}catch(Throwable t){}

			Intent j = stack.peek();

			// Starting under an id the manager already holds reuses the screen registered under
			// that id instead of building a new one.
			Window w = m.startActivity(j.getStringExtra("UniqueID"), j);
			setContent(w.getDecorView());

			
			try{ ((NavActivity)m.getCurrentActivity()).setController(this);}catch(Throwable t){}
		}
	}
	/**
	 * Drops only the top entry; the screen keeps running and stays on display.
	 */
	public void finishSelf(){
		stack.pop();
	}				 
	public void runActivity(Intent i, String uniqueID) {
		// Every id except About gets the current time in milliseconds appended, so each run
		// registers a new screen; About keeps one fixed id and is reused.
		if (uniqueID.compareTo("About") != 0) {
			uniqueID += new Date().getTime();
		}
		i.putExtra("UniqueID", uniqueID);

		final LocalActivityManager m = getLocalActivityManager();
		Activity old = null;
		Activity current = null;
		
		try{
			((NavActivity)m.getCurrentActivity()).setController(null);
			old = m.getCurrentActivity();
		}catch(Throwable t){}
			
		Window w = m.startActivity(uniqueID, i);
		setContent(w.getDecorView());
		try{ ((NavActivity)m.getCurrentActivity()).setController(this);
		current	= m.getCurrentActivity();
		}catch(Throwable t){}

		// only push when a different activity was brought to the front
		if(old == null || current != old){
			stack.push(i);
		}
	}


	public void goToRoot() {
		// Throws when the stack is empty. The root is restarted under its original UniqueID and
		// fills ContentView, as every pushed screen does.
		Intent i = stack.get(0);
		// The screens above the root are detached and destroyed from the top down.
		while(stack.size() > 1) {
			Intent j = stack.pop();
			LocalActivityManager m = getLocalActivityManager();
			((NavActivity)m.getActivity(j.getStringExtra("UniqueID"))).setController(null);
			m.destroyActivity(j.getStringExtra("UniqueID"), true);
		}
		stack.removeAllElements();
		LocalActivityManager m = getLocalActivityManager();
		stack.push(i);
		Window w = m.startActivity(i.getStringExtra("UniqueID"), i);
		setContent(w.getDecorView());
		try{ ((NavActivity)m.getCurrentActivity()).setController(this);}catch(Throwable t){}
	}
	
	/**
	 * Same teardown as goToRoot, but the root screen is left running and the stack ends up empty.
	 */
	public void clearMemory() {

		while(stack.size() > 1) {
			Intent j = stack.pop();
			LocalActivityManager m = getLocalActivityManager();
			((NavActivity)m.getActivity(j.getStringExtra("UniqueID"))).setController(null);
			m.destroyActivity(j.getStringExtra("UniqueID"), true);
		}
		stack.removeAllElements();
	}
	
	public void setTitle(String title) {
		try {
			TextView t = (TextView)findViewById(R.id.title);
			t.setText(title);
		}
		catch(Exception e) {}

	}
	
	public void setContent(View v) {
		// FILL_PARENT makes the child fill ContentView; earlier views are removed first, so only
		// one screen shows.
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		((FrameLayout)findViewById(R.id.ContentView)).removeAllViews();
		((FrameLayout)findViewById(R.id.ContentView)).addView(v);
	}

	public void setContent(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResId, null);

		setContent(view);
	}

	/**
	 * The header area is made visible each time a header is set.
	 */
	public void setHeader(View v) {
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout)findViewById(R.id.Header)).removeAllViews();
		((LinearLayout)findViewById(R.id.Header)).addView(v);
		((LinearLayout)findViewById(R.id.Header)).setVisibility(View.VISIBLE);
	}
	
	public void setHeader(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResId, null);

		setHeader(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// The menu is cleared and then rebuilt by the current child each time.
		return getCurrentActivity().onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return getCurrentActivity().onOptionsItemSelected(item);
	}


    /**
     * Every stacked screen, root included, is detached and destroyed before the new screen starts
     * as the only entry.
     */
    public void runAsRoot (Intent i, String uniqueID) {
        Iterator<Intent> iter = stack.iterator();
        while (iter.hasNext()) {
            Intent intent = iter.next();
            LocalActivityManager m = getLocalActivityManager();
            ((NavActivity)m.getActivity(intent.getStringExtra("UniqueID"))).setController(null);
            m.destroyActivity(intent.getStringExtra("UniqueID"), true);
        }
        stack.clear();
        this.runActivity(i, uniqueID);
    }
}
