/*
 * The public a posts an ss to kl.a and returns its lh as a Future at once. The protected a later
 * builds the sp there and registers an st that hands that sp to the lh.
 */
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Future;

@ib
public class sr {
    protected sp a(Context context, VersionInfoParcel parcel, lh lh1) {
        sp sp1 = new b(context, parcel);
        sp1.a(new st(this, lh1, sp1));
        return sp1;
    }

    /**
     * Returns before the sp exists; the lh receives it only after the posted ss runs.
     */
    public Future a(Context context, VersionInfoParcel parcel, String s) {
        lh lh1 = new lh();
        kl.a.post(new ss(this, context, parcel, lh1, s));
        return lh1;
    }
}
