package im.zego.zegoexpress.callback;

/**
 * Stands in for the Zego Express SDK type of the same name (the SDK is not served).
 * Result of sendBroadcastMessage.
 */
public interface IZegoIMSendBroadcastMessageCallback {

    /**
     * Called once the message was sent: errorCode 0 and the message's id, or a nonzero errorCode.
     */
    void onIMSendBroadcastMessageResult(int errorCode, long messageID);
}
