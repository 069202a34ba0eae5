// Stand-in for the maps client's object wrapper interface, which the first commit's polyline
// proxy (maps/model/a/j) sends and receives: an object passed across a Binder as its binder.
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {

    final class a_2 {

        private a_2() {
        }

        // Wraps a binder that came across a Binder; null stays null.
        public static a a(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return () -> binder;
        }
    }
}
