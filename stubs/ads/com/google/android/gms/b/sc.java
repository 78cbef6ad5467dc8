/* Stand-in for the part of the ad SDK that the com.google.android.gms.b slice names; the SDK itself is not here. */
package com.google.android.gms.b;

import android.webkit.WebView;

import java.util.Map;

public interface sc {
    boolean a(Map p0);

    void a(WebView p0, Map p1);
}
