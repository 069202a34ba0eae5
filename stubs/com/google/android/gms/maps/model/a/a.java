// Stand-in for the maps client's polyline delegate interface, each method of which the first
// commit's proxy j sends to the remote side as one Binder transaction.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

public interface a extends IInterface {

    void a();

    String b();

    void a(List<LatLng> points);

    List<LatLng> c();

    void a(float value);

    float d();

    void a(int value);

    int e();

    void b(float value);

    float f();

    void a(boolean value);

    boolean g();

    void b(boolean value);

    boolean h();

    boolean a(a other);

    int i();

    void c(boolean value);

    boolean j();

    void a(Cap cap);

    Cap k();

    void b(Cap cap);

    Cap l();

    void b(int value);

    int m();

    void b(List<PatternItem> pattern);

    List<PatternItem> n();

    void a(com.google.android.gms.b.a wrapper);

    com.google.android.gms.b.a o();
}
