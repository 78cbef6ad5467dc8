/*
 * Interface with a single method that receives an sc.
 */
package com.google.android.gms.b;

public interface so {
    void a(sc p0);
}
