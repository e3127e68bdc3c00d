// Stands in for the XY video SDK type com.valvirex.sdk.otf.RecordingState (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recording state of a call; it travels in a Bundle, so it is Parcelable.
 */
public class RecordingState implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        public RecordingState createFromParcel(Parcel parcel) {
            return new RecordingState();
        }

        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };
}
