/*
 * Runs camera capture through a CameraController and tracks device rotation as an
 * OrientationEventListener. open and resume start capture, enable the listener and push the
 * current orientation at once. close, destroy and pause stop capture and disable the listener.
 * When the sensor reports a change while system auto-rotate is on, the display rotation
 * (0/90/180/270) is checked, and display and video degrees are sent only if that bucket changed.
 */
package com.valvirex.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.sdk.otf.NemoSDK;

public class CameraHelper extends OrientationEventListener {

    private CameraController cameraController;
    /**
     * -1 never equals a degree value, so the first check after construction always counts as a
     * change.
     */
    private int lastRotation = -1;
    private Context context;
    /**
     * Gates setDisplayDegree. open sets it, close and destroy clear it, and pause and resume leave
     * it unchanged.
     */
    private boolean enabled;

    public CameraHelper(Context context) {
        super(context);
        cameraController = new CameraController(context);
        this.context = context;
    }

    public static boolean hasBackCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Checks every camera index and returns false when the device reports zero cameras.
     */
    private static boolean hasCameraFacing(int facing) {
        int mNumberOfCameras = android.hardware.Camera.getNumberOfCameras();
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Side effect: stores the new rotation, so the next call with the same rotation returns false.
     */
    private boolean rotationChanged() {
        int rotation = getDisplayRotation(context);
        if (rotation != lastRotation) {
            lastRotation = rotation;
            return true;
        }
        return false;
    }

    /**
     * Maps the Surface rotation constant to degrees. Any other value yields 0.
     */
    protected int getDisplayRotation(Context context) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return degrees;
    }

    /**
     * If getCameraInfo throws, info keeps its defaults (facing 0, which is back-facing, and
     * orientation 0), and the result is computed from those.
     */
    protected int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);
        int degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            // Front-camera example: orientation 270 at rotation 0 gives 270, then (360-270)%360 =
            // 90. At rotation 90 it gives 0, then 0.
            degrees = (360 - degrees) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back-camera example: orientation 90 at rotation 270 gives (90-270+360)%360 = 180.
            degrees = (info.orientation - rotation + 360) % 360;
        }
        return degrees;
    }

    /**
     * Prefers the front camera, and passes the facing constant as the camera id. With no cameras
     * it returns without starting capture or the listener.
     */
    public void openAvailableCamera() {
        int cameraId;
        if (hasFrontCamera()) {
            L.i("CameraHelper", "isFrontCamera. cameraId7===0");
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (hasBackCamera()) {
            L.i("CameraHelper", "isFrontCamera. cameraId7===" + Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            return;
        }
        open(cameraId);

    }

    public void open(int cameraId) {
        // The controller's id is set only when cameraId equals NemoSDK.defaultCameraId().
        // Otherwise the controller keeps the id it already had.
        if (cameraId == NemoSDK.defaultCameraId()) {
            cameraController.setCameraId(cameraId);
        }
        L.i("CameraHelper", "open called");

        cameraController.startCapture();
        enabled = true;
        enable();
        // The orientation is pushed right away because the listener reports only sensor changes.
        // lastRotation is not updated here, so the first qualifying sensor callback sends again.
        sendOrientationEvent();
    }

    public void requestVideoStream(String localSourceId, int localWidth, int localHeight,
                                   float localFrameRate) {
        // Truncates the frame rate, so 29.97 becomes 29.
        int frameRate = (int) localFrameRate;
        L.i("CameraHelper", "requestVideoStream called, localSourceId=" + localSourceId
            + ",localWidth=" + localWidth + ",localHeight=" + localHeight + ",localFrameRate="
            + frameRate);
        cameraController.requestVideoStream(localSourceId, localWidth, localHeight, frameRate);
    }

    protected int getVideoOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraController.getCameraId(), info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);
        int degrees;
        // Unlike getDisplayOrientation, there is no mirror compensation. For example, front
        // orientation 270 at rotation 0 gives video 270, while the display value is 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
        } else {  // back-facing
            degrees = (info.orientation - rotation + 360) % 360;
        }
        return degrees;
    }

    public void switchCamera(int cameraId) {
        L.i("CameraHelper", "switchCamera called");
        // Does not resend orientation. The degrees for the new camera are sent on the next
        // sendOrientationEvent.
        cameraController.switchCamera(cameraId);
    }

    public void setDisplayDegree(int displayDegree) {
        if (cameraController != null && enabled) {
            cameraController.setDisplayDegree(displayDegree);
        }
    }

    public void close() {
        L.i("CameraHelper", "close called");
        // Capture is stopped before the controller is released. destroy runs these two calls in
        // the reverse order.
        cameraController.stopCapture();
        cameraController.release();
        enabled = false;
        disable();
    }

    public void muteCamera() {
        L.i("CameraHelper", "mute camera called");
        cameraController.muteCamera();
    }

    public void unmuteCamera() {
        L.i("CameraHelper", "unmute camera called");
        cameraController.unmuteCamera();
    }

    public void destroy() {
        L.i("CameraHelper", "destroy called");
        enabled = false;
        disable();
        cameraController.release();
        cameraController.stopCapture();
    }

    public void resume() {
        cameraController.startCapture();
        enable();
        sendOrientationEvent();
    }

    /**
     * enabled stays true, so setDisplayDegree still reaches the controller while paused.
     */
    public void pause() {
        cameraController.stopCapture();
        disable();
    }

    public void sendOrientationEvent() {
        // Both degree values are read from the controller's current camera id.
        int displayDegree = getDisplayOrientation(context, cameraController.getCameraId());
        int videoOrientation = getVideoOrientation(context);
        L.i(String.format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d",
            displayDegree, videoOrientation));
        cameraController.setOrientation(displayDegree, videoOrientation);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The sensor reports ORIENTATION_UNKNOWN when the device lies flat, and there is nothing
        // to act on then.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int result = Settings.System
            .getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // Auto-rotate is checked first, so lastRotation updates only while auto-rotate is on
        // (setting value 1). A rotation that happens while it is off is detected later.
        if (1 == result && rotationChanged()) {
            sendOrientationEvent();
        }
    }

}
