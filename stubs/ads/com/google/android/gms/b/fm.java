/* Stand-in for the part of the ad SDK that the com.google.android.gms.b slice names; the SDK itself is not here. */
package com.google.android.gms.b;

public interface fm {
}
