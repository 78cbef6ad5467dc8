/*
 * Loads the opensl-soundpool native library when the class initializes and records success in
 * loaded; a load failure is only logged, never thrown.
 */
package com.beltanix.audio;

import android.util.Log;

public class OpenSLSoundPoolLoader {

  public static boolean loaded = false;
  private static String logTag = "OpenSLSoundPool";
  
  static {
    try { 
      System.loadLibrary("opensl-soundpool");
      loaded = true;
    }
    catch (UnsatisfiedLinkError ex) {
      Log.e(logTag, ex.getMessage());
    }
  };
}
