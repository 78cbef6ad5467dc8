/*
 * Drives the dice screen under Robolectric through the Screens helpers. Each test feeds tilt
 * readings, touches, menu clicks, dialogs or stored default preferences, then checks what reached
 * the native engine. The engine's calls are read as strings from Screens.engineCalls, and the dice
 * state is parsed as JSON from DiceJNILib.serialize. Sounds are read from the SoundPool shadow's
 * played list, and vibrations from HapticsTest.played. ShadowImmVibe.capability selects the
 * haptics capability the screen sees and is reset after every test.
 */
package com.beltanix.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import com.dortara.HapticsTest;
import com.dortara.uhl.internal.ShadowImmVibe;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiceScreenTest {

  @After
  public void restoreDevice() {
    // Puts back the capability that lowSensitivityIsStoredOnlyWithoutAdvancedHapticsOrAChoice sets
    // to 0, so later tests see the default device.
    ShadowImmVibe.capability = 1;
  }

  private static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /**
   * Counts the calls that start with the prefix. For example, "addResource(" matches every
   * addResource call whatever its arguments.
   */
  private static int count(List<String> calls, String prefix) {
    int n = 0;
    for (String call : calls) {
      n += call.startsWith(prefix) ? 1 : 0;
    }
    return n;
  }

  /**
   * The most recent engine call. It throws if there are none.
   */
  private static String last() {
    List<String> calls = Screens.engineCalls();
    return calls.get(calls.size() - 1);
  }

  private static List<ShadowSoundPool.Playback> sounds(Dice3DActivity activity) {
    // playedSounds is a private field of Robolectric's SoundPool shadow, so it is read by
    // reflection.
    return ReflectionHelpers.getField(shadowOf(activity.diceAudio.soundPool), "playedSounds");
  }

  private static JSONArray state() throws Exception {
    // The top-level array of the serialized engine state.
    return new JSONArray(DiceJNILib.serialize());
  }

  @Test
  public void opensWithResourcesInjectedBeforeNativeOnCreateAndTheDefaultState() throws Exception {
    Dice3DActivity activity = Screens.open().get();
    List<String> calls = Screens.engineCalls();
    // Resource calls are counted only in the part before the native onCreate, which proves they
    // were injected first. If onCreate is missing, indexOf gives -1 and subList throws.
    int onCreate = calls.indexOf("onCreate(Dice3DActivity)");
    assertEquals("construct()", calls.get(0));
    assertEquals(5, count(calls.subList(0, onCreate), "addResource("));
    assertEquals(20, count(calls.subList(0, onCreate), "addFdAsset("));
    assertTrue(calls.contains("addResource(containervis.obj, 87, 1, obj)"));
    assertTrue(calls.contains("setTextureProperties(hd_background-03.jpg, true)"));
    // The background grid offers six images.
    assertEquals(6, activity.backgroundGrid.getAdapter().getCount());
    // The state array holds five entries, and the first one holds three dice.
    assertEquals(5, state().length());
    assertEquals(3, state().getJSONObject(0).getJSONArray("dice").length());
    assertFalse(activity.progressDialog.isShowing());
  }

  @Test
  public void tiltIsRemappedForTheRotationAndCalibrated() {
    // These stored offsets are the calibration that the screen subtracts.
    prefs().edit().putFloat("accelometerOffsetX", 1f).putFloat("accelometerOffsetY", 2f)
        .putFloat("accelometerOffsetZ", 9.5f).commit();
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    Screens.open();
    Screens.tilt(3f, 5f, 9.5f);
    // With the display turned 90 degrees, the expected x and y differ from the raw 3 and 5. The z
    // value reaches the engine as 9.81.
    assertTrue(Screens.engineCalls().contains("down(-6.0, 1.0, 9.81, 0.0)"));
  }

  @Test
  public void tiltIsDroppedBeforeTheRendererIsReadyWithThePanelOpenOrWithoutFreeGravity() {
    ActivityController<Dice3DActivity> controller = Screens.openUndrawn();
    // Input sent before the first frame is drawn must be dropped.
    Screens.tilt(1f, 1f, 1f);
    Screens.drawFirstFrame(controller.get());
    shadowOf(controller.get()).clickMenuItem(R.id.menu_backgrounds);
    // Input sent while the background panel is open must also be dropped.
    Screens.tilt(2f, 2f, 2f);
    assertEquals(0, count(Screens.engineCalls(), "down("));

    prefs().edit().putBoolean("freeGravity", false).commit();
    Screens.open();
    Screens.tilt(3f, 3f, 3f);
    // With freeGravity off, only one fixed down vector reaches the engine, and the tilt to 3, 3, 3
    // adds none.
    assertEquals(List.of("down(0.0, 0.0, 9.8, 0.0)"), Screens.engineCalls().stream().filter(c -> c.startsWith("down(")).toList());
  }

  @Test
  public void impactsPlaySoftAndHardSoundsByForceAndNoneAt30OrLess() {
    Dice3DActivity activity = Screens.open().get();
    // Of these three readings, two must play a sound: first a soft one at left volume 0.2, then a
    // hard one at 1.2.
    Screens.tilt(0f, 0f, 9.81f);
    Screens.tilt(30f, 0f, 9.81f);
    Screens.tilt(120f, 0f, 9.81f);
    List<ShadowSoundPool.Playback> played = sounds(activity);
    assertEquals(2, played.size());
    assertEquals(0.2f, played.get(0).leftVolume, 1e-4);
    assertEquals(1.2f, played.get(1).leftVolume, 1e-4);
  }

  @Test
  public void softImpactsVibrateByTheThresholdsOnlyWithDiceVibrationsOn() throws Exception {
    Thread.sleep(200); // an earlier test's effect has ended
    Screens.open();
    Screens.tilt(0f, 0f, 9.81f);
    Screens.tilt(10f, 0f, 9.81f);
    Screens.tilt(10f, 50f, 9.81f);
    Screens.tilt(10f, 50f, 99.81f);
    // Each growing jump must play a stronger IVT effect on device 0: soft1 for 40 ms, medium1 for
    // 80 ms and strong1 for 150 ms.
    assertEquals(List.of("PlayIVTEffect soft1 40 on device 0", "PlayIVTEffect medium1 80 on device 0",
        "PlayIVTEffect strong1 150 on device 0"), HapticsTest.played());

    prefs().edit().putBoolean("diceVibrations", false).commit();
    // 200 ms outlasts the longest expected effect, the 150 ms strong1.
    Thread.sleep(200);
    Screens.open();
    Screens.tilt(0f, 0f, 9.81f);
    Screens.tilt(0f, 90f, 9.81f);
    // HapticsTest.played still holds the three earlier plays, so size 3 means nothing new played
    // with diceVibrations off.
    assertEquals(3, HapticsTest.played().size());
  }

  @Test
  public void touchesReachTheEngineOnTheGlThreadUnlessThePanelIsOpen() {
    Dice3DActivity activity = Screens.open().get();
    assertTrue(touch(activity, MotionEvent.ACTION_DOWN, 100f, 200f));
    Screens.settle(activity);
    // Action 0 is ACTION_DOWN. The touch reaches the engine only after settle lets the GL thread
    // run it.
    assertTrue(Screens.engineCalls().contains("onTouch(0, 100.0, 200.0)"));

    shadowOf(activity).clickMenuItem(R.id.menu_backgrounds);
    // With the panel open, the view reports the touch as unhandled, and no ACTION_UP (action 1)
    // reaches the engine.
    assertFalse(touch(activity, MotionEvent.ACTION_UP, 100f, 200f));
    Screens.settle(activity);
    assertFalse(Screens.engineCalls().contains("onTouch(1, 100.0, 200.0)"));
  }

  private static boolean touch(Dice3DActivity activity, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Both the down time and the event time are now, and meta state is 0.
    return activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private static AlertDialog longPress(Dice3DActivity activity, float x) {
    touch(activity, MotionEvent.ACTION_DOWN, x, 300f);
    // Idling the main looper for one second lets the long-press timeout pass while the finger
    // stays down.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Screens.settle(activity);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void longPressOnADieFreezesUnfreezesAndRemovesIt() throws Exception {
    Dice3DActivity activity = Screens.open().get();
    // A press at x 400 hits the third die of the first state entry.
    AlertDialog menu = longPress(activity, 400f);
    assertEquals("Remove", menu.getListView().getAdapter().getItem(0).toString());
    assertEquals("Freeze", menu.getListView().getAdapter().getItem(1).toString());
    // Item 1 toggles freeze, and its label flips between Freeze and Unfreeze.
    shadowOf(menu).clickOnItem(1);
    assertTrue(state().getJSONObject(0).getJSONArray("dice").getJSONObject(2).getBoolean("freezed"));

    menu = longPress(activity, 400f);
    assertEquals("Unfreeze", menu.getListView().getAdapter().getItem(1).toString());
    shadowOf(menu).clickOnItem(1);
    assertFalse(state().getJSONObject(0).getJSONArray("dice").getJSONObject(2).getBoolean("freezed"));

    // A press at x 10 hits die 0. Item 0 removes it, which leaves two dice.
    shadowOf(longPress(activity, 10f)).clickOnItem(0);
    assertTrue(Screens.engineCalls().contains("removeDie(0)"));
    assertEquals(2, state().getJSONObject(0).getJSONArray("dice").length());
  }

  @Test
  public void optionsMenuPausesWhileOpenButNotOverThePanel() {
    Dice3DActivity activity = Screens.open().get();
    // Preparing the menu pauses the engine, and closing it resumes the engine.
    assertTrue(activity.onPrepareOptionsMenu(null));
    assertEquals("setPaused(true)", last());
    activity.onOptionsMenuClosed(null);
    assertEquals("setPaused(false)", last());

    shadowOf(activity).clickMenuItem(R.id.menu_backgrounds);
    int before = Screens.engineCalls().size();
    // Over the open panel, the menu is refused and neither call adds an engine call.
    assertFalse(activity.onPrepareOptionsMenu(null));
    activity.onOptionsMenuClosed(null);
    assertEquals(before, Screens.engineCalls().size());
  }

  @Test
  public void preferencesItemOpensDicePreferences() {
    Dice3DActivity activity = Screens.open().get();
    shadowOf(activity).clickMenuItem(R.id.menu_preferences);
    assertEquals(DicePreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void helpItemShowsHelpWithoutStoringAnything() {
    Dice3DActivity activity = Screens.open().get();
    shadowOf(activity).clickMenuItem(R.id.menu_help);
    AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.help_heading), shadowOf(help).getTitle().toString());
    help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Closing help from the menu must not store haveNotifiedOnHelp, unlike the first-run help
    // checked in LaunchTest.
    assertFalse(prefs().contains("haveNotifiedOnHelp"));
  }

  @Test
  public void aThumbnailSetsItsBackgroundOnTheEngine() throws Exception {
    Dice3DActivity activity = Screens.open().get();
    shadowOf(activity).clickMenuItem(R.id.menu_backgrounds);
    assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
    assertEquals("setPaused(true)", last());
    // Position 3 is the fourth thumbnail, so its file ends in 04.
    activity.backgroundGrid.getAdapter().getView(3, null, activity.backgroundGrid).performClick();
    Screens.settle(activity);
    assertEquals(View.INVISIBLE, activity.backgroundPanel.getVisibility());
    // The chosen background must reach both the engine call and the serialized container state,
    // and the engine must resume afterwards.
    assertTrue(Screens.engineCalls().contains("setBackground(background-04.jpg)"));
    assertEquals("background-04.jpg", state().getJSONObject(0).getJSONObject("container").getString("background"));
    assertFalse(activity.progressDialog.isShowing());
    assertTrue(Screens.engineCalls().contains("setPaused(false)"));
  }

  @Test
  public void feedbackItemOffersAMailChooser() {
    Dice3DActivity activity = Screens.open().get();
    shadowOf(activity).clickMenuItem(R.id.menu_feedbacks);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the mail intent as EXTRA_INTENT.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals(activity.getString(R.string.feedback_subject), mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
  }

  @Test
  public void backAsksTheEngineThenClosesTheOpenPanel() {
    Dice3DActivity activity = Screens.open().get();
    shadowOf(activity).clickMenuItem(R.id.menu_backgrounds);
    assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    List<String> calls = Screens.engineCalls();
    // Back (key code 4) goes to the engine first. Closing the panel then resumes the engine as the
    // last call.
    assertEquals(List.of("onKeyUp(4)", "setPaused(false)"), calls.subList(calls.size() - 2, calls.size()));
    assertEquals(View.INVISIBLE, activity.backgroundPanel.getVisibility());
    assertFalse(activity.backgroundsVisible);
  }

  @Test
  public void storedPreferencesReachTheEngine() {
    prefs().edit().putString("gravity", "high").putBoolean("shadowsEnabled", false).putBoolean("fpsEnabled", true)
        .putBoolean("freeGravity", false).putBoolean("audioEnabled", false).putString("vibrationSensitivity", "low").commit();
    Dice3DActivity activity = Screens.open().get();
    List<String> calls = Screens.engineCalls();
    // The first argument, 20.0, comes from the high gravity setting. The string md_ is the texture
    // prefix, which is also stored as texturePrefix2.
    assertTrue(calls.contains("setSettings(20.0, 1.0, false, false, false, false, false, true, true, true, md_, true)"));
    // A stored sensitivity of low gives threshold 15.0.
    assertTrue(calls.contains("setImpactThreshold(15.0)"));
    assertTrue(calls.contains("down(0.0, 0.0, 9.8, 0.0)"));
    assertEquals("md_", prefs().getString("texturePrefix2", null));
    activity.impactHandler.impact(100f, 1);
    // With audioEnabled off, even a force of 100 plays no sound.
    assertEquals(0, sounds(activity).size());
  }

  @Test
  public void lowSensitivityIsStoredOnlyWithoutAdvancedHapticsOrAChoice() {
    Screens.open();
    // The default device, with capability 1, stores no sensitivity and gets threshold 2.0.
    assertFalse(prefs().contains("vibrationSensitivity"));
    assertTrue(Screens.engineCalls().contains("setImpactThreshold(2.0)"));

    ShadowImmVibe.capability = 0;
    prefs().edit().putString("vibrationSensitivity", "high").commit();
    Screens.open();
    // With capability 0, a stored user choice is kept.
    assertEquals("high", prefs().getString("vibrationSensitivity", null));

    prefs().edit().remove("vibrationSensitivity").commit();
    Screens.open();
    // With capability 0 and no stored choice, low is stored and threshold 15.0 follows.
    assertEquals("low", prefs().getString("vibrationSensitivity", null));
    assertTrue(Screens.engineCalls().contains("setImpactThreshold(15.0)"));
  }

  @Test
  public void diceStateIsStoredOnStopAndRestoredOnTheNextStart() throws Exception {
    ActivityController<Dice3DActivity> controller = Screens.open();
    // The state is changed before stop so that the stored copy can be told apart from the default.
    DiceJNILib.removeDie(1);
    String kept = DiceJNILib.serialize();
    controller.pause().stop();
    assertEquals(kept, prefs().getString("diceState", null));
    controller.destroy();
    Screens.open();
    // A fresh screen must restore the exact string saved on stop, which holds two dice.
    assertEquals(kept, DiceJNILib.serialize());
    assertEquals(2, state().getJSONObject(0).getJSONArray("dice").length());
  }

  @Test
  public void rendererInitialisesTheEngineWithTheSurfaceSizeAndStepsEachFrame() {
    Dice3DActivity activity = Screens.openUndrawn().get();
    // Before the first frame, the renderer is not ready.
    assertFalse(activity.glView.isRendererReady());
    Screens.drawFirstFrame(activity);
    List<String> calls = Screens.engineCalls();
    // The engine is initialised with the test surface's size and volume 1, and it steps only after
    // that.
    assertTrue(calls.contains("init(480, 800, 1.0)"));
    assertTrue(calls.indexOf("step()") > calls.indexOf("init(480, 800, 1.0)"));
    assertTrue(activity.glView.isGlInitDone());
    assertTrue(activity.glView.isRendererReady());
  }

  @Test
  public void sensorsFollowPauseAndResumeAndDestroyEndsTheEngine() {
    ActivityController<Dice3DActivity> controller = Screens.open();
    // The activity itself is the sensor listener. It is registered while resumed and removed on
    // pause.
    assertTrue(shadowOf(Screens.sensors()).hasListener(controller.get()));
    controller.pause();
    assertFalse(shadowOf(Screens.sensors()).hasListener(controller.get()));
    // A pause after GL init leaves the activity running.
    assertFalse(controller.get().isFinishing());
    controller.resume();
    assertTrue(shadowOf(Screens.sensors()).hasListener(controller.get()));
    controller.pause().stop().destroy();
    // Destroying the screen ends the native engine.
    assertTrue(Screens.engineCalls().contains("exit()"));
  }

  @Test
  public void pauseBeforeGlInitFinishesTheActivity() {
    ActivityController<Dice3DActivity> controller = Screens.openUndrawn();
    controller.pause();
    // A pause before GL init is done finishes the activity instead.
    assertTrue(controller.get().isFinishing());
  }
}
