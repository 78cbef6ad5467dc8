/*
 * GLSurfaceView that, in both constructors, installs its EGL context factory and config chooser
 * and then creates and attaches a DiceRenderer. The XML constructor configures an opaque surface
 * with depth 2 and no stencil.
 */
package com.beltanix.dice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

public class GlView extends GLSurfaceView {
  private DiceRenderer renderer;

  protected boolean glInitDone = false;

  public GlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    configure(false, 2, 0);
  }

  public GlView(Context context, boolean translucent, int depth, int stencil) {

    super(context);

    configure(translucent, depth, stencil);

  }

  private void configure(boolean translucent, int depth, int stencil) {
    Log.d(DiceLogTags.TAG, "GLSurfaceView init");
    // A translucent surface sets the holder format and gets an 8-8-8-8 config with alpha; an
    // opaque one gets 5-6-5 with no alpha.
    if (translucent) {
      this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }
    setEGLContextFactory(new EglContextFactory());

    setEGLConfigChooser(translucent ? new EglConfigChooser(8, 8, 8, 8, depth, stencil) : new EglConfigChooser(5, 6, 5, 0, depth, stencil));

    renderer = new DiceRenderer(this.getContext(), this);
    // setRenderer comes after the EGL factory and chooser, because GLSurfaceView rejects those
    // calls once a renderer is set.
    this.setRenderer(renderer);
  }

  static void logEglErrors(String error, EGL10 egl) {
    // Drains the EGL error queue, logging each code in hex until eglGetError reports success.
    while (true) {
      int errCode = egl.eglGetError();
      if (errCode == EGL10.EGL_SUCCESS) {
        return;
      }
      Log.e(DiceLogTags.TAG, String.format("%s: EGL error: 0x%x", error, errCode));
    }
  }

  public boolean isRendererReady() {
    return (this.renderer != null && this.renderer.getInitialized());
  }

  /**
   * @return the glInitDone
   */
  public boolean isGlInitDone() {
    return glInitDone;
  }

  /**
   * @param glInitDone the glInitDone to set
   */
  public void setGlInitDone(boolean glInitDone) {
    this.glInitDone = glInitDone;
  }

}
