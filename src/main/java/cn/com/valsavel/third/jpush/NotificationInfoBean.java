/*
 * Holds a push notification's extras as Gson parses them. The message id is a number, while
 * openType and systemType are strings that the getters turn into ints, returning 0 when the text
 * is not a valid integer.
 */
package cn.com.valsavel.third.jpush;

public class NotificationInfoBean {

    private long messageId;
    private String openType;
    private String systemType;

    /**
     * @return the messageId
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * @return the type
     */
    public int getOpenType() {

        int opentType = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text. So "3" gives 3, while "x" or a missing value gives 0, which intentForTab maps
            // to no screen.
            opentType = Integer.parseInt(openType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return opentType;

    }


    public int getSystemType() {

        int systemTypeL = 0;


        try {
            // Same fallback: a missing or non-numeric value gives 0, and openNotification treats
            // any value other than 1 as a system message.
            systemTypeL = Integer.parseInt(systemType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return systemTypeL;

    }
    /**
     * @param messageId , the messageId to set
     */
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * @param openType , the openType to set
     */
    public void setOpenType(String openType) {
        this.openType = openType;
    }


    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }



}
