/*
 * Lays out 42 calendar cells as six horizontal rows of seven, stacked vertically. The sixth row
 * starts invisible, and showSixRows toggles it.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fuzz.android.DeviceInfo;

import java.util.ArrayList;

public class CalendarGrid extends LinearLayout {
	private LinearLayout row6;

	/**
	 * cells must hold at least 42 entries or get(i) throws IndexOutOfBoundsException; entries past
	 * index 41 are ignored. A cell that already has a parent makes addView throw.
	 */
	public CalendarGrid(Context context, ArrayList<CalendarCell> cells) {
		super(context);
		setOrientation(VERTICAL);

		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, DeviceInfo.dip(3));
		
		LinearLayout row1 = new LinearLayout(context);
		row1.setOrientation(HORIZONTAL);
		row1.setLayoutParams(params);
		addView(row1);
		
		LinearLayout row2 = new LinearLayout(context);
		row2.setOrientation(HORIZONTAL);
		row2.setLayoutParams(params);
		addView(row2);
		
		LinearLayout row3 = new LinearLayout(context);
		row3.setOrientation(HORIZONTAL);
		row3.setLayoutParams(params);
		addView(row3);
		
		LinearLayout row4 = new LinearLayout(context);
		row4.setOrientation(HORIZONTAL);
		row4.setLayoutParams(params);
		addView(row4);
		
		LinearLayout row5 = new LinearLayout(context);
		row5.setOrientation(HORIZONTAL);
		row5.setLayoutParams(params);
		addView(row5);
		
		row6 = new LinearLayout(context);
		row6.setOrientation(HORIZONTAL);
		row6.setLayoutParams(params);
		addView(row6);
		
		// The layoutparams for all the rows' cells
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// All cells share this one params object, which gives each cell a 5 dp gap on its right.
		params.setMargins(0, 0, DeviceInfo.dip(5), 0);
		
		// Place the 42 cells, seven per row; i = row begin. 0,7,14,21 etc.
		// Add each cell to its respective row.
		for (int i = 0; i < 7; i++)
		{
			// Cell i goes into row i / 7 + 1; for example, cell 23 lands in row 4, which holds
			// cells 21 to 27.
			cells.get(i).setLayoutParams(params);
			row1.addView(cells.get(i));
		}
		for (int i = 7; i < 14; i++)
		{
			cells.get(i).setLayoutParams(params);
			row2.addView(cells.get(i));
		}
		for (int i = 14; i < 21; i++)
		{
			cells.get(i).setLayoutParams(params);
			row3.addView(cells.get(i));
		}
		for (int i = 21; i < 28; i++)
		{
			cells.get(i).setLayoutParams(params);
			row4.addView(cells.get(i));
		}
		for (int i = 28; i < 35; i++)
		{
			cells.get(i).setLayoutParams(params);
			row5.addView(cells.get(i));
		}
		for (int i = 35; i < 42; i++)
		{
			cells.get(i).setLayoutParams(params);
			row6.addView(cells.get(i));
		}

		// INVISIBLE keeps the row's space, so the grid has the same height whether five or six
		// rows show.
		row6.setVisibility(View.INVISIBLE);

	}
	
	public void showSixRows(boolean shouldShowSixRows) {
		if (shouldShowSixRows) {
			row6.setVisibility(View.VISIBLE);
		}
		else {
			row6.setVisibility(View.INVISIBLE);
		}
	}
}
