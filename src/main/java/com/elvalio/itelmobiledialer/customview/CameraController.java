/*
 * Holds one hardware camera in a static field shared by all instances and pipes its preview frames
 * into a MediaCodec encoder. The camera must be opened before any other call, and an encoder set
 * before startPreview; releasing clears the field so isCameraOpened turns false.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController {
    private static Camera camera;
    private MediaCodec encoder;

    public CameraController(Context context) {
    }

    public static boolean isCameraOpened() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        return id < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int id, int rotation) {
        try {
            // Throws RuntimeException if the id is absent or the camera is busy, leaving the field
            // unchanged.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            return false;
        }
        camera.setDisplayOrientation(rotation);
        return true;
    }

    public boolean setupCamera(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // Size equality compares width and height; an unsupported pair returns false without
        // touching the parameters.
        if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(width, height))) {
            return false;
        }
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        return true;
    }

    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws java.io.IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.setPreviewCallback((data, camera) -> {
            // With a timeout of 0, a frame is dropped rather than waited on when no input buffer
            // is free.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Timestamps are in microseconds, hence nanoTime divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
        camera.startPreview();
    }

    public void releaseCamera() {
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
