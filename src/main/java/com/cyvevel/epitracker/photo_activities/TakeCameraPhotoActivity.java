/*
 * Runs a full-screen camera preview with a shutter button overlaid at the bottom centre. The
 * camera is opened in onResume and released in onPause. The preview starts whichever of onResume
 * and surfaceCreated happens second, because it needs both the camera and the surface holder. A
 * tap takes one JPEG, which onPictureTaken writes to a new file before handing its path on and
 * finishing.
 */
package com.cyvevel.epitracker.photo_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvevel.epitracker.EpiNavigationController;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.views.CameraFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen: the preview runs on CameraFrame's SurfaceView (id 100) and the shutter (id 101)
 * takes the picture. The JPEG is saved in the external files dir and handed to the rating screen
 * through EpiNavigationController, with the extras this screen was started with (retake flow).
 */
public class TakeCameraPhotoActivity extends Activity
        implements SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback {
    /**
     * Non-null only between onResume and onPause.
     */
    private Camera camera;
    /** Set while the preview surface exists. */
    private SurfaceHolder holder;

    public static Intent getCameraIntent(Context context) {
        return new Intent(context, TakeCameraPhotoActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CameraFrame frame = new CameraFrame(this);

        ImageView shutter = new ImageView(this);
        shutter.setId(101);
        shutter.setImageResource(R.drawable.take_todays_photo_large_selector);
        shutter.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        shutter.setOnClickListener(this);
        frame.addView(shutter);
        setContentView(frame);

        ((SurfaceView) findViewById(100)).getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the surface is not ready yet, surfaceCreated starts the preview once it is.
        camera = Camera.open();
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing frees the camera while this screen is paused. Setting the field to null lets
        // surfaceCreated skip the preview until onResume reopens the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs both camera and holder set; both callers check whichever one they did not just set.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder cleared, the next onResume waits for surfaceCreated instead of
        // previewing onto a dead surface.
        this.holder = null;
    }

    public void onClick(View v) {
        // Disabled so a second tap cannot ask for another picture before this one arrives.
        v.setEnabled(false);
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, this);
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        // Named after the current time in milliseconds, so each capture gets a new file.
        File file = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EpiNavigationController.handleIntent passes every extra on to RateYourSkinActivity.
        Intent i = new Intent(this, EpiNavigationController.class);
        // Brings an existing controller instance forward instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The starting extras are copied first, so the three put after them win over any extras
        // with the same names.
        i.putExtras(getIntent());
        i.putExtra("notification", "RatePhoto");
        i.putExtra("photo", file.getAbsolutePath());
        i.putExtra("just_took_photo", true);
        startActivity(i);
        // Removes the camera screen from the back stack; the onPause that follows releases the
        // camera.
        finish();
    }
}
