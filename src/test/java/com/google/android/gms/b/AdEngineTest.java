/*
 * Checks that the Future from sr().a stays undone until the main looper is idled, and that it then
 * holds a b whose WebView last loaded the given URL.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {

  @Test
  public void futureGivesTheEngineOnceItHasLoadedTheUrl() throws Exception {
    String url = "https://ads.example/engine.html";
    Future future = new sr().a(RuntimeEnvironment.getApplication(), new VersionInfoParcel(), url);
    assertFalse(future.isDone());
    shadowOf(Looper.getMainLooper()).idle();
    // The one-second timeout makes a future that never completes fail with TimeoutException
    // instead of hanging.
    b engine = (b) future.get(1, TimeUnit.SECONDS);
    // webView is package-private in b, and the test can reach it because it sits in the same
    // package.
    assertEquals(url, shadowOf(engine.webView).getLastLoadedUrl());
  }
}
