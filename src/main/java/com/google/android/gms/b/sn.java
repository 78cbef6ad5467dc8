/*
 * Forwards the map and its first argument's web view to the held sc, but only when sc's
 * one-argument a accepts the map.
 */
package com.google.android.gms.b;

import java.util.Map;

class sn implements ce {
    final sc a;

    sn(sc sc1) {
        a = sc1;
    }

    @Override
    public void a(ma ma1, Map map) {
        if (a.a(map)) {
            a.a(ma1.getWebView(), map);
        }
    }
}
