/*
 * Shows one photo in a small popup placed beside an anchor view, and opens that photo's detail
 * screen when the picture is tapped. The constructor inflates the layout once into a PopupWindow
 * sized in density-independent units. show loads the photo's bitmap from the shared image cache,
 * binds the click handler, and places the window through considerShowing. dismiss tells the
 * optional listener first and then hides the window; show hides an open window itself before
 * reusing it, without calling the listener.
 */
package com.cyvevel.epitracker.tab_1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyvevel.epitracker.EpiNavigationController;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;

/**
 * A popup window that shows a photo next to its anchor view; tapping the photo opens its details.
 */
public class ImagePopupWindow implements View.OnClickListener {

	public interface OnDismissListener {
		public void onDismiss(ImagePopupWindow imagePopup);
	}
	
    private static final String TAG = "ImagePopupWindow";

    private OnDismissListener mDismissListener;

    private final Context mContext;

    private PopupWindow    mWindow;
    private View           mAnchor;
    private boolean        mShowing = false;
    private boolean        mDismissed = false;
    
	private PhotoObject mObject;

	
    public ImagePopupWindow(Context context, OnDismissListener listener) {
    	this(context);
    	mDismissListener = listener;
    }
    
    public ImagePopupWindow(Context context) {
        // The themed wrapper supplies resources and starts the detail activity, while the context
        // passed in provides the inflater.
        mContext = new ContextThemeWrapper(context, R.style.ImagePopup);

        LayoutInflater inflater = 
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.imagepopup, null);
       
        final float scale = mContext.getResources().getDisplayMetrics().density;

        // 102 by 115 dp converted to pixels; for example, at density 2.0 the window is 204 by 230
        // pixels.
        mWindow = new PopupWindow(root, (int) (102 * scale), (int) (115 * scale));
    }

    public synchronized void dismiss() {
    	if (mDismissListener != null) {
    		mDismissListener.onDismiss(this);
    	}
    	dismissInternal();
    }
    
    private void dismissInternal(){
    	mShowing = false;
        mWindow.dismiss();
    }
    
    public void show(PhotoObject object, View anchor) {
    	// Reusing an open popup hides it first, so mShowing is false again and considerShowing
    	// places it at the new anchor.
    	if (mShowing) dismissInternal();
        if (anchor == null) {
            throw new IllegalArgumentException("Missing anchor rectangle");
        }
        
        mObject = object;
        mAnchor = anchor;

        final View content = mWindow.getContentView();
        ImageView image = (ImageView) content.findViewById(R.id.image);
        String file = mObject.filePath;
        Bitmap bitmap = ImageCache.getSharedInstance().getBitmap(file, mContext.getResources(), false);
        
        image.setImageBitmap(bitmap);
        
        image.setOnClickListener(this);
        considerShowing();
    }

    private void considerShowing() {
        if (!mShowing && !mDismissed)
            showInternal();
    }

    private void showInternal() {
        mShowing = true;
        mDismissed = false;
        mWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
        

        final float scale = mContext.getResources().getDisplayMetrics().density;

        // Both branches shift the window left by twice the anchor width minus 5 pixels and keep
        // the same dp-based size, so a 40-pixel anchor gives an x offset of -75; only the vertical
        // offset depends on the rating.
        if (mObject.rating == 5) {
            // moved up 50px
            mWindow.update(mAnchor, -(mAnchor.getWidth()+mAnchor.getWidth()-5), -50, (int) (102 * scale), (int) (115 * scale));
        } else {
            mWindow.update(mAnchor, -(mAnchor.getWidth()+mAnchor.getWidth()-5), 0, (int) (102 * scale), (int) (115 * scale));
        }

    }

	@Override
	public void onClick(View v) {
		Intent i = new Intent(mContext, EpiNavigationController.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The detail screen receives the photo's position in the full list, and use_all_photos
		// tells it to index that list; indexOf gives -1 if the object is no longer in it.
		i.putExtra("photo", PhotoListSingleton.getInstance().photos.indexOf(mObject));
		i.putExtra("use_all_photos", true);
		i.putExtra("showDetails", true);
		mContext.startActivity(i);
	}
}
