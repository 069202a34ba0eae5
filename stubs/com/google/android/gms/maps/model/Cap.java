// Stand-in for the maps renderer's line end cap: its type, sent across a Binder as a Parcelable.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cap implements Parcelable {

    private final int type;

    public Cap(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type; the Maps SDK's Cap also parcels a custom bitmap and width.
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<Cap> CREATOR = new Parcelable.Creator<Cap>() {
        @Override
        public Cap createFromParcel(Parcel source) {
            return new Cap(source.readInt());
        }

        @Override
        public Cap[] newArray(int size) {
            return new Cap[size];
        }
    };
}
