// Stand-in for the maps renderer's line pattern item: its type and length, sent across a Binder
// as a Parcelable.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatternItem implements Parcelable {

    private final int type;
    private final float length;

    public PatternItem(int type, float length) {
        this.type = type;
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public float getLength() {
        return length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(length);
    }

    public static final Parcelable.Creator<PatternItem> CREATOR = new Parcelable.Creator<PatternItem>() {
        @Override
        public PatternItem createFromParcel(Parcel source) {
            return new PatternItem(source.readInt(), source.readFloat());
        }

        @Override
        public PatternItem[] newArray(int size) {
            return new PatternItem[size];
        }
    };
}
