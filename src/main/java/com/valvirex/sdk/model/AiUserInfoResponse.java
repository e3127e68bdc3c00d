/*
 * Holds one user's profile: a numeric id, name, nickname, age, ID card number, job title, phone
 * number and an int status, plus a needUpdate flag. The id is stored in faceUserId but read and
 * written through getUserId and setUserId. The object is parceled by writing it whole through Java
 * serialization and reading it back with readSerializable, so every field, needUpdate included,
 * crosses the Parcel.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Parcelable, Serializable {

    /**
     * Read and written only through getUserId and setUserId, so code using the accessors never
     * sees the field name.
     */
    private int faceUserId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户别名
     */
    private String userNickName;
    /**
     * 年龄
     */
    private int userAge;
    /**
     * 身份证
     */
    private String userIdentifyCard;

    /**
     * 职位
     */
    private String userTitle;
    /**
     * 电话号码
     */
    private String userPhone;
    /**
     * 当前用户状态
     */
    private int userStatus;

    /**
     * Starts false and changes only through setNeedUpdate; a new instance reports no update
     * needed.
     */
    private boolean needUpdate = false;

    public int getUserAge() {
        return userAge;
    }

    public int getUserId() {
        return faceUserId;
    }

    public String getUserIdentifyCard() {
        return userIdentifyCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    /**
     * Stores into faceUserId; the accessor name and the field name differ, so the value is the
     * same either way.
     */
    public void setUserId(int faceUserId) {
        this.faceUserId = faceUserId;
    }

    public void setUserIdentifyCard(String userIdentifyCard) {
        this.userIdentifyCard = userIdentifyCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    @Override
    public String toString() {
        // Labels faceUserId as "userId" to match the accessor, and prints every field, including
        // the ID card number and phone number.
        return "AiUserInfoResponse{" +
                "userId=" + faceUserId +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userIdentifyCard='" + userIdentifyCard + '\'' +
                ", userTitle='" + userTitle + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userStatus=" + userStatus +
                ", needUpdate=" + needUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object through Java serialization, so a new field is carried across the
        // Parcel without any change here.
        dest.writeSerializable(this);
    }

    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {
        public AiUserInfoResponse createFromParcel(Parcel parcel) {
            // Reads back what writeToParcel wrote; the cast holds because only an
            // AiUserInfoResponse was written.
            return (AiUserInfoResponse) parcel.readSerializable();
        }

        // Only creates an array of the right length; its slots stay null.
        public AiUserInfoResponse[] newArray(int size) {
            return new AiUserInfoResponse[size];
        }
    };
}
