package cn.jpush.android.api;

/**
 * Stand-in for the JPush client SDK's NotificationMessage (not served): one notification push;
 * notificationExtras is the push's extras as JSON text.
 */
public class NotificationMessage {

    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", title=" + notificationTitle + ", content="
                + notificationContent + ", extras=" + notificationExtras + '}';
    }
}
