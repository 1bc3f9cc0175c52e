/*
 * Turns the base list row into an editing row with a toggle that hides or shows the photo. The
 * toggle's listener writes isHidden onto the PhotoObject, resizes a tinted overlay to match, then
 * saves and commits through PhotoListSingleton. Every change of the toggle is therefore persisted
 * at once. initItem must run before the toggle changes, because the listener works on the stored
 * PhotoObject.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.fuzz.android.DeviceInfo;

public class PhotoListItemEditView extends PhotoListItemBase implements OnClickListener, CompoundButton.OnCheckedChangeListener {

   private PhotoObject mPhotoObject;
   /**
    * Fetched once when the row is built, and used for both the save and the commit calls.
    */
   PhotoListSingleton photosInstance = PhotoListSingleton.getInstance();
   private ImageView suboverLay;
   private ToggleButton hideButton;

   @SuppressWarnings("unused")
   private static final String TAG = "PhotoListItemEditView";

   public PhotoListItemEditView(Context context) {
      super(context);
      groupView.showArrow(false);
      RelativeLayout editLayer = new RelativeLayout(context);
      // The height of 150 is in raw pixels. The rules refer to the base class's ids 55 (the
      // GroupView) and 31 (its divider).
      RelativeLayout.LayoutParams editLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
      editLayerParams.addRule(RelativeLayout.ALIGN_TOP, 55);
      editLayerParams.addRule(RelativeLayout.ALIGN_BOTTOM, 31);
      editLayer.setLayoutParams(editLayerParams);
      groupView.addView(editLayer);

      hideButton = new ToggleButton(context);
      hideButton.setBackgroundDrawable(null);
      hideButton.setTextOff("");
      hideButton.setTextOn("");
      hideButton.setButtonDrawable(getResources().getDrawable(R.drawable.hidebtnwhite));
      hideButton.setId(50);
      // The button is sized to its hide drawable's intrinsic width and height, and its layout
      // width uses the same value.
      int width = getResources().getDrawable(R.drawable.hidebtnwhite).getIntrinsicWidth();
      int height = getResources().getDrawable(R.drawable.hidebtnwhite).getIntrinsicHeight();
      hideButton.setOnCheckedChangeListener(this);
      hideButton.setHeight(height);
      hideButton.setWidth(width);
      RelativeLayout.LayoutParams hideButtonParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
      hideButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      hideButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
      hideButtonParams.setMargins(DeviceInfo.dip(10), DeviceInfo.dip(10), DeviceInfo.dip(10), DeviceInfo.dip(10));
      hideButton.setLayoutParams(hideButtonParams);
      editLayer.addView(hideButton);

      suboverLay = new ImageView(context);
      suboverLay.setBackgroundResource(R.drawable.suboverlay);
      // ALIGN_LEFT on the button together with ALIGN_PARENT_RIGHT pins both edges, so the overlay
      // reaches from the button's left edge to the right side.
      RelativeLayout.LayoutParams overLayParams = new RelativeLayout.LayoutParams(hideButton.length()
              + DeviceInfo.dip(5), RelativeLayout.LayoutParams.MATCH_PARENT);
      overLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      overLayParams.addRule(RelativeLayout.ALIGN_LEFT, hideButton.getId());

      suboverLay.setLayoutParams(overLayParams);
      editLayer.addView(suboverLay);

      View divider = new View(context);
      divider.setBackgroundColor(Color.LTGRAY);
      RelativeLayout.LayoutParams vLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
      vLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      vLayParams.addRule(RelativeLayout.BELOW, 55);
      divider.setLayoutParams(vLayParams);
      addView(divider);

      // The overlay was added after the button and would draw over it, so this moves the button
      // back on top.
      editLayer.bringChildToFront(hideButton);
      editLayer.invalidate();
   }

   @Override
   public void onClick(View v) {

   }

   @Override
   public void initItem(PhotoObject photoObject) {
      mPhotoObject = photoObject;
      // mPhotoObject is stored first because setChecked(true) fires onCheckedChanged when the
      // state actually changes. That listener reads the object and saves and commits it, all
      // before the base class fills the row.
      if (mPhotoObject.isHidden) {
         hideButton.setChecked(true);
         hideButton.setButtonDrawable(R.drawable.list_item_unhide_btn_selector);
      }
      super.initItem(photoObject);
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Checked makes the overlay fill the whole edit layer. Unchecked shrinks it to dip(120),
      // pinned between the button's left edge and the right side. On every change, save runs
      // before commit.
      if (isChecked) {
         mPhotoObject.isHidden = true;
         hideButton.setButtonDrawable(R.drawable.list_item_unhide_btn_selector);
         RelativeLayout.LayoutParams overLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
         overLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         suboverLay.setLayoutParams(overLayParams);
      }
      else {
         mPhotoObject.isHidden = false;
         hideButton.setButtonDrawable(R.drawable.hidebtnwhite);
         RelativeLayout.LayoutParams overLayParams = new RelativeLayout.LayoutParams(DeviceInfo.dip(120), RelativeLayout.LayoutParams.MATCH_PARENT);
         overLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         overLayParams.addRule(RelativeLayout.ALIGN_LEFT, hideButton.getId());
         suboverLay.setLayoutParams(overLayParams);
      }
      photosInstance.savePhoto(mPhotoObject, getContext());
      photosInstance.commitPhotos(getContext());
   }

   /**
    * Goes through hideButton, so a real change of state fires onCheckedChanged and persists the
    * photo. initItem must have run first.
    */
   public void setChecked(boolean checked) {
      if (checked) {
         hideButton.setChecked(true);
      }
      else {
         hideButton.setChecked(false);
      }

   }

}
