/*
 * A Parcelable with no fields, so it can travel in an intent or bundle.
 */
package com.mivorio.dev660614.app726527;

import android.os.Parcel;
import android.os.Parcelable;

/** The item an audio service reports with its playback events. */
public class AudioItem implements Parcelable {

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing, so each
     * unparcel gives a new empty item.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
