/*
 * Tests the polyline proxy j against Remote, a Binder in the same process whose onTransact
 * receives each call directly. Every setter must send one transaction with the expected code and
 * argument. Every getter must read back what Remote writes in its reply.
 */
package com.google.android.gms.maps.model.a;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class jTest {

    /** The remote polyline: records each transaction's code and argument, answers the getters. */
    static class Remote extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws SecurityException unless the request is headed by this token, so a proxy
            // sending another token fails the call.
            data.enforceInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
            String arg = "";
            // Codes with no case, such as 1, are recorded with an empty argument; getter codes 2,
            // 4 and 12 write a reply and read no argument.
            switch (code) {
                case 3: for (LatLng p : data.createTypedArrayList(LatLng.CREATOR)) arg += p.latitude + "," + p.longitude + ";"; break;
                case 5: arg += data.readFloat(); break;
                case 7: case 11: arg += data.readInt(); break;
                case 2: reply.writeString("pl1"); break;
                case 4: reply.writeTypedList(Arrays.asList(new LatLng(1, 2), new LatLng(3, 4))); break;
                case 12: reply.writeInt(1); break;
            }
            calls.add(code + ":" + arg);
            return true;
        }
    }

    @Test
    public void eachSetterIsOneTransactionWithItsCodeAndArgument() {
        Remote remote = new Remote();
        j proxy = new j(remote);
        proxy.a();
        proxy.a(7.5f);
        // 0xFF00FF00 is a negative int, so it is recorded with its sign, and the expected string
        // is built the same way.
        proxy.a(0xFF00FF00);
        proxy.a(Arrays.asList(new LatLng(33.5, 73.25), new LatLng(34, 74)));
        proxy.a(true);
        proxy.a(false);
        assertEquals(Arrays.asList("1:", "5:7.5", "7:" + 0xFF00FF00, "3:33.5,73.25;34.0,74.0;", "11:1", "11:0"), remote.calls);
    }

    @Test
    public void gettersReadTheRemoteReply() {
        Remote remote = new Remote();
        j proxy = new j(remote);
        assertEquals("pl1", proxy.b());
        List<LatLng> points = proxy.c();
        assertEquals(2, points.size());
        assertEquals(3, points.get(1).latitude, 0);
        assertEquals(4, points.get(1).longitude, 0);
        // g reads the int 1 from the reply as true.
        assertTrue(proxy.g());
        assertEquals(Arrays.asList("2:", "4:", "12:"), remote.calls);
    }
}
