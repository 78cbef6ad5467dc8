/*
 * Test helpers that bring up Dice3DActivity under Robolectric the way a device would. They report
 * GL ES 2 support, make sure an accelerometer is registered, and then run setup(). drawFirstFrame
 * plays the renderer's surface callbacks from the test thread, and settle then drains the GL queue
 * and the main looper. tilt feeds accelerometer readings to the registered listeners, and
 * engineCalls reads back what the DiceJNILib shadow logged.
 */
package com.beltanix.dice;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the dice screen the way the host does, and reads what reached the engine. */
class Screens {

  static void reportGlEs2() {
    Context context = RuntimeEnvironment.getApplication();
    ConfigurationInfo info = new ConfigurationInfo();
    // reqGlEsVersion holds the major version in its upper 16 bits and the minor version in the
    // lower 16 bits, so 0x20000 reads as 2.0.
    info.reqGlEsVersion = 0x20000;
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
  }

  /** The dice screen on a GL ES 2 device with an accelerometer, the GL thread's surface callbacks played. */
  static ActivityController<Dice3DActivity> open() {
    ActivityController<Dice3DActivity> controller = openUndrawn();
    drawFirstFrame(controller.get());
    return controller;
  }

  static ActivityController<Dice3DActivity> openUndrawn() {
    // GL support and the sensor are set up before setup(), so they already exist while the
    // activity is created, started and resumed.
    reportGlEs2();
    accelerometer();
    return Robolectric.buildActivity(Dice3DActivity.class).setup();
  }

  static Sensor accelerometer() {
    // The default accelerometer is reused when one exists, so repeated calls, such as those from
    // tilt, return the sensor already registered instead of adding another.
    Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor == null) {
      sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
      shadowOf(sensors()).addSensor(sensor);
    }
    return sensor;
  }

  static SensorManager sensors() {
    return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
  }

  static void tilt(float x, float y, float z) {
    // The event is built on the same sensor that accelerometer() registers, with the three floats
    // as its values.
    shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer(), new float[] { x, y, z }).build());
  }

  static void drawFirstFrame(DiceMainActivity activity) {
    // The renderer field is read by reflection, by name, so renaming that field in the view breaks
    // this at run time rather than at compile time.
    DiceRenderer renderer = ReflectionHelpers.getField(activity.glView, "renderer");
    // The callbacks run on the test thread with null GL and config objects and a 480 by 800
    // surface, in the order a GL thread would call them.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 480, 800);
    renderer.onDrawFrame(null);
    settle(activity);
  }

  /** Runs what is queued on the GL thread, then on the main looper. */
  static void settle(DiceMainActivity activity) {
    // The latch is counted down by a task queued behind whatever the GL thread already holds, so
    // it opens only after those earlier events have run.
    CountDownLatch latch = new CountDownLatch(1);
    activity.glView.queueEvent(latch::countDown);
    try {
      // The 10 second wait turns a hung GL thread into a failed test instead of a stuck run.
      if (!latch.await(10, TimeUnit.SECONDS)) {
        throw new AssertionError("GL thread stalled");
      }
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    // The main looper is idled after the GL queue so that any work the GL events posted to the
    // main thread runs as well.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static List<String> engineCalls() {
    // Messages come back in the order the shadow logged them, one per engine call, each written as
    // name(arguments).
    List<String> calls = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowDiceJNILib.TAG)) {
      calls.add(item.msg);
    }
    return calls;
  }
}
