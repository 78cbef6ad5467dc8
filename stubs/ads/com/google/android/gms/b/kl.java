/* Stand-in for the part of the ad SDK that the com.google.android.gms.b slice names; the SDK itself is not here. */
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

public class kl {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
