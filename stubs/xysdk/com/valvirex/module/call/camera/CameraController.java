// Stands in for the XY video SDK type com.valvirex.module.call.camera.CameraController (not served;
// plain stand-in: no camera is opened, no frames are captured).
package com.valvirex.module.call.camera;

import android.content.Context;

import com.valvirex.sdk.otf.NemoSDK;

/**
 * The engine's camera. It keeps the camera id, the capture and mute state, the angles and the
 * video stream the engine asked for; no camera device is used.
 */
public class CameraController {

    private int cameraId = NemoSDK.defaultCameraId();
    private boolean capturing;
    private boolean muted;
    private int displayDegree;
    private int displayOrientation;
    private int videoOrientation;
    private String sourceId;
    private int width;
    private int height;
    private int frameRate;

    public CameraController(Context context) {
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void release() {
        capturing = false;
    }

    public void muteCamera() {
        muted = true;
    }

    public void unmuteCamera() {
        muted = false;
    }

    public void setDisplayDegree(int displayDegree) {
        this.displayDegree = displayDegree;
    }

    public void setOrientation(int displayOrientation, int videoOrientation) {
        this.displayOrientation = displayOrientation;
        this.videoOrientation = videoOrientation;
    }

    /**
     * Records the stream the engine wants the camera to feed.
     */
    public void requestVideoStream(String sourceId, int width, int height, int frameRate) {
        this.sourceId = sourceId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
