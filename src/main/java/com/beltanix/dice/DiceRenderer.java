package com.beltanix.dice;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL thread's callbacks to the native engine.
 */
public class DiceRenderer implements GLSurfaceView.Renderer {
  private final GlView glView;
  private boolean initialized = false;

  public DiceRenderer(Context context, GlView glView) {
    this.glView = glView;
  }

  public boolean getInitialized() {
    return initialized;
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Log.d(DiceLogTags.TAG, "Surface created");
  }

  /**
   * The engine is initialised with the surface size, at the full sound volume.
   */
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    initialized = DiceJNILib.init(width, height, 1f);
    glView.setGlInitDone(true);
  }

  public void onDrawFrame(GL10 gl) {
    DiceJNILib.step();
  }
}
