package cn.jpush.android.api;

/**
 * Stand-in for the JPush client SDK's CustomMessage (not served): one custom (in-app) message,
 * which shows no notification.
 */
public class CustomMessage {

    public String messageId;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", message=" + message + ", extra=" + extra + '}';
    }
}
