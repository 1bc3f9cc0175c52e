/*
 * Drives the skin journal screen: four tab buttons swap the content of a SkinJournalView between a
 * photo list, a calendar, a photo grid and a horizontally paging graph, each built lazily on first
 * use and refreshed on resume. All four read the shared PhotoListSingleton, and the
 * tookTodaysPhoto flag decides whether list and grid start with an extra camera entry, which
 * shifts every photo index by one. Header buttons switch the list or grid into an edit mode with
 * edit adapters and return through a commit of the photo list. The reset dialog wipes stored data.
 * Rating requests arrive by broadcast or activity result and are forwarded to the rating screen.
 */
package com.cyvevel.epitracker.tab_1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.DataWipedActivity;
import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.arrays.NaturalOrderComparator;
import com.cyvevel.epitracker.globals.FZConfig;
import com.cyvevel.epitracker.helpers.PhotoTracker;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.services.ReminderReceiver;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.views.EpiCalendarView;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.GraphView;
import com.cyvevel.epitracker.views.NoPhotosView;
import com.cyvevel.epitracker.views.PhotoGridView;
import com.cyvevel.epitracker.views.PhotoListItemBase;
import com.cyvevel.epitracker.views.PhotoListItemEditView;
import com.cyvevel.epitracker.views.PhotoListView;
import com.cyvevel.epitracker.views.PhotoThumbnailEditView;
import com.cyvevel.epitracker.views.PhotoThumbnailView;
import com.cyvevel.epitracker.views.ProgressTimeLapseDialog;
import com.cyvevel.epitracker.views.ResetDialog;
import com.cyvevel.epitracker.views.SkinJournalView;
import com.flurry.android.FlurryAgent;
import com.fuzz.android.concurrent.WorkQueue;
import com.fuzz.android.ui.ClickableActivity;
import com.fuzz.android.ui.PagingLayout;
import com.fuzz.android.ui.PagingScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * One instance is the listener for header buttons, list and grid items, both dialogs and the graph
 * popup, so its callbacks branch on view ids, positions and dialog classes instead of using
 * separate listener objects.
 */
public class JournalActivity extends EpiTrackerControllerActivity implements AdapterView.OnItemClickListener,
      View.OnClickListener, ClickableActivity, DialogInterface.OnClickListener, ImagePopupWindow.OnDismissListener
{
   private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private static final String CALENDAR_VIEW_FLURRY_EVENT="CALENDAR VIEW";
   private static final String GALLERY_VIEW_FLURRY_EVENT="GALLERY VIEW";
   private static final String GRAPH_VIEW_FLURRY_EVENT="GRAPH VIEW";
   private static final String CREATE_TIME_LAPSE_FLURRY_EVENT="CREATE TIME LAPSE";
   private static final String TAG = "JournalActivity";
   private PhotoListSingleton instance;
   private SkinJournalView baseView;
   private EpiCalendarView calendarView;
   private PhotoListView photoListView;
   private PhotoGridView photoGridView;
   private PagingScrollView graphView;
   private GenericHeader header;
   private NoPhotosView noPhotosView;
   /**
    * Adapters are created the first time their tab is opened and set to null in onDestroy;
    * onResume refreshes one only after checking that the view it belongs to exists.
    */
   PhotosAdapter mPhotosAdapter;
   GalleryAdapter mGalleryAdapter;
   GraphAdapter mGraphAdapter;
   GalleryEditAdapter mGalleryEditAdapter;
   /**
    * Refers to the singleton's photos list, is re-read in onResume, and is used by the empty
    * checks and the edit adapters.
    */
   ArrayList<PhotoObject> photos;
   /**
    * True while today's photo is not taken; the edit and done branches of onClick use it to hide
    * or show view 298, which onClick handles as the camera button.
    */
   boolean hasHeader = false;
   /**
    * Chooses whether the edit and done header buttons act on the grid (true) or on the list
    * (false).
    */
   boolean showingGallery = false;
   /**
    * Created on the first graph bar tap in clickedButton, then dismissed on tab changes, touches,
    * graph scrolls, edit actions and pause.
    */
   private ImagePopupWindow mPopup;
   public SharedPreferences sharedPreferences;
   /**
    * Shared by all adapters: the PhotosAdapter refresh reads it from preferences and the other
    * paths read it from PhotoTracker. While it is false, list and grid positions are one ahead of
    * photo indexes because of the leading camera entry.
    */
   private boolean tookTodaysPhoto;

   /**
    * Id of the tab button currently selected; setButtonSelected deselects findViewById(resId)
    * first, so it must always hold the id of an existing view.
    */
   int resId;

   int[] buttons = { 1, 2, 3, 4 };
   /**
    * Handles "RatePhoto" broadcasts while the activity exists; it is registered in onCreate and
    * unregistered in onDestroy.
    */
   RatePhotoReceiver mReceiver = new RatePhotoReceiver();

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      // Registered here and unregistered in onDestroy. The two calls must stay paired, because
      // unregistering a receiver that was never registered throws. Only this app may send to it.
      registerReceiver(mReceiver, new IntentFilter("RatePhoto"), getPackageName() + ".permission.APP_BROADCAST", null);

      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
      // Read before hasHeader and the adapters are set below, because each of them branches on
      // this flag.
      tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();

      //
      // Lazy Load the calendar view once onCreate is done
      // so it is ready before the user even touches the button!
      //
      Thread thread = new Thread()
      {
         // Posted from onCreate, so it runs on the main thread, where views are built, ahead of
         // any tap on the calendar button.
         public void run() {
            calendarView = new EpiCalendarView(JournalActivity.this);
            calendarView.setHandler(mHandler);
         }
      };
      mHandler.post(thread);

      // The list tab is the starting selection, so the first setButtonSelected call has a valid
      // view to deselect.
      resId = 11;

      hasHeader = !tookTodaysPhoto;

      instance = PhotoListSingleton.getInstance();
      // photos aliases the singleton's list and is not a copy, so commits and resets made through
      // the singleton show up here.
      photos = instance.photos;
      baseView = new SkinJournalView(this);
      baseView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT));

      // Content and header must be installed before the findViewById calls below, which look up
      // views these layouts create.
      setContent(baseView);

      header = new GenericHeader(this);
      header.showEditButton();
      header.setText("Skin Journal");
      setHeader(header);

      // Returning false leaves the touch unconsumed, so the view still handles it normally after
      // the popup is closed.
      baseView.setOnTouchListener(new View.OnTouchListener() {

         public boolean onTouch(View v, MotionEvent event) {

            if (mPopup != null)
               mPopup.dismiss();
            return false;
         }

      });

      // The edit button is routed to this activity's onClick, case 55.
      Button editButton = (Button) findViewById(55);
      editButton.setOnClickListener(this);

      ImageView listButton = (ImageView) findViewById(11);
      ImageView calendarButton = (ImageView) findViewById(12);
      ImageView photoGalleryButton = (ImageView) findViewById(13);
      ImageView graphButton = (ImageView) findViewById(14);

      // setAllOthersToNotSelected(11) later toggles this button off and back on, leaving it
      // selected.
      listButton.setSelected(true);

      listButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            if (mPopup != null) {
               mPopup.dismiss();
            }
            header.showEditButton();
            showingGallery = false;
            // With no photos, the list view is never built and a no-photos view is shown instead.
            if (!photos.isEmpty()) {
               // First visit only: builds the list view, attaches the adapter and routes row taps
               // to onItemClick. Later visits reuse the cached view and adapter.
               if (photoListView == null) {
                  photoListView = new PhotoListView(JournalActivity.this);
                  baseView.setContent(photoListView);
                  setAllOthersToNotSelected(v.getId());
                  ListView listView = (ListView) findViewById(90);
                  mPhotosAdapter = new PhotosAdapter(JournalActivity.this, instance.getPhotosInUse());
                  listView.setAdapter(mPhotosAdapter);
                  listView.setOnItemClickListener(JournalActivity.this);

               }
               // The list view is installed again on every visit because another tab may have
               // replaced the content since the last one.
               baseView.setContent(photoListView);
               setAllOthersToNotSelected(v.getId());
               ListView listView = (ListView) findViewById(90);
               listView.setAdapter(mPhotosAdapter);
               mPhotosAdapter.refreshUnderlyingData();
               // Re-derived on each visit because tookTodaysPhoto may have changed since onCreate.
               hasHeader = !tookTodaysPhoto;
            } else {
               // A new NoPhotosView is created on each visit; the noPhotosView field stays as it
               // was, which matters for the check in the edit branch of onClick.
               baseView.setContent(new NoPhotosView(JournalActivity.this));
               setAllOthersToNotSelected(v.getId());
            }

         }
      });

      calendarButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            if (!FLURRY_API_KEY.equals("")){
				FlurryAgent
						.onEvent(CALENDAR_VIEW_FLURRY_EVENT);
			}
            //Re-build the header
            header.removeAllButtons();
            //
            // Cancel the action (if there) - close the popup dialogs
            //
            if (mPopup != null) {
               mPopup.dismiss();
            }
            // The calendar and graph tabs hide the edit button, so onClick's edit and done cases
            // can only be reached from the list or the grid.
            header.showEditButton(false);
            showingGallery = false;

            //
            // Empty out the work queue - clear all previously added tasks
            //
            WorkQueue.getInstance().empty();
            setAllOthersToNotSelected(v.getId());
            // The runnable posted in onCreate normally builds the calendar already; this check
            // builds it if that has not happened.
            if (calendarView == null) {
               calendarView = new EpiCalendarView(JournalActivity.this);
               calendarView.setHandler(mHandler);
            }
            baseView.setContent(calendarView);
            calendarView.refreshUnderlyingData();
         }
      });

      graphButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
        	if (!FLURRY_API_KEY.equals("")){
				FlurryAgent
						.onEvent(GRAPH_VIEW_FLURRY_EVENT);
			}

            header.removeAllButtons();
            if (mPopup != null) {
               mPopup.dismiss();
            }
            header.showEditButton(false);
            showingGallery = false;
            WorkQueue.getInstance().empty();
            // First visit only: sorts a copy of the photos in use with NaturalOrderComparator, so
            // the singleton's own list keeps its order, and wraps it in the paging adapter.
            if (graphView == null) {
               graphView = new PagingScrollView(JournalActivity.this);

               ArrayList<PhotoObject> naturallyOrderedPhotos = (ArrayList<PhotoObject>) instance.getPhotosInUse()
                     .clone();
               Collections.sort(naturallyOrderedPhotos, new NaturalOrderComparator());
               mGraphAdapter = new GraphAdapter(naturallyOrderedPhotos);

               graphView.setAdapter(mGraphAdapter);
               graphView.setVisibility(View.GONE);
               mGraphAdapter.refreshUnderlyingData();
               graphView.setVisibility(View.VISIBLE);
               graphView.setBackgroundResource(R.drawable.skinchart_bg);
            }

            // Each visit rebuilds the sorted pages while the view is hidden and shows it again
            // once refreshUnderlyingData has notified the paging view.
            graphView.setVisibility(View.GONE);
            mGraphAdapter.refreshUnderlyingData();
            graphView.setVisibility(View.VISIBLE);
            baseView.setContent(graphView);
            setAllOthersToNotSelected(v.getId());
         }
      });

      photoGalleryButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
        	 if (!FLURRY_API_KEY.equals("")){
 				FlurryAgent
 						.onEvent(GALLERY_VIEW_FLURRY_EVENT);
 			}

            header.showEditButton();
            
            if (mPopup != null) {
               mPopup.dismiss();
            }
            showingGallery = true;
            if (photoGridView == null) {
               photoGridView = new PhotoGridView(JournalActivity.this);
               // The time-lapse option is shown only with at least two photos in use: one photo
               // hides it, two show it.
               photoGridView.showTimeLapse(instance.getPhotosInUse().size() > 1);
               baseView.setContent(photoGridView);

               GridView gridView = (GridView) findViewById(200);
               ArrayList<PhotoObject> photosWithTakePhotoTile = null;

               // Without today's photo, an extra entry goes in front of a shallow copy of the
               // photos in use, and that leading tile becomes the camera tile.
               if (!tookTodaysPhoto){
                  photosWithTakePhotoTile = new ArrayList<PhotoObject>();
                  photosWithTakePhotoTile.add(new PhotoObject("foo"));
                  ArrayList<PhotoObject> clonedCopy = (ArrayList<PhotoObject>) instance.getPhotosInUse().clone();
                  photosWithTakePhotoTile.addAll(clonedCopy);
               }

               mGalleryAdapter = new GalleryAdapter(JournalActivity.this, tookTodaysPhoto ? instance.getPhotosInUse()
                     : photosWithTakePhotoTile);
               gridView.setAdapter(mGalleryAdapter);
               gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     // Position 0 opens the camera only while the leading tile exists. Otherwise
                     // the photo index is position minus one, so position 3 opens photo 2; with
                     // today's photo taken, position 3 opens photo 3.
                     if (!tookTodaysPhoto && position == 0) {
                        startActivity(TakeCameraPhotoActivity.getCameraIntent(JournalActivity.this));
                     } else {
                        if (!tookTodaysPhoto) {
                           Intent i = new Intent(JournalActivity.this, PhotoDetailActivity.class);
                           i.putExtra("photo", position - 1);
                           navigationController.runActivity(i, "photo details");

                        } else {
                           Intent i = new Intent(JournalActivity.this, PhotoDetailActivity.class);
                           i.putExtra("photo", position);
                           navigationController.runActivity(i, "photo details");
                        }
                     }
                  }

               });
            }
            baseView.setContent(photoGridView);
            setAllOthersToNotSelected(v.getId());

            GridView gridView = (GridView) findViewById(200);
            gridView.setAdapter(mGalleryAdapter);
            // refreshUnderlyingData rebuilds the adapter's list from the current flag, so the grid
            // corrects itself if today's photo was taken after the adapter was built.
            mGalleryAdapter.refreshUnderlyingData();
         }
      });

      // The "photogrid" extra opens the screen directly on the gallery tab instead of the list.
      if (getIntent().hasExtra("photogrid")) {
         setupPhotoGrid();
      } else {

         // Same setup as the list button's click path, but with the list button's id passed
         // directly because no clicked view exists yet.
         if (!photos.isEmpty()) {

            if (photoListView == null) {
               photoListView = new PhotoListView(this);
               baseView.setContent(photoListView);
               setAllOthersToNotSelected(11);
               ListView listView = (ListView) findViewById(90);
               mPhotosAdapter = new PhotosAdapter(this, instance.getPhotosInUse());
               listView.setAdapter(mPhotosAdapter);
               listView.setOnItemClickListener(this);

            }
            baseView.setContent(photoListView);
            setAllOthersToNotSelected(11);
            mPhotosAdapter.refreshUnderlyingData();

            // Equivalent to hasHeader = !tookTodaysPhoto.
            if (!tookTodaysPhoto)
               hasHeader = true;
            else
               hasHeader = false;
         } else {
            // Unlike the list button path, this path caches the no-photos view in its field.
            if (noPhotosView == null) {
               noPhotosView = new NoPhotosView(this);
            }
            baseView.setContent(noPhotosView);
            setAllOthersToNotSelected(11);
         }

      }

   }

   /**
    * Despite its name, this only hands the view with this id to setButtonSelected, which deselects
    * the previous tab.
    */
   private void setAllOthersToNotSelected(int id) {
      setButtonSelected(findViewById(id));
   }

   /**
    * Deselects the previously selected button, records the new id and toggles the new one.
    * Calendar after list: view 11 is deselected, resId becomes 12 and 12 switches on. The same id
    * twice: the first step deselects the view, so the toggle turns it back on.
    */
   private void setButtonSelected(View v) {
      findViewById(resId).setSelected(false);

      resId = v.getId();

      v.invalidate();

      if (v.isSelected() == false)
         v.setSelected(true);
      else
         v.setSelected(false);

   }

   /**
    * Gallery setup for the "photogrid" launch. It differs from the gallery button path: the
    * adapter starts on the plain photo list, and the click handlers are this activity's.
    */
   private void setupPhotoGrid() {

      showingGallery = true;
      if (photoGridView == null) {
         photoGridView = new PhotoGridView(this);
         baseView.setContent(photoGridView);

         GridView gridView = (GridView) findViewById(200);
         gridView.setScrollingCacheEnabled(false);
         // The adapter starts without the leading tile; refreshUnderlyingData below adds it when
         // today's photo is missing.
         mGalleryAdapter = new GalleryAdapter(this, instance.getPhotosInUse());
         gridView.setAdapter(mGalleryAdapter);

      }

      baseView.setContent(photoGridView);
      setAllOthersToNotSelected(13);
      GridView gridView = (GridView) findViewById(200);
      mGalleryAdapter.refreshUnderlyingData();
      header.showEditButton();
      Button editButton = (Button) findViewById(55);
      // As on the other paths, edit mode is the activity's: it switches the grid to the edit
      // adapter and wires the reset button.
      editButton.setOnClickListener(this);

      showingGallery = true;

      // A tapped tile opens as a list row does: without today's photo, tile 0 is the camera.
      gridView.setOnItemClickListener(this);
   }

   /**
    * Shared by list rows and, when opened through setupPhotoGrid, grid tiles. The flag is read
    * fresh from PhotoTracker, so it matches the layout only if the adapter's last refresh saw the
    * same value.
    */
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!PhotoTracker.didTakeTodaysPhoto() && position == 0) {
         startActivity(TakeCameraPhotoActivity.getCameraIntent(JournalActivity.this));
      } else {
         // The adapters here return the position as id and never return -1, so a -1 id comes from
         // a row these adapters do not supply, and it opens nothing.
         if (id != -1) {
            Intent i = new Intent(JournalActivity.this, PhotoDetailActivity.class);
            // Removes the leading camera entry's offset: without today's photo, position 4 maps to
            // photo index 3.
            int index = PhotoTracker.didTakeTodaysPhoto() ? position : position - 1;
            i.putExtra("photo", index);
            navigationController.runActivity(i, "photo details");
         }
      }
   }

   public void onClick(View v) {
      // Every click first restores the normal title; the edit and reset cases then overwrite it
      // with "Edit".
      header.setText("Skin Journal");
      switch (v.getId()) {
         // Edit mode: the header shows done and reset, the sub-header is hidden, and the visible
         // list or grid switches to an edit adapter bound to instance.photos.
         case 55:

            if (mPopup != null) {
               mPopup.dismiss();
            }
            header.setText("Edit");
            baseView.hideSubHeader();
            header.showDoneButton();
            header.showResetButton();

            if (showingGallery) {

               GridView gridView = (GridView) findViewById(200);
               gridView.setVisibility(View.GONE);

               // The gallery edit adapter is created once and kept; it is re-attached and
               // refreshed on each entry into edit mode.
               if (mGalleryEditAdapter == null) {
                  mGalleryEditAdapter = new GalleryEditAdapter(this, photos);
                  gridView.setAdapter(mGalleryEditAdapter);
               }

               gridView.setAdapter(mGalleryEditAdapter);
               mGalleryEditAdapter.refreshUnderlyingData();
               gridView.setVisibility(View.VISIBLE);
               // Recomputed here because the photos in use may have changed since the grid was
               // first built.
               photoGridView.showTimeLapse(instance.getPhotosInUse().size() > 1);
            } else {

               if (photos.size() > 0) {

                  ListView listView = (ListView) findViewById(90);
                  listView.setVisibility(View.GONE);
                  // The list edit adapter is newly built on each entry and is not kept in a field.
                  listView.setAdapter(new PhotoEditAdapter(photos));
                  listView.setVisibility(View.VISIBLE);
               }

               // hasHeader is true only without today's photo; view 30 is hidden only if the
               // no-photos view was cached in its field.
               if (hasHeader && photoListView != null) {
                  findViewById(298).setVisibility(View.GONE);
                  if (noPhotosView != null) {
                     findViewById(30).setVisibility(View.GONE);
                  }
               }

            }
            // The reset button exists only after showResetButton above, so its listener is
            // attached on every entry into edit mode.
            Button resetButton = (Button) findViewById(225);
            resetButton.setOnClickListener(this);

            if (photoListView != null) {
               photoListView.hideTakeTodaysButton();
            }
            break;
         // Done: commits the edited photo list through the singleton before the normal adapters
         // rebind to getPhotosInUse(), then restores the header and sub-header.
         case 65:

            if (mPopup != null) {
               mPopup.dismiss();
            }

            instance.commitPhotos(this);

            header.showEditButton();
            header.removeButton(GenericHeader.RESET_BUTTON);
            baseView.showSubHeader();

            if (showingGallery) {
               GridView gridView = (GridView) findViewById(200);
               gridView.setVisibility(View.GONE);

               // Normally already set by the gallery tab; built here if it is missing.
               if (mGalleryAdapter == null) {
                  mGalleryAdapter = new GalleryAdapter(this, instance.getPhotosInUse());
                  gridView.setAdapter(mGalleryAdapter);
               }

               gridView.setAdapter(mGalleryAdapter);
               mGalleryAdapter.refreshUnderlyingData();
               gridView.setVisibility(View.VISIBLE);
               photoGridView.showTimeLapse(instance.getPhotosInUse().size() > 1);
            } else {

               if (photos.size() > 0) {

                  ListView listView = (ListView) findViewById(90);
                  listView.setVisibility(View.GONE);

                  listView.setAdapter(new PhotosAdapter(this, instance.getPhotosInUse()));
                  // Brings back view 298, which the edit branch hid, but only when hasHeader says
                  // it belongs there.
                  if (hasHeader) {
                     findViewById(298).setVisibility(View.VISIBLE);
                  }
                  mPhotosAdapter.refreshUnderlyingData();
                  listView.setVisibility(View.VISIBLE);

               }
            }

            if (baseView != null)
               baseView.updateCompareDaysButton();
            if (photoListView != null) {
               photoListView.showTakeTodaysButton();
            }

            break;
         case 225:
            header.setText("Edit");

            // The dialog takes the parent activity as its context, so this screen is expected to
            // run embedded in a parent activity.
            ResetDialog resetDialog = new ResetDialog(getParent(), R.style.Theme_Dialog_Translucent);
            resetDialog.show();
            // The dialog's choices come back to onClick(DialogInterface, int), branch ResetDialog.
            resetDialog.setListener(JournalActivity.this);
            break;

         case 298:
            if (mPopup != null) {
               mPopup.dismiss();
            }
            startActivity(TakeCameraPhotoActivity.getCameraIntent(JournalActivity.this));
            break;
         // Opens the time-lapse choice dialog; its choices come back to onClick(DialogInterface,
         // int), branch ProgressTimeLapseDialog.
         case 333:
        	if (!FLURRY_API_KEY.equals("")){
 				FlurryAgent
 						.onEvent(CREATE_TIME_LAPSE_FLURRY_EVENT);
 			}
        	
            if (mPopup != null) {
               mPopup.dismiss();
            }

            ProgressTimeLapseDialog dialog = new ProgressTimeLapseDialog(getParent(), R.style.Theme_Dialog_Translucent);
            dialog.show();
            dialog.setListener(this);
            break;
      }

   }

   /**
    * Matches the dialog by exact class, so a subclass of either dialog would match neither branch.
    * Choices other than those handled only dismiss the dialog.
    */
   public void onClick(DialogInterface dialog, int which) {

      if (dialog.getClass() == ProgressTimeLapseDialog.class) {
         switch (which) {
            case 1:
               navigationController.runActivity(new Intent(this, ProgressTimeLapseActivity.class), "progress dialog");

               break;

            case 2:
               navigationController.runActivity(new Intent(this, SelectPhotosActivity.class), "select photos");
               break;
         }
         dialog.dismiss();
         return;
      }

      if (dialog.getClass() == ResetDialog.class) {
         switch (which) {
            // Choice 2 wipes all data: reminders are cancelled, both singletons are reset and the
            // default preferences are rewritten, then the data-wiped screen is started.
            case 2:
               if (FZConfig.logging)
                  System.out.println("BEFORE: " + sharedPreferences.getAll().toString());

               SharedPreferences.Editor edit = sharedPreferences.edit();
               ReminderReceiver.cancelAll(this);

               PhotoListSingleton.getInstance().reset(this);
               RemindersSingleton.getInstance().reset(this);

               edit.putBoolean("took_todays_photo", false);
               edit.putBoolean("show_info_dialog", true);

               // Stores today's date as separate fields; Calendar.MONTH is zero-based, so March is
               // stored as 2.
               Calendar today = Calendar.getInstance();
               edit.putInt("day", today.get(Calendar.DAY_OF_MONTH));
               edit.putInt("month", today.get(Calendar.MONTH));
               edit.putInt("year", today.get(Calendar.YEAR));

               edit.putBoolean("launched_previously", false);

               // Editor.clear() is applied before the puts at commit, whatever the call order, so
               // the commit leaves only the six keys written above.
               edit.clear().commit();

               if (FZConfig.logging)
                  System.out.println("AFTER: " + sharedPreferences.getAll().toString());

               startActivity(new Intent(JournalActivity.this, DataWipedActivity.class));
               break;

         }
         dialog.dismiss();
      }

   }

   /**
    * Backs the normal list; rows are PhotoListItemBase views, recycled through convertView.
    */
   private class PhotosAdapter extends BaseAdapter {
      private Context mContext;
      private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();

      private PhotosAdapter(Context context, ArrayList<PhotoObject> photoObjects) {
         this.mContext = context;
         this.mPhotoObjects = photoObjects;
      }

      public void refreshUnderlyingData() {

         // Updates the activity-wide flag from the "took_todays_photo" preference, which defaults
         // to false, so the other adapters and later clicks see the same value.
         tookTodaysPhoto = sharedPreferences.getBoolean("took_todays_photo", false);
         mPhotoObjects = instance.getPhotosInUse();
         notifyDataSetChanged();
      }

      public int getCount() {

         return mPhotoObjects.size();
      }

      public Object getItem(int position) {
         return mPhotoObjects.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {

         PhotoListItemBase photoListItemView = null;

         if (convertView == null) {
            photoListItemView = new PhotoListItemBase(mContext);
         } else {
            // Recycled views are assumed to be rows this adapter created, since the list is given
            // only PhotoListItemBase rows.
            photoListItemView = (PhotoListItemBase) convertView;

         }

         photoListItemView.initItem(mPhotoObjects.get(position));
         return photoListItemView;
      }
   }

   /**
    * Backs the normal grid. While today's photo is missing, position 0 is the camera tile and
    * position n shows photo n minus one.
    */
   private class GalleryAdapter extends BaseAdapter {
      private Context mContext;
      private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();

      private GalleryAdapter(Context context, ArrayList<PhotoObject> photoObjects) {
         this.mContext = context;
         this.mPhotoObjects = photoObjects;
      }

      public void refreshUnderlyingData() {

         tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();

         // Builds a new list instead of changing the singleton's: 5 photos in use give a count of
         // 6, with the extra entry at 0 and photo 0 at position 1.
         if (!tookTodaysPhoto) {

            ArrayList<PhotoObject> clonedCopy = (ArrayList<PhotoObject>) instance.getPhotosInUse().clone();
            ArrayList<PhotoObject> photosWithTakePhotoTile = new ArrayList<PhotoObject>();
            photosWithTakePhotoTile.add(new PhotoObject("foo"));
            photosWithTakePhotoTile.addAll(clonedCopy);
            mPhotoObjects = photosWithTakePhotoTile;

         } else {
            mPhotoObjects = instance.getPhotosInUse();

         }

         notifyDataSetChanged();
      }

      public int getCount() {

         return mPhotoObjects.size();
      }

      public Object getItem(int position) {
         return mPhotoObjects.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {

         PhotoThumbnailView photoThumbnailView = null;

         if (convertView == null) {
            photoThumbnailView = new PhotoThumbnailView(mContext);
         } else {
            photoThumbnailView = (PhotoThumbnailView) convertView;

         }

         // getView relies on the shared flag matching the list shape built at the last refresh, so
         // any change to tookTodaysPhoto needs a refresh of this adapter before the grid draws
         // again.
         if (tookTodaysPhoto || position != 0)
            photoThumbnailView.setPhoto(mPhotoObjects.get(position));
         else {
            photoThumbnailView.showTakeTodaysPhoto();
         }

         return photoThumbnailView;
      }
   }

   /**
    * Forwards the broadcast's photo, index (default 0) and just_took_photo (default false) extras
    * to the rating screen through the navigation controller.
    */
   protected class RatePhotoReceiver extends BroadcastReceiver
   {

      @Override
      public void onReceive(Context context, Intent data)
      {
         if (FZConfig.logging)
            Log.v(TAG, "RatePhotoReceiver->onReceive " + data.toString());
         
         Intent intent = new Intent(getBaseContext(),RateYourSkinActivity.class);
         intent.putExtra("photo", data.getStringExtra("photo"));
         intent.putExtra("index", data.getIntExtra("index", 0));
         intent.putExtra("just_took_photo", data.getBooleanExtra("just_took_photo", false));
         getController().runActivity(intent, "RateYourSkinActivity");

      }
   }

   /**
    * Request 666 with RESULT_OK forwards the same extras as RatePhotoReceiver, but just_took_photo
    * defaults to true here. Other request codes and results only log.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      if (FZConfig.logging)
         Log.v(TAG, "onActivityResult "+requestCode+" "+resultCode);
      if (requestCode == 666)
      {
         if (FZConfig.logging)
            Log.v(TAG, "onActivityResult "+requestCode+" "+resultCode);

       if (resultCode == Activity.RESULT_OK)
       {
          if (FZConfig.logging)
             Log.v(TAG, "onActivityResult "+requestCode+" "+resultCode);

          Intent intent = new Intent(this,RateYourSkinActivity.class);
          // Reads extras from data, so a RESULT_OK reply for request 666 must carry an Intent.
          intent.putExtra("photo", data.getStringExtra("photo"));
          intent.putExtra("index", data.getIntExtra("index", 0));
          intent.putExtra("just_took_photo", data.getBooleanExtra("just_took_photo", true));
          getController().runActivity(intent, "RateYourSkinActivity");
       }
      }

   }

   /**
    * Edit list adapter bound to instance.photos instead of getPhotosInUse(). Each row's check mark
    * mirrors the photo's isHidden flag.
    */
   private class PhotoEditAdapter extends BaseAdapter {
      private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();

      private PhotoEditAdapter(ArrayList<PhotoObject> photoObjects) {
         this.mPhotoObjects = photoObjects;
      }

      public void refreshUnderlyingData() {

         // Re-reads the singleton's full list, which is the same list as the activity's photos
         // field after onResume.
         mPhotoObjects = instance.photos;
         notifyDataSetChanged();
      }

      public int getCount() {

         return mPhotoObjects.size();
      }

      public Object getItem(int position) {
         return mPhotoObjects.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {

         PhotoListItemEditView photoListItemView = null;

         if (convertView == null) {
            photoListItemView = new PhotoListItemEditView(getApplicationContext());
         } else {
            photoListItemView = (PhotoListItemEditView) convertView;

         }

         photoListItemView.initItem(mPhotoObjects.get(position));
         // Both branches set the check state explicitly, so a recycled row never keeps the
         // previous photo's mark.
         if (mPhotoObjects.get(position).isHidden) {
            photoListItemView.setChecked(true);
         } else {
            photoListItemView.setChecked(false);
         }

         return photoListItemView;
      }
   }

   /**
    * Edit grid adapter over instance.photos; each tile shows or hides the hidden indicator from
    * the photo's isHidden flag, set explicitly so that recycled tiles are reset.
    */
   private class GalleryEditAdapter extends BaseAdapter {
      private Context mContext;
      private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();

      private GalleryEditAdapter(Context context, ArrayList<PhotoObject> photoObjects) {
         this.mContext = context;
         this.mPhotoObjects = photoObjects;
      }

      public void refreshUnderlyingData() {

         mPhotoObjects = instance.photos;
         notifyDataSetChanged();
      }

      public int getCount() {

         return mPhotoObjects.size();
      }

      public Object getItem(int position) {
         return mPhotoObjects.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {

         PhotoThumbnailEditView photoThumbnailEditView = null;

         if (convertView == null) {
            photoThumbnailEditView = new PhotoThumbnailEditView(mContext);
         } else {
            photoThumbnailEditView = (PhotoThumbnailEditView) convertView;

         }

         photoThumbnailEditView.setPhoto(mPhotoObjects.get(position));
         if (mPhotoObjects.get(position).isHidden) {
            photoThumbnailEditView.showHiddenIndicator(true);
         } else {
            photoThumbnailEditView.showHiddenIndicator(false);
         }

         return photoThumbnailEditView;
      }
   }

   /**
    * Unregisters the receiver registered in onCreate and drops references to views, adapters and
    * the singleton.
    */
   @Override
   public void onDestroy() {
      unregisterReceiver(mReceiver);

      mPhotosAdapter = null;
      mGalleryAdapter = null;
      mGalleryEditAdapter = null;
      mGraphAdapter = null;
      instance = null;
      header = null;
      baseView = null;
      calendarView = null;
      photoListView = null;
      photoGridView = null;
      graphView = null;
      buttons = null;
      noPhotosView = null;
      super.onDestroy();

      if (FZConfig.logging)
         Log.v("onDestroy()", "....");
   }

   @Override
   public void onResume() {
      super.onResume();

      tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();

      // Re-points photos at the singleton's current list, since a reset or commit may have
      // replaced the list while the activity was paused.
      if (photos != null)
         photos = PhotoListSingleton.getInstance().photos;

      // Only views that have been built are refreshed; tabs never opened stay null and are
      // skipped.
      if (photoListView != null) {
         tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();
         if (tookTodaysPhoto) {
            // Without today's photo the list header shows; once the photo is taken it is removed.
            // This matches the flag that PhotosAdapter refreshes from preferences.
            photoListView.removeHeader();
         } else {
            photoListView.showHeader();
         }
         mPhotosAdapter.refreshUnderlyingData();
         if (baseView != null)
            baseView.updateCompareDaysButton();
      }

      if (photoGridView != null) {

         mGalleryAdapter.refreshUnderlyingData();
         if (baseView != null)
            baseView.updateCompareDaysButton();
      }

      // Hidden while its pages are rebuilt, as on the graph tab.
      if (graphView != null) {
         graphView.setVisibility(View.GONE);
         mGraphAdapter.refreshUnderlyingData();
         graphView.setVisibility(View.VISIBLE);
      }

      if (calendarView != null) {
         calendarView.refreshUnderlyingData();
         if (baseView != null)
            baseView.updateCompareDaysButton();
      }
   }

   @Override
   public void onPause() {
      super.onPause();

      if (mPopup != null) {
         mPopup.dismiss();
      }

   }

   /**
    * Paging adapter for the graph: one 28 dp page per photo in use, in natural order, each drawn
    * by a GraphView.
    */
   private class GraphAdapter implements PagingLayout.PagingAdapter {

      NaturalOrderComparator comparator;
      private ArrayList<PhotoObject> mPhotoObjects;

      private GraphAdapter(ArrayList<PhotoObject> photoObjects) {

         comparator = new NaturalOrderComparator();

         // Sorts a shallow clone, so the singleton's list keeps its order and only this adapter's
         // view is reordered.
         ArrayList<PhotoObject> naturallyOrderedPhotos = (ArrayList<PhotoObject>) instance.getPhotosInUse().clone();
         Collections.sort(naturallyOrderedPhotos, comparator);
         mPhotoObjects = naturallyOrderedPhotos;

      }

      public void refreshUnderlyingData() {
         ArrayList<PhotoObject> naturallyOrderedPhotos = (ArrayList<PhotoObject>) instance.getPhotosInUse().clone();
         Collections.sort(naturallyOrderedPhotos, comparator);
         mPhotoObjects = naturallyOrderedPhotos;
         // Tells the paging view directly, because this adapter is not a BaseAdapter and has no
         // observers to notify.
         graphView.notifyDatasetChange();
      }

      public int getCount() {

         return mPhotoObjects.size();
      }

      public Object getItem(int position) {
         return mPhotoObjects.get(position);
      }

      public long getItemID(int position) {
         return position;
      }

      /**
       * Page width of 28 dp in pixels: at density 2.0 that is 56 px, truncated to an int.
       */
      public int getPageWidth() {
         return (int) (28 * getResources().getDisplayMetrics().density);
      }

      public View getView(int position, View convertView) {

         GraphView view = null;

         if (convertView == null) {
            view = new GraphView(JournalActivity.this);
            DisplayMetrics metrics = new DisplayMetrics();
            JournalActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Every new page gets a fixed 28 dp width, matching getPageWidth, and sits at the
            // bottom of its row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  (int) (28 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;

            view.setLayoutParams(params);
         } else {
            view = (GraphView) convertView;
         }

         view.display(mPhotoObjects.get(position));
         return view;
      }

      
      /**
       * Scrolling the graph closes the popup, because it was placed for a bar that may have moved
       * away.
       */
      public void onScrollChanged(int l, int t, int oldl, int oldt) {
         if (mPopup != null)
            mPopup.dismiss();
      }

      /**
       * How many whole pages fit across the screen: 720 px wide at density 2.0 gives 720 / 56 =
       * 12.86, truncated to 12.
       */
      public int pagesPerWindow() {
         return (int) (getResources().getDisplayMetrics().widthPixels
               / (28 * getResources().getDisplayMetrics().density));
      }

      public int preLoadedSize() {
         return 3;
      }
   }

   /**
    * Called when a graph bar is tapped, and shows the popup for that bar's photo and rating.
    */
   public void clickedButton(View v) {
      int[] topPoint = new int[2];

      // Locate our button on the screen
      v.getLocationOnScreen(topPoint);
      Rect rect = new Rect();
      rect.left = topPoint[0];
      rect.top = topPoint[1];
      rect.right = rect.left + v.getWidth();
      rect.bottom = rect.top + v.getHeight();

      // One popup is created and then reused for every bar.
      if (mPopup == null)
         mPopup = new ImagePopupWindow(this, this);

      // v must be a GraphView, because both its photoObject and rating fields are read from it.
      PhotoObject photoObject = ((GraphView) v).photoObject;
      mPopup.show( photoObject,((GraphView) v).rating);
   }

   public void onDismiss(ImagePopupWindow dialog) {
   }

}
