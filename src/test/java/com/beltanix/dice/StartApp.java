/*
 * Launches the app as its launcher would: SplashActivity runs first, and the Intent it starts is
 * used to open Dice3DActivity. The test then draws the first frame and prints the splash target,
 * any showing dialog's title, the background thumbnail count and the engine's serialized state,
 * without asserting any of them.
 */
package com.beltanix.dice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher and prints what the dice screen holds: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() {
    Screens.reportGlEs2();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Idling runs the work the splash posted, which the test expects to start the next activity;
    // if nothing was started, next is null and the print below throws.
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(splash).getNextStartedActivity();
    System.out.println("Splash started " + next.getComponent().getShortClassName() + ", finished: " + splash.isFinishing());
    Dice3DActivity dice = Robolectric.buildActivity(Dice3DActivity.class, next).setup().get();
    Screens.drawFirstFrame(dice);
    Dialog dialog = ShadowDialog.getLatestDialog();
    System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));
    System.out.println("Background thumbnails: " + dice.backgroundGrid.getAdapter().getCount());
    System.out.println("Dice state: " + DiceJNILib.serialize());
  }
}
