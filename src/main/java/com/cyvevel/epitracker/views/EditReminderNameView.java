/*
 * Shows a single-line text field over a background image and copies each edit of the field into
 * the name of the Reminder given to setReminder. That reminder's current name appears only as the
 * hint, never as editable text.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;
import com.fuzz.android.DeviceInfo;

public class EditReminderNameView extends RelativeLayout implements TextWatcher{

	private EditText nameInput;
	/**
	 * Null until setReminder runs; afterTextChanged writes into it, so setReminder has to come
	 * before any typing.
	 */
	Reminder mReminder;
	public EditReminderNameView(Context context) {
		super(context);


		nameInput = new EditText(context);


		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,DeviceInfo.DENSITY*60);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(25, DeviceInfo.DENSITY*30, 25, 0);
		nameInput.setId(777);
		nameInput.setSingleLine(true);
		// The hint starts from the application's shared reminder; setReminder later replaces it
		// with the given reminder's name.
		nameInput.setHint(Html.fromHtml(EpiApplication.getSharedReminder().name));
		nameInput.setLayoutParams(params);
		addView(nameInput);

		ImageView background = new ImageView(context);
		background.setImageResource(R.drawable.editbg);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(background,params1);
		nameInput.addTextChangedListener(this);
	}
	
	public void setReminder(Reminder inSharedReminder){
		mReminder = inSharedReminder;
		nameInput.setHint(Html.fromHtml(mReminder.name));
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Reads the whole field rather than the changed span, so the stored name matches the full
		// typed text; an emptied field stores an empty name.
		mReminder.name = nameInput.getText().toString();
		
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token tells the input method which window's soft keyboard to close.
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		
	}

}
