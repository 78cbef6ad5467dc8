/*
 * Covers launching the dice screen. The splash screen must hand over to the dice screen and
 * finish. Building the dice screen without the Screens helpers must show only the no-OpenGL ES 2
 * dialog. The first-run help must show once, and its button must remember that it was shown.
 */
package com.beltanix.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void splashStartsTheDiceScreenAndFinishes() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Idling runs the work the splash screen posted to the main looper, which starts the dice
    // screen and finishes the splash.
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(Dice3DActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void withoutGlEs2OnlyTheNoOgl2DialogShows() {
    // Built directly instead of through Screens, the screen sees no OpenGL ES 2 support.
    Dice3DActivity activity = Robolectric.buildActivity(Dice3DActivity.class).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.no_ogl2_header), shadowOf(dialog).getTitle().toString());
    assertEquals(activity.getString(R.string.no_ogl2_close), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    // No GL view is created, and the engine is never constructed.
    assertNull(activity.glView);
    assertFalse(Screens.engineCalls().contains("construct()"));
  }

  @Test
  public void firstRunHelpShowsOnceAndItsButtonRemembersIt() {
    Screens.open();
    AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(help.getContext().getString(R.string.help_heading), shadowOf(help).getTitle().toString());
    help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Context context = RuntimeEnvironment.getApplication();
    // The positive help button stores haveNotifiedOnHelp.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("haveNotifiedOnHelp", false));

    // Clears the recorded dialogs so that the latest one comes from the second open.
    ShadowAlertDialog.reset();
    Screens.open();
    // Once help has been noted, the second open shows the progress dialog instead of help.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
  }
}
