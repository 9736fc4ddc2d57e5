/*
 * Drives the activity's surface lifecycle under Robolectric: creating the surface must open camera
 * 1 onto the view's holder and route preview bytes into the encoder, and destroying it must
 * release the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void previewFeedsEncoderUntilSurfaceGoes() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Two cameras are registered so that id 1 exists to be opened.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        SurfaceHolder holder = activity.surfaceView.getHolder();
        // The first callback is the one onCreate added.
        SurfaceHolder.Callback callback = shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // The camera lives in a private static field with no getter, so it is read by reflection.
        Camera camera = ReflectionHelpers.getStaticField(CameraController.class, "camera");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());
        shadowOf(camera).invokePreviewCallback(new byte[] {7});
        // The single byte fed through the callback should appear at the start of output buffer 0.
        assertEquals(7, activity.encoder.getOutputBuffer(0).get());
        callback.surfaceDestroyed(holder);
        assertFalse(CameraController.isCameraOpened());
    }
}
