/*
 * Ties the camera preview surface's lifecycle to the video call activity. When the surface
 * appears, it opens and configures a camera if needed, builds an encoder, attaches it to the
 * camera and starts preview into the surface. When the surface goes away, it releases the camera,
 * then stops and releases the encoder. All state lives in the activity's instance and static
 * fields, which this callback reads and writes directly.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.the_mimm_tel.mum_tel.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");
        // A camera is opened only when the activity has no controller or the camera reports
        // closed, so a recreated surface reuses an already open camera and its settings.
        if (this.activity.cameraController == null || !CameraController.isCameraOpened()) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Prefer camera 1 when the device has it; otherwise hide the switch button
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // Setup runs only after the open succeeds, and either failure ends the activity before
            // any encoder is made.
            if (!this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraRotation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            } else if (!this.activity.cameraController.setupCamera(this.activity.frameWidth, this.activity.frameHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A fresh encoder is created on every surface creation, even when the camera was reused.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // Preview starts only after the encoder and display are attached, and an exception
            // from any of these three steps closes the activity.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(surfaceHolder);
            this.activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps this surface drawn on top each time its size or format changes.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            if (this.activity.cameraController != null) {
                // The camera is released before the encoder stops, and an exception in either step
                // goes to handleError with an empty message.
                this.activity.cameraController.releaseCamera();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.handleError(this.activity, "");
        }
    }
}
