/*
 * Holds one live caption entry: the participant id, the source text, the target text, whether the
 * caption is final and whether the id is still active. It is parceled by writing the whole object
 * through Java serialization and reading it back the same way, so every field crosses the Parcel
 * without being written one by one.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 实时字幕bean
 */
public class AICaptionInfo implements Parcelable, Serializable {

    private long pid;
    private String src;
    private String target;
    //是否是最终字幕
    private boolean isEnd;
    //当前pid是否有效
    private boolean isActive;



    public long getPid() {
        return pid;
    }

    public String getSrc() {
        return src;
    }

    public String getTarget() {
        return target;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "AICaptionInfo{" +
                "pid=" + pid +
                ", src='" + src + '\'' +
                ", target='" + target + '\'' +
                ", isEnd=" + isEnd +
                ", isActive=" + isActive  +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one Serializable, so adding a field needs no change here as
        // long as the field's type can be serialized.
        dest.writeSerializable(this);
    }

    public static final Creator<AICaptionInfo> CREATOR = new Creator<AICaptionInfo>() {
        public AICaptionInfo createFromParcel(Parcel parcel) {
            // Reads back exactly what writeToParcel wrote; the cast holds because only an
            // AICaptionInfo was written.
            return (AICaptionInfo) parcel.readSerializable();
        }

        // Only creates an array of the right length; each slot stays null until it is filled.
        public AICaptionInfo[] newArray(int size) {
            return new AICaptionInfo[size];
        }
    };
}
