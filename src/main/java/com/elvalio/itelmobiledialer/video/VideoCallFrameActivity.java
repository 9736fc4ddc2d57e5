/*
 * Shows the video call layout, hands surface events to a callback bound to this activity, and
 * builds the H.264 encoder that camera frames feed. createEncoder reads frameWidth and
 * frameHeight, which must be final before calling it; handleError logs and finishes the activity.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.the_mimm_tel.mum_tel.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraRotation = 90;
    static SurfaceView surfaceView;
    CameraController cameraController;
    MediaCodec encoder;
    int frameWidth = 640;
    int frameHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        // At 640x480 in YUV420 semi-planar, each raw frame is 640*480*1.5 = 460800 bytes.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", frameWidth, frameHeight);
        format.setInteger("color-format", 21); // YUV420SemiPlanar
        format.setInteger("bitrate", 500000);
        format.setInteger("frame-rate", 15);
        // Bitrate is in bits per second; an i-frame interval of 1 gives a keyframe each second,
        // every 15 frames here.
        format.setInteger("i-frame-interval", 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // A null surface makes the encoder take byte-buffer input, which is how the preview
            // callback fills it; configure must come before start.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void handleError(VideoCallFrameActivity activity, String message) {
        Log.e("VideoCallFrameActivity", message);
        activity.finish();
    }
}
