/*
 * Pairs a participant id string with a size level, one of SIZE_SMALL, SIZE_NORMAL or SIZE_BIG;
 * size starts at 0, which is SIZE_SMALL, and setSize stores any int without checking it against
 * these levels.
 */
package cn.com.valsavel.module.liveact.bean;

public class XyVideoSizeInfo {
    public static final int SIZE_BIG = 2;
    public static final int SIZE_NORMAL = 1;
    public static final int SIZE_SMALL = 0;
    private String partId;
    private int size = 0;
    public XyVideoSizeInfo(String partId) {
        this.partId = partId;
    }

    public String getPartId() {
        return partId;
    }

    public int getSize() {
        return size;
    }

    public void setPartId(String participantId) {
        partId = participantId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "XyVideoSizeInfo{" +
                "size=" + size +
                ", partId='" + partId + '\'' +
                '}';
    }
}
