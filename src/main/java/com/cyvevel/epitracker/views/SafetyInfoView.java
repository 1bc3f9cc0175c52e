/*
 * Shows the safety text as black, linked, scrollable text on a white, full-size background, with
 * padding scaled by screen density and the shared Arial font.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;

public class SafetyInfoView extends RelativeLayout 
{
	public SafetyInfoView(Context context) 
	{
		super(context);
		
		// One params object, match parent both ways, is used for both the scroll view and its text
		// child.
		RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.WHITE);
		
		this.addView(scrollView);
		
		TextView textView = new TextView(context);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLayoutParams(params);
		textView.setTextColor(Color.BLACK);
		
		textView.setText(ViewUtils.getTextTrademarkEnhanced(
				getResources().getText(R.string.safety_info)));
		
		// Pixel units, because getDimension already returns pixels for the current screen.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimension(R.dimen.content_text_size));
		
		// Adds 3 pixels of extra spacing per line and keeps the multiplier at 1.
		textView.setLineSpacing(3f, 1f);
		
		textView.setTypeface(FontsSingleton.getInstance().getArial());
		
		textView.setLinkTextColor(Color.BLACK);
		textView.setBackgroundColor(Color.WHITE);
		
		// 10 density-independent units; for example, density 2.0 gives 20 pixels.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		
		scrollView.addView(textView);
	}
}
