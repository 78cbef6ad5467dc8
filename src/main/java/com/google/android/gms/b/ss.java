/*
 * A Runnable that, when run, has sr build an sp from the stored context, version parcel and lh,
 * then calls that sp's c with the stored string.
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

class ss implements Runnable {
    final sr e;
    final Context a;
    final VersionInfoParcel b;
    final lh c;
    final String d;

    ss(sr sr1, Context context, VersionInfoParcel parcel, lh lh1, String s) {
        e = sr1;
        a = context;
        b = parcel;
        c = lh1;
        d = s;
    }

    @Override
    public void run() {
        e.a(a, b, c).c(d);
    }
}
