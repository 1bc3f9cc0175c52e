/*
 * Draws a month calendar of 42 cells under a header holding the month name, previous and next
 * arrows and a Sunday-first row of weekday letters. The fields currentDisplayCalendar, offset and
 * numberOfDaysInMonth describe the shown month. The month-step methods update them, and
 * createCells then repaints every cell from them, the shared photo list, today's date and the
 * install date. Arrow clicks post the forward or backward runnable to the handler given through
 * setHandler, so setHandler must come before the arrows are used. Cells holding a photo open its
 * detail screen, and today's cell opens the camera while no photo has been taken today.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.helpers.PhotoTracker;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.PhotoDetailActivity;
import com.fuzz.android.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class EpiCalendarView extends RelativeLayout implements View.OnClickListener{

	private TextView calendarMonth;
	private CalendarGrid calendarGrid;
	private Calendar currentDisplayCalendar;
	private ImageView next,previous;
	private RelativeLayout calendarNavigationLayout;
	int firstWeekdayOfMonth;
	/**
	 * Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so offset is the count of blank
	 * leading cells in a Sunday-first row: a month starting on Wednesday (4) has offset 3, putting
	 * day 1 in cell 3.
	 */
	private int offset;
	String[] monthName = {"January", "February",
			"March", "April", "May", "June", "July",
			"August", "September", "October", "November",
	"December"};
	 
	/**
	 * Set only by setHandler; onClick posts the runnables here, so setHandler has to be called
	 * first.
	 */
	Handler mHandler;
	 /**
	  * Steps one month on, relabels the header and repaints, in that order because createCells
	  * reads the offset and day count that the step recomputes.
	  */
	 Runnable forward = new Runnable() {
	        public void run() {
	           
	            setCalendarToNextMonth();
	            calendarMonth.setText(monthName[currentDisplayCalendar.get(Calendar.MONTH)]);
	            createCells(getContext());
	        
	        }
	    };
	    
	    /**
	     * Same sequence as forward, stepping one month back.
	     */
	    Runnable backward = new Runnable() {
	        public void run() {
	           
	            setCalendarToPreviousMonth();
	            calendarMonth.setText(monthName[currentDisplayCalendar.get(Calendar.MONTH)]);
	            createCells(getContext());
	           

	        }
	    };
	/**
	 * Captured once when the view is built; the grey past days, today's reminder cell and the test
	 * for whether the shown month lies in the past are all judged against it.
	 */
	Calendar currentCalendar = Calendar.getInstance();
	private EpiApplication instance = EpiApplication.getInstance();
	private Calendar installCalendar = instance.getInstallCalendar();
	/**
	 * Read once at construction; refreshUnderlyingData reloads photos but not this flag.
	 */
	private boolean tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();
	 /**
	  * Holds the singleton's list reference itself; refreshUnderlyingData re-reads the reference
	  * so a replaced list is picked up.
	  */
	 ArrayList<PhotoObject> photos    = PhotoListSingleton.getInstance().photos;
	int numberOfDaysInMonth;
    ArrayList<CalendarCell> cells;
	/**
	 * Static and reassigned by every constructor, so all instances share the last font loaded;
	 * createCalendarNavigation reads it, which is why the constructor sets it first.
	 */
	public static Typeface font;


	public EpiCalendarView(Context context) {
		super(context);
		font = FontsSingleton.getInstance().getArial();
		currentDisplayCalendar = Calendar.getInstance();
		// Pinned to day 1 and kept there by both month-step methods, so later set(MONTH) calls
		// never roll a day such as the 31st into the following month, and DAY_OF_WEEK now gives
		// the weekday the month starts on.
		currentDisplayCalendar.set(Calendar.DATE, 1);
	     firstWeekdayOfMonth = currentDisplayCalendar.get(Calendar.DAY_OF_WEEK);
		 offset = firstWeekdayOfMonth - 1;
		 numberOfDaysInMonth = currentDisplayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		 cells = new ArrayList<CalendarCell>();


		// 42 cells make six rows of seven, the most any month needs: offset at most 6 plus 31 days
		// is 37.
		for(int i = 0; i < 42; i++){

			cells.add(new CalendarCell(context));
		}
		
		
        // Must run before createCells, which enables or disables the previous arrow built here,
        // and before the header params below, which replace the params it set.
        createCalendarNavigation(context);
        
     
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        
        
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      
       
        // 50 is the id createCalendarNavigation gives the header layout, so the grid sits under
        // the header.
        params.addRule(RelativeLayout.BELOW,50);
      
        
        calendarGrid = new CalendarGrid(context,cells);
        
        
        calendarGrid.setLayoutParams(params);
        // The header's ALIGN_LEFT and ALIGN_RIGHT rules below point at 159, so the header spans
        // the grid's width.
        calendarGrid.setId(159);
       
        addView(calendarGrid, 0);
       
       
        createCells(context);
        
        RelativeLayout.LayoutParams navigationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        	
        
    

        navigationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        navigationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        navigationParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
      
            navigationParams.addRule(RelativeLayout.ALIGN_LEFT,159);
        
            navigationParams.addRule(RelativeLayout.ALIGN_RIGHT,159);

       
        navigationParams.setMargins(0,0,0,7);
        calendarNavigationLayout.setLayoutParams(navigationParams);
      


    }

	private void createCells(Context context){
		
		if(currentDisplayCalendar.get(Calendar.YEAR) == installCalendar.get(Calendar.YEAR)){
			if(currentDisplayCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)){
				if(installCalendar.get(Calendar.MONTH) < currentCalendar.get(Calendar.MONTH)){
				
				}
			}
		}
		// A sixth row is shown only when the month spills past 35 cells: a 31-day month starting
		// Friday has offset 5, and 5 + 31 = 36 needs it, while a 30-day month starting Sunday
		// fills 30 cells and keeps five rows.
		calendarGrid.showSixRows(offset+numberOfDaysInMonth > 35);
		// Handlers set for the month shown before are dropped; the passes below set this month's.
		for (CalendarCell cell : cells) {
			cell.setOnClickListener(null);
		}
		
		// j is the day number written into cell i; cells offset through offset +
		// numberOfDaysInMonth - 1 hold day 1 to the last day.
		int j = 1;

        for(int i = offset; i < numberOfDaysInMonth + offset; i++){
        	cells.get(i).setText(String.valueOf(j));
            cells.get(i).setCellImage(R.drawable.calendarwhite);
            cells.get(i).setTextColor(Color.GRAY);
        	j++;
        }
        
        // Blank leading cells get the disabled look and empty text, so no number left over from
        // the month shown before remains.
        for(int i = 0; i < offset; i++ ){
        	
        	cells.get(i).setCellImage(R.drawable.calendardisabled);
            cells.get(i).setText("");
        	
        }
        // Trailing cells after the last day are cleared the same way.
        for(int i = offset + numberOfDaysInMonth; i < cells.size(); i++ ){    	
        	cells.get(i).setCellImage(R.drawable.calendardisabled);
            cells.get(i).setText("");
        	
        }
       
        
        
        // Inside these two checks only the real current month is touched: days before today turn
        // grey, today may get the reminder, and this month's photos get rating images.
        if(currentCalendar.get(Calendar.MONTH) == currentDisplayCalendar.get(Calendar.MONTH)){
            if(currentCalendar.get(Calendar.YEAR) ==currentDisplayCalendar.get(Calendar.YEAR)){

        // Covers day 1 to yesterday: with offset 3 and today the 10th the loop runs over cells 3
        // to 11, and today's cell is 10 + 3 - 1 = 12.
        for(int i = offset; i < (currentCalendar.get(Calendar.DATE)+offset)-1; i++){       	
            cells.get(i).setCellImage(R.drawable.calendargrey);
            cells.get(i).setTextColor(Color.WHITE);
        	
        }
        
        // Today's cell becomes a camera shortcut only while no photo is recorded for today; a
        // photo dated today, handled in the loop below, replaces this image and listener.
        if(tookTodaysPhoto == false){
        	cells.get((currentCalendar.get(Calendar.DATE)+offset)-1).setTextColor(Color.WHITE);
            cells.get((currentCalendar.get(Calendar.DATE)+offset)-1).setCellImage(R.drawable.calendarreminder);
            cells.get((currentCalendar.get(Calendar.DATE)+offset)-1).setOnClickListener(new OnClickListener() {

            	@Override
            	public void onClick(View v) {

            		getContext().startActivity(TakeCameraPhotoActivity.getCameraIntent(getContext()));



            	}
            });
        	
        	
        }
        
        
        
        // Photos are filtered against currentCalendar, which equals the shown month inside this
        // branch.
        for(final PhotoObject photo:photos){
        	
        	if(photo.calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) && photo.calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)){        			
    			
        		int rating = photo.rating;
        		// Day d of the month sits at cell offset + d - 1, the same mapping used for
        		// today's cell.
        		int cell = (offset + photo.calendar.get(Calendar.DATE))-1;
        		cells.get(cell).setTextColor(Color.WHITE);
        		
        		// The images run opposite to the rating, with rating 1 getting calendar5 and 5
        		// getting calendar1; any other rating keeps the cell's earlier image but still
        		// makes it clickable.
        		switch(rating){
        		
        		case 1:
        			cells.get(cell).setCellImage(R.drawable.calendar5);
        			break;
        		case 2:
        			cells.get(cell).setCellImage(R.drawable.calendar4);
        			break;
        		case 3:
        			cells.get(cell).setCellImage(R.drawable.calendar3);
        			break;
        		case 4:
        			cells.get(cell).setCellImage(R.drawable.calendar2);
        			break;
        		case 5:
        			cells.get(cell).setCellImage(R.drawable.calendar1);
        			break;
        			
        		}		
        		
        		cells.get(cell).setClickable(true);
        		cells.get(cell).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent i = new Intent(getContext(), PhotoDetailActivity.class);
        			i.putExtra("use_all_photos", true);
        			// The extra is the photo's position, looked up at click time through the
        			// photos field, so it follows a list swapped in by refreshUnderlyingData; the
        			// context has to be a NavActivity for the cast that follows.
        			i.putExtra("photo", photos.indexOf(photo));
        			((NavActivity) getContext()).getController().runActivity(i,"photo details ");
                }
            });
        	}
            
        
    }
            
            
        }
        }
        // Comparing year * 12 + month orders months across years: December of year Y gives 12Y +
        // 11, less than January of Y + 1 at 12Y + 12, so this branch runs for any month before the
        // current one.
        if(currentCalendar.get(Calendar.YEAR) * 12 + currentCalendar.get(Calendar.MONTH) > currentDisplayCalendar.get(Calendar.YEAR) * 12 + currentDisplayCalendar.get(Calendar.MONTH)){
            if (currentCalendar.get(Calendar.YEAR) >=currentDisplayCalendar.get(Calendar.YEAR)) {
            	// The bound reaches one cell past the last day; the loop after it resets every
            	// cell from offset + numberOfDaysInMonth on, so that extra cell ends up disabled
            	// again.
            	for (int i = offset; i < ( numberOfDaysInMonth + offset) + 1; i++) {
                    cells.get( i ).setCellImage( R.drawable.calendargrey );
                    cells.get( i ).setTextColor( Color.WHITE );

                }
            	  for(int i = offset + numberOfDaysInMonth; i < cells.size(); i++ ){    	
    		        	cells.get(i).setCellImage(R.drawable.calendardisabled);
    		            cells.get(i).setText("");
    		        	
    		        }
            	  
            	  // Unlike the current-month pass, photos here are matched against the shown
            	  // month, and the text is already white from the grey pass.
            	  for(final PhotoObject photo:photos){

                  	if(photo.calendar.get(Calendar.MONTH) == currentDisplayCalendar.get(Calendar.MONTH) && photo.calendar.get(Calendar.YEAR) == currentDisplayCalendar.get(Calendar.YEAR)){        			
          			
                  		int rating = photo.rating;
                  		int cell = (offset + photo.calendar.get(Calendar.DATE))-1;
                  		
                  		
                  		switch(rating){
                  		
                  		case 1:
                  			cells.get(cell).setCellImage(R.drawable.calendar5);
                  			break;
                  		case 2:
                  			cells.get(cell).setCellImage(R.drawable.calendar4);
                  			break;
                  		case 3:
                  			cells.get(cell).setCellImage(R.drawable.calendar3);
                  			break;
                  		case 4:
                  			cells.get(cell).setCellImage(R.drawable.calendar2);
                  			break;
                  		case 5:
                  			cells.get(cell).setCellImage(R.drawable.calendar1);
                  			break;
                  			
                  		}	
                  		
                        	
                  		
                  		cells.get(cell).setClickable(true);
                  		cells.get(cell).setOnClickListener(new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                        	  Intent i = new Intent(getContext(), PhotoDetailActivity.class);
                			i.putExtra("use_all_photos", true);
                			i.putExtra("photo", photos.indexOf(photo));
                			((NavActivity) getContext()).getController().runActivity(i,"photo details ");
                          }
                      });
                  			
                		}
            	  }
            	}

            }
        	
        
        // The install month is the lower bound of backward steps, so its previous arrow is shown
        // disabled; onClick repeats the check because setHandler re-enables both arrows.
        if(currentDisplayCalendar.get(Calendar.MONTH) == installCalendar.get(Calendar.MONTH)
        		&& currentDisplayCalendar.get(Calendar.YEAR) == installCalendar.get(Calendar.YEAR)){
        	
        	previous.setImageResource(R.drawable.arrowleftdisabled);
            previous.setEnabled(false);
            
        }
        	
        	else{
        		
        		previous.setImageResource(R.drawable.arrow_left_selector);
                previous.setEnabled(true);
        		
        	}
    
        
    

	}
	/**
	 * Ids given here matter elsewhere: onClick switches on 1 for previous and 3 for next, the
	 * arrows and weekday row position themselves against the label's id 2, and the grid sits below
	 * the header's id 50.
	 */
	private void createCalendarNavigation(Context context){
		
		calendarNavigationLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        
        params.setMargins(0,0,0,7);
        calendarNavigationLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		calendarMonth = new TextView(context);
		params1.setMargins(20, 20, 20, 0);
		
		calendarMonth.setTextColor(Color.BLACK);
		calendarMonth.setTypeface(font,Typeface.BOLD);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The label starts at the real current month, matching currentDisplayCalendar as set in
		// the constructor.
		calendarMonth.setText(monthName[Calendar.getInstance().get(Calendar.MONTH)]);

		calendarMonth.setLayoutParams(params1);
		calendarMonth.setId(2);
		calendarNavigationLayout.addView(calendarMonth);
		
		previous = new ImageView(context);
		previous.setScaleType(ImageView.ScaleType.CENTER_CROP);
		previous.setImageResource(R.drawable.arrow_left_selector);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.LEFT_OF,2);
		params2.addRule(RelativeLayout.ALIGN_BOTTOM,2);
		// Both arrows start disabled; setHandler enables them once a handler exists.
		previous.setEnabled(false);
		params2.setMargins(0, DeviceInfo.DENSITY*15, 0, 0);
        previous.setLayoutParams(params2);
        previous.setId(1);	
        previous.setOnClickListener(this);
        calendarNavigationLayout.addView(previous);
		
		next = new ImageView(context);
		next.setScaleType(ImageView.ScaleType.CENTER_CROP);
		next.setImageResource(R.drawable.arrow_right_selector);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		params3.addRule(RelativeLayout.RIGHT_OF,2);
		params3.addRule(RelativeLayout.ALIGN_BOTTOM,2);
        params3.setMargins(0, DeviceInfo.DENSITY*15, 0, 0);
        next.setEnabled(false);
        next.setLayoutParams(params3);
        next.setClickable(true);
        next.setId(3);
        next.setOnClickListener(this);        
        calendarNavigationLayout.addView(next);
        
        addView(calendarNavigationLayout);
        
        calendarNavigationLayout.setId(50);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        
        params4.addRule(RelativeLayout.BELOW,2);
        params4.setMargins(0, DeviceInfo.DENSITY*14, 0, 0);
        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setLayoutParams(params4);
        calendarNavigationLayout.addView(weekdays);
        
        
        
        // Zero width with weight 1 gives each of the seven letters an equal share of the row,
        // Sunday first to match how offset places day 1.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
        
        TextView weekday = new TextView(context);
        weekday.setTextColor(Color.BLACK);
		weekday.setText("S");
		weekday.setTypeface(font,Typeface.BOLD);
		weekday.setTextSize(10.0f);
		weekday.setGravity(Gravity.CENTER_HORIZONTAL);
		weekday.setLayoutParams(linearParams);
        weekdays.addView(weekday);
        
        TextView weekday1 = new TextView(context);
        weekday1.setTextColor(Color.BLACK);
        weekday1.setTypeface(font,Typeface.BOLD);
		weekday1.setTextSize(10.0f);
		weekday1.setLayoutParams(linearParams);
		weekday1.setText("M");
		weekday1.setGravity(Gravity.CENTER_HORIZONTAL);

        weekdays.addView(weekday1);
        
        TextView weekday2 = new TextView(context);
        weekday2.setLayoutParams(linearParams);
        weekday2.setTypeface(font,Typeface.BOLD);
		weekday2.setTextSize(10.0f);
        weekday2.setTextColor(Color.BLACK);
		weekday2.setText("T");
		weekday2.setGravity(Gravity.CENTER_HORIZONTAL);

        weekdays.addView(weekday2);
        
        
        TextView weekday3 = new TextView(context);
        weekday3.setLayoutParams(linearParams);
        weekday3.setTypeface(font,Typeface.BOLD);
		weekday3.setTextSize(10.0f);
        weekday3.setTextColor(Color.BLACK);
		weekday3.setText("W");
		weekday3.setGravity(Gravity.CENTER_HORIZONTAL);

        weekdays.addView(weekday3);
        
     
        TextView weekday4 = new TextView(context);
        weekday4.setLayoutParams(linearParams);
        weekday4.setTypeface(font,Typeface.BOLD);
		weekday4.setTextSize(10.0f);
        weekday4.setTextColor(Color.BLACK);
		weekday4.setText("T");
		weekday4.setGravity(Gravity.CENTER_HORIZONTAL);

        weekdays.addView(weekday4);
        
        TextView weekday5 = new TextView(context);
        weekday5.setLayoutParams(linearParams);
        weekday5.setTypeface(font,Typeface.BOLD);
        weekday5.setTextColor(Color.BLACK);
		weekday5.setGravity(Gravity.CENTER_HORIZONTAL);
		weekday5.setTextSize(10.0f);
		weekday5.setText("F");
        weekdays.addView(weekday5);
        
        TextView weekday6 = new TextView(context);
        weekday6.setTypeface(font,Typeface.BOLD);
		weekday6.setTextSize(10.0f);
        weekday6.setLayoutParams(linearParams);
        weekday6.setTextColor(Color.BLACK);
		weekday6.setGravity(Gravity.CENTER_HORIZONTAL);
		weekday6.setText("S");
        weekdays.addView(weekday6);

	}

	
	@Override
	public void onClick(View v) {
		
		// Only the previous and next arrows are registered with this listener, so ids 1 and 3 are
		// the only cases.
		switch(v.getId()){
		case 1:
            // A backward step is blocked only when both month and year equal the install date; the
            // same month in another year still steps back.
            if(currentDisplayCalendar.get(Calendar.MONTH) == installCalendar.get(Calendar.MONTH)){
                if (currentDisplayCalendar.get( Calendar.YEAR) != installCalendar.get( Calendar.YEAR)) {
                    mHandler.postDelayed(backward, 0);
                }
            } else
            {

					mHandler.postDelayed(backward, 0);
				}

			break;
        case 3:
            AnimationUtils.loadAnimation( this.getContext(), R.anim.hide_text_anim );

            // Forward steps have no upper bound; postDelayed with zero delay queues the step on
            // the handler instead of running it inside the click.
            mHandler.postDelayed(forward, 0);

			break;
		}
		
	}

	  private void setCalendarToNextMonth() {
		  	int currentMonth = currentDisplayCalendar.get(Calendar.MONTH);
	        int maxNumberOfMonths = currentDisplayCalendar.getActualMaximum(Calendar.MONTH);
	        // The last month index (11 in the Gregorian calendar) wraps to month 0, and the year
	        // is raised by one before the month is set.
	        int actualMonth = currentMonth == maxNumberOfMonths ? 0 : currentMonth+1;
	        
	        if (actualMonth == 0)
	        {
	            currentDisplayCalendar.set(Calendar.YEAR, currentDisplayCalendar.get(Calendar.YEAR) + 1); 
	        }
	        
	        currentDisplayCalendar.set(Calendar.MONTH, actualMonth);
	        currentDisplayCalendar.set(Calendar.DATE, 1);
	       

	        // These three fields are what createCells reads, so they must be refreshed before it
	        // runs.
	        firstWeekdayOfMonth = currentDisplayCalendar.get(Calendar.DAY_OF_WEEK);

	        offset = firstWeekdayOfMonth - 1;

	        numberOfDaysInMonth = currentDisplayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

	
	    }

	    /**
	     * January moves to the last month of the previous year, any other month to the one before;
	     * the day is reset to 1 and the derived fields recomputed as in the forward step.
	     */
	    private void setCalendarToPreviousMonth() {
	    	int currentMonth = currentDisplayCalendar.get(Calendar.MONTH);
	    	int actualMonth = 0;
	    	
	    	if (currentMonth == 0){
	            currentDisplayCalendar.set(Calendar.YEAR, currentDisplayCalendar.get(Calendar.YEAR) - 1);       
	            actualMonth = currentDisplayCalendar.getActualMaximum(Calendar.MONTH);    
	        }
	        else
	        {
	            actualMonth = currentMonth - 1;
	        }
	        
	        
	        
	        currentDisplayCalendar.set(Calendar.MONTH, actualMonth);
	        currentDisplayCalendar.set(Calendar.DATE, 1);
	       
	        
	        firstWeekdayOfMonth = currentDisplayCalendar.get(Calendar.DAY_OF_WEEK);

	        offset = firstWeekdayOfMonth - 1;

	        numberOfDaysInMonth = currentDisplayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

	      

	        
	    }
	    
	    /**
	     * Re-reads the photo list reference and repaints, while currentCalendar and
	     * tookTodaysPhoto keep their values from construction.
	     */
	    public void refreshUnderlyingData(){
	    	photos = PhotoListSingleton.getInstance().photos;
	        createCells(getContext());
	        invalidate();
	    	
	    }
	    
	    /**
	     * Enables both arrows whatever month is shown, including previous on the install month,
	     * where onClick's own check stops the step.
	     */
	    public void setHandler(Handler handler){
	    	
	    	mHandler = handler;
	    	previous.setEnabled(true);
            next.setEnabled(true);
	    }
	}
