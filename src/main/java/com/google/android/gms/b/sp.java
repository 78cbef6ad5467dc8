/*
 * Interface of overloaded a, b and c methods taking strings, JSON objects, ce callbacks and an sq
 * listener. sr registers an st through a(sq), and ss calls c(String).
 */
package com.google.android.gms.b;

import org.json.JSONObject;

public interface sp {
    void a();

    void a(com.google.android.gms.ads.internal.client.a p0, com.google.android.gms.ads.internal.overlay.j p1, bt p2,
            com.google.android.gms.ads.internal.overlay.t p3, boolean p4, cm p5, co p6,
            com.google.android.gms.ads.internal.g p7, fm p8);

    void a(sq p0);

    void a(String p0);

    void a(String p0, ce p1);

    void a(String p0, String p1);

    void a(String p0, JSONObject p1);

    void b(String p0);

    void b(String p0, ce p1);

    void c(String p0);
}
