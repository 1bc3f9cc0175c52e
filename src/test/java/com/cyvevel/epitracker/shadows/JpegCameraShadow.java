/*
 * Before triggering a capture, a test stores the image bytes in the static jpeg field. That field
 * lasts across tests until it is reassigned, and takePicture hands those bytes and the camera to
 * the jpeg callback synchronously.
 */
package com.cyvevel.epitracker.shadows;

import android.hardware.Camera;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera hands the jpeg callback no bytes; this one hands it the test's picture. */
@Implements(Camera.class)
public class JpegCameraShadow extends ShadowCamera {
    public static byte[] jpeg = new byte[0];
    @RealObject private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
        // The shutter and raw callbacks are never invoked, and a null jpegCallback throws
        // NullPointerException.
        jpegCallback.onPictureTaken(jpeg, camera);
    }
}
