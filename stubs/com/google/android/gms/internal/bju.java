// Stand-in for the maps client's Binder proxy base, which the first commit's polyline proxy
// (maps/model/a/j) extends: each call becomes one transaction on the remote binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class bju implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected bju(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    // A new request parcel, headed by the interface token that the remote side checks.
    protected final Parcel q() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Sends the request, recycles it and returns the reply, which the caller reads and recycles.
    protected final Parcel a(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw new RuntimeException(e);
        } finally {
            data.recycle();
        }
    }

    // Sends the request and drops the reply.
    protected final void b(int code, Parcel data) {
        a(code, data).recycle();
    }
}
