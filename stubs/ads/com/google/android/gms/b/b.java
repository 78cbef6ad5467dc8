/* Stand-in for the part of the ad SDK that the com.google.android.gms.b slice names; the SDK itself is not here. */
package com.google.android.gms.b;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.json.JSONObject;

/**
 * The JavaScript engine: a WebView that c(url) loads, then tells its listener.
 */
public class b implements sp {
    final WebView webView;
    private sq listener;

    public b(Context context, VersionInfoParcel versionInfo) {
        webView = new WebView(context);
    }

    @Override
    public void a(sq listener) {
        this.listener = listener;
    }

    @Override
    public void c(String url) {
        webView.loadUrl(url);
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.google.android.gms.ads.internal.client.a p0, com.google.android.gms.ads.internal.overlay.j p1, bt p2,
            com.google.android.gms.ads.internal.overlay.t p3, boolean p4, cm p5, co p6,
            com.google.android.gms.ads.internal.g p7, fm p8) {
    }

    @Override
    public void a(String p0) {
    }

    @Override
    public void a(String p0, ce p1) {
    }

    @Override
    public void a(String p0, String p1) {
    }

    @Override
    public void a(String p0, JSONObject p1) {
    }

    @Override
    public void b(String p0) {
    }

    @Override
    public void b(String p0, ce p1) {
    }
}
