/*
 * Gives GLSurfaceView contexts that request OpenGL ES client version 2. Each create step is
 * wrapped in EGL error logging, and contexts are destroyed through the same display they were made
 * on.
 */
package com.beltanix.dice;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates OpenGL ES 2 contexts.
 */
class EglContextFactory implements GLSurfaceView.EGLContextFactory {
  /**
   * This is the EGL key for the client API version, which EGL10 does not define.
   */
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

  public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
    GlView.logEglErrors("Before eglCreateContext", egl);
    // Without this version pair, EGL would create an OpenGL ES 1 context.
    int[] attributes = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
    // EGL_NO_CONTEXT means the new context shares objects with no other context.
    EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
    GlView.logEglErrors("After eglCreateContext", egl);
    return context;
  }

  public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    egl.eglDestroyContext(display, context);
  }
}
