/*
 * Holds face position entries for one participant, along with an int type and a sequence number.
 * It is parceled through Java serialization, so the list in positionVec and each FacePosition
 * inside it go into the Parcel as part of the object's serialized form.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 人脸坐标信息
 */
public class AIParam implements Parcelable, Serializable {

    private long participantId;
    private int type;
    private int seq;
    /**
     * Is serialized with the object, so the list and each element need to be Serializable at
     * runtime, or writeToParcel fails with a RuntimeException.
     */
    private List<FacePosition> positionVec;



    public long getParticipantId() {
        return participantId;
    }

    public List<FacePosition> getPositionVec() {
        return positionVec;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AIParam{" +
                "participantId=" + participantId +
                ", type=" + type +
                ", seq=" + seq +
                ", positionVec=" + positionVec +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object and its list through writeSerializable; CREATOR reads it back with
        // readSerializable, so the two sides must stay paired.
        dest.writeSerializable(this);
    }

    public static final Creator<AIParam> CREATOR = new Creator<AIParam>() {
        public AIParam createFromParcel(Parcel parcel) {
            return (AIParam) parcel.readSerializable();
        }

        public AIParam[] newArray(int size) {
            return new AIParam[size];
        }
    };
}
