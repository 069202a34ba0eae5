/*
 * Implements interface a by packing each call into a Parcel tagged with a fixed integer code; the
 * IBinder and the IPolylineDelegate descriptor go to the superclass. Every method takes a data
 * Parcel from q() and writes its arguments: ints and floats directly, lists with writeTypedList,
 * other values through bjw.a. Methods without a result pass it to b(code, data); methods with one
 * call a(code, data), read the value from the returned reply and recycle it. Codes and the order
 * of writes and reads must agree with the receiving side, so renumbering a code or changing a
 * written type breaks that call.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.bju;
import com.google.android.gms.internal.bjw;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

public final class j extends bju implements a {
    j(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final void a() {
        // Sends code 1 with the q() Parcel and nothing written into it.
        b(1, q());
    }

    @Override
    public final void a(float value) {
        Parcel data = q();
        data.writeFloat(value);
        b(5, data);
    }

    @Override
    public final void a(int value) {
        Parcel data = q();
        data.writeInt(value);
        b(7, data);
    }

    @Override
    public final void a(com.google.android.gms.b.a wrapper) {
        Parcel data = q();
        bjw.a(data, wrapper);
        b(27, data);
    }

    @Override
    public final void a(Cap cap) {
        Parcel data = q();
        bjw.a(data, cap);
        b(19, data);
    }

    @Override
    public final void a(List<LatLng> points) {
        Parcel data = q();
        // writeTypedList stores the size followed by each LatLng, and a null list as size -1.
        data.writeTypedList(points);
        b(3, data);
    }

    @Override
    public final void a(boolean value) {
        Parcel data = q();
        bjw.a(data, value);
        b(11, data);
    }

    @Override
    public final boolean a(a other) {
        Parcel data = q();
        bjw.a(data, other);
        // Unlike the other methods that take an argument, this one uses a(...) under code 15 and
        // reads a boolean from the reply through bjw.a.
        Parcel reply = a(15, data);
        boolean result = bjw.a(reply);
        // Every value must be read before recycling, and the reply must not be touched afterwards.
        reply.recycle();
        return result;
    }

    @Override
    public final String b() {
        // Code 2 sends an empty data Parcel and reads one string, which may be null if the reply
        // held a null string.
        Parcel reply = a(2, q());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void b(float value) {
        Parcel data = q();
        data.writeFloat(value);
        b(9, data);
    }

    @Override
    public final void b(int value) {
        Parcel data = q();
        data.writeInt(value);
        b(23, data);
    }

    @Override
    public final void b(Cap cap) {
        Parcel data = q();
        bjw.a(data, cap);
        b(21, data);
    }

    @Override
    public final void b(List<PatternItem> pattern) {
        Parcel data = q();
        data.writeTypedList(pattern);
        b(25, data);
    }

    @Override
    public final void b(boolean value) {
        Parcel data = q();
        bjw.a(data, value);
        b(13, data);
    }

    @Override
    public final List<LatLng> c() {
        Parcel reply = a(4, q());
        // createTypedArrayList returns null when the reply encodes a null list, so callers of c()
        // may receive null.
        List<LatLng> createTypedArrayList = reply.createTypedArrayList(LatLng.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void c(boolean value) {
        Parcel data = q();
        bjw.a(data, value);
        b(17, data);
    }

    @Override
    public final float d() {
        Parcel reply = a(6, q());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final int e() {
        Parcel reply = a(8, q());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final float f() {
        Parcel reply = a(10, q());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final boolean g() {
        Parcel reply = a(12, q());
        boolean result = bjw.a(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean h() {
        Parcel reply = a(14, q());
        boolean result = bjw.a(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final int i() {
        Parcel reply = a(16, q());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final boolean j() {
        Parcel reply = a(18, q());
        boolean result = bjw.a(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final Cap k() {
        Parcel reply = a(20, q());
        // Read through bjw.a with Cap.CREATOR, the same helper family used to write Caps in a(Cap)
        // and b(Cap).
        Cap cap = bjw.a(reply, Cap.CREATOR);
        reply.recycle();
        return cap;
    }

    @Override
    public final Cap l() {
        Parcel reply = a(22, q());
        Cap cap = bjw.a(reply, Cap.CREATOR);
        reply.recycle();
        return cap;
    }

    @Override
    public final int m() {
        Parcel reply = a(24, q());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final List<PatternItem> n() {
        Parcel reply = a(26, q());
        // Entries are rebuilt with PatternItem.CREATOR; a null list in the reply yields null.
        List<PatternItem> createTypedArrayList = reply.createTypedArrayList(PatternItem.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final com.google.android.gms.b.a o() {
        Parcel reply = a(28, q());
        // The reply carries a strong binder rather than a parcelable; it is passed to a_2.a and
        // that result is returned after the reply is recycled.
        com.google.android.gms.b.a wrapper = com.google.android.gms.b.a.a_2.a(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
