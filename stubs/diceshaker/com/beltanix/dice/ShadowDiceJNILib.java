/*
 * Stand-in for libdiceshaker, the game's native physics and rendering engine, which is not here:
 * a Robolectric shadow of DiceJNILib doing plain bookkeeping, no physics and no drawing. Each call
 * that reaches it is logged under the tag "diceshaker" with its arguments.
 */
package com.beltanix.dice;

import android.util.Log;
import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.util.Arrays;

@Implements(DiceJNILib.class)
public class ShadowDiceJNILib {
  public static final String TAG = "diceshaker";
  private static DiceMainActivity activity;
  private static ImpactHandler impactHandler;
  private static JSONArray areas = new JSONArray();
  private static int area;
  private static int width;
  private static float impactThreshold;
  private static float[] gravity;
  private static int lastAction;
  private static float lastX;
  private static float lastY;

  private static void log(String call, Object... arguments) {
    String text = Arrays.toString(arguments);
    Log.i(TAG, call + "(" + text.substring(1, text.length() - 1) + ")");
  }

  private static void start() {
    activity = null;
    impactHandler = null;
    areas = new JSONArray();
    area = 0;
    width = 0;
    impactThreshold = 0;
    gravity = null;
    lastAction = -1;
  }

  /** The picked area, or an empty one. */
  private static JSONObject area() {
    JSONObject picked = areas.optJSONObject(area);
    return picked == null ? new JSONObject() : picked;
  }

  private static JSONArray dice() {
    JSONArray dice = area().optJSONArray("dice");
    return dice == null ? new JSONArray() : dice;
  }

  @Implementation
  protected static void construct() {
    start();
    log("construct");
  }

  @Implementation
  protected static boolean onCreate(DiceMainActivity parent) {
    log("onCreate", parent.getClass().getSimpleName());
    activity = parent;
    return true;
  }

  @Implementation
  protected static void onStop() {
    log("onStop");
  }

  @Implementation
  protected static void exit() {
    log("exit");
    start();
  }

  @Implementation
  protected static boolean init(int width, int height, float soundMul) {
    log("init", width, height, soundMul);
    ShadowDiceJNILib.width = width;
    return true;
  }

  @Implementation
  protected static void step() {
    log("step");
  }

  @Implementation
  protected static boolean onKeyUp(int keycode) {
    log("onKeyUp", keycode);
    return false;
  }

  /**
   * A move at the very point of the down before it is a long press on the die whose column of
   * the screen it hit, one column per die of the picked area.
   */
  @Implementation
  protected static void onTouch(int action, float x, float y) {
    log("onTouch", action, x, y);
    JSONArray dice = dice();
    if (action == MotionEvent.ACTION_MOVE && lastAction == MotionEvent.ACTION_DOWN && x == lastX && y == lastY
        && dice.length() > 0) {
      int index = Math.min(dice.length() - 1, (int) (x * dice.length() / width));
      activity.onDiceLongPress(index, dice.optJSONObject(index).optBoolean("freezed"));
    }
    lastAction = action;
    lastX = x;
    lastY = y;
  }

  @Implementation
  protected static void setDiceAmount(int newValue) {
    log("setDiceAmount", newValue);
  }

  @Implementation
  protected static void setDieFreezed(int die, boolean freezed) {
    log("setDieFreezed", die, freezed);
    try {
      dice().getJSONObject(die).put("freezed", freezed);
    } catch (JSONException e) {
      Log.e(TAG, "setDieFreezed: " + e.getMessage());
    }
  }

  @Implementation
  protected static void removeDie(int die) {
    log("removeDie", die);
    dice().remove(die);
  }

  @Implementation
  protected static void setPaused(boolean newValue) {
    log("setPaused", newValue);
  }

  @Implementation
  protected static void setDiceArea(int index) {
    log("setDiceArea", index);
    area = index;
  }

  @Implementation
  protected static String serialize() {
    log("serialize");
    return areas.toString();
  }

  @Implementation
  protected static void deserialize(String input) {
    log("deserialize", input.length());
    try {
      areas = new JSONArray(input);
    } catch (JSONException e) {
      Log.e(TAG, "deserialize: " + e.getMessage());
    }
  }

  @Implementation
  protected static int setVibrateHandler(HapticEffect handler) {
    log("setVibrateHandler", handler.getClass().getSimpleName());
    return 0;
  }

  @Implementation
  protected static int setImpactHandler(ImpactHandler handler) {
    log("setImpactHandler");
    impactHandler = handler;
    return 0;
  }

  /**
   * Where the gravity vector moved by more than the impact threshold since the last call, the dice
   * hit the table with the length of that move: one soft impact, and a hard one too where two dice
   * or more can hit each other.
   */
  @Implementation
  protected static void down(float x, float y, float z, float magnitude) {
    log("down", x, y, z, magnitude);
    if (gravity != null) {
      float force = (float) Math.sqrt((x - gravity[0]) * (x - gravity[0]) + (y - gravity[1]) * (y - gravity[1])
          + (z - gravity[2]) * (z - gravity[2]));
      if (force > impactThreshold) {
        impactHandler.impact(force, 0);
        if (dice().length() >= 2) {
          impactHandler.impact(force, 1);
        }
      }
    }
    gravity = new float[] { x, y, z };
  }

  @Implementation
  protected static void setSettings(float gravityX, float gravityY, boolean shadows, boolean audio, boolean fps,
      boolean tap, boolean hd, boolean hd2, boolean minLag, boolean stylus, String defaultTexturePrefix,
      boolean scoreBoard) {
    log("setSettings", gravityX, gravityY, shadows, audio, fps, tap, hd, hd2, minLag, stylus, defaultTexturePrefix,
        scoreBoard);
  }

  @Implementation
  protected static void setTextureProperties(String filename, boolean loop) {
    log("setTextureProperties", filename, loop);
  }

  @Implementation
  protected static void setImpactThreshold(float newThold) {
    log("setImpactThreshold", newThold);
    impactThreshold = newThold;
  }

  @Implementation
  protected static void setBackground(String filename) {
    log("setBackground", filename);
    try {
      JSONObject container = area().optJSONObject("container");
      if (container == null) {
        container = new JSONObject();
        area().put("container", container);
      }
      container.put("background", filename);
    } catch (JSONException e) {
      Log.e(TAG, "setBackground: " + e.getMessage());
    }
  }

  @Implementation
  protected static void setBackgroundLazily(String filename) {
    log("setBackgroundLazily", filename);
  }

  @Implementation
  protected static int addFdAsset(String name, FileDescriptor fd, long offset, long size) {
    log("addFdAsset", name, size);
    return 0;
  }

  @Implementation
  protected static int addResource(String name, FileDescriptor fd, long offset, long size, int messageType,
      String fileType) {
    log("addResource", name, size, messageType, fileType);
    return 0;
  }
}
