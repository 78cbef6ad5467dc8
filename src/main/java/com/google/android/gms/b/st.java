/*
 * A listener whose a() passes the sp it was built with to its lh.
 */
package com.google.android.gms.b;

class st implements sq {
    final sr c;
    final lh a;
    final sp b;

    st(sr sr1, lh lh1, sp sp1) {
        c = sr1;
        a = lh1;
        b = sp1;
    }

    @Override
    public void a() {
        a.a(b);
    }
}
