// Stands in for the XY video SDK type vulture.module.call.sdk.CallSdkJni (not served; plain stand-in:
// no native library is loaded).
package vulture.module.call.sdk;

import android.content.res.AssetManager;

/**
 * Entry points of the native engine.
 */
public class CallSdkJni {

    /**
     * Would load the face detection model from the assets; there is no native engine and no model
     * here, so nothing is loaded.
     */
    public static void initFaceDetectModel(AssetManager assetManager) {
    }
}
