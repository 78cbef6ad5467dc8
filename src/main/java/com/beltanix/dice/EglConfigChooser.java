/*
 * Builds an EGL attribute list once, in the constructor, from the requested red, green, blue,
 * alpha, depth and stencil sizes. GLSurfaceView then calls chooseConfig, which asks EGL for a
 * single matching config and returns it.
 */
package com.beltanix.dice;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first OpenGL ES 2 config with at least the given channel, depth and stencil sizes.
 */
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
  /**
   * EGL10 has no constant for the OpenGL ES 2 renderable-type bit, so it is declared here for
   * EGL_RENDERABLE_TYPE.
   */
  private static final int EGL_OPENGL_ES2_BIT = 4;
  private final int[] attributes;

  public EglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    // The entries are key/value pairs, and EGL_NONE ends the list. EGL treats the sizes as
    // minimums, so it may return a config with larger sizes.
    attributes = new int[] {
        EGL10.EGL_RED_SIZE, red,
        EGL10.EGL_GREEN_SIZE, green,
        EGL10.EGL_BLUE_SIZE, blue,
        EGL10.EGL_ALPHA_SIZE, alpha,
        EGL10.EGL_DEPTH_SIZE, depth,
        EGL10.EGL_STENCIL_SIZE, stencil,
        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
        EGL10.EGL_NONE };
  }

  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
    EGLConfig[] configs = new EGLConfig[1];
    int[] count = new int[1];
    // Asks for at most one config. count[0] receives how many EGL actually returned.
    egl.eglChooseConfig(display, attributes, configs, 1, count);
    GlView.logEglErrors("eglChooseConfig", egl);
    // No match leaves count[0] at 0 and configs[0] empty, so the method throws instead of
    // returning null.
    if (count[0] < 1) {
      throw new IllegalArgumentException("No OpenGL ES 2 config matches");
    }
    return configs[0];
  }
}
