/*
 * Declares the static native entry points of the diceshaker library, which the activity calls for
 * lifecycle events, frame steps, input, dice edits, settings, state serialization and asset
 * registration. Class initialization first reads OpenSLSoundPoolLoader.loaded. That read forces
 * the loader class to initialize and try to load the sound pool library before diceshaker is
 * loaded, and the result is kept in soundPoolLoaded. If diceshaker cannot be loaded, the error
 * escapes the static initializer and the class cannot be used.
 */
package com.beltanix.dice;

import com.beltanix.audio.OpenSLSoundPoolLoader;

import java.io.FileDescriptor;

@SuppressWarnings({ "EmptyMethod", "JniMissingFunction", "RedundantSuppression" })
public class DiceJNILib {
  
  static boolean soundPoolLoaded = false;
  
  static {
    soundPoolLoaded = OpenSLSoundPoolLoader.loaded;
    System.loadLibrary("diceshaker");
  }
  
  public static native void construct();
  public static native boolean onCreate(DiceMainActivity parent);
  public static native void onStop();
  public static native void exit();
  public static native boolean init(int width, int height, float sound_mul);
  public static native void step();
  public static native boolean onKeyUp(int keycode);
  public static native void onTouch(int action, float x, float y);
  public static native void setDiceAmount(int newValue);
  public static native void setDieFreezed(int die, boolean freezed);
  public static native void removeDie(int die);
  public static native void setPaused(boolean newValue);
  public static native void setDiceArea(int index);
  public static native String serialize();
  public static native void deserialize(String input);
  public static native int setVibrateHandler(com.beltanix.dice.HapticEffect handler);
  public static native int setImpactHandler(com.beltanix.dice.ImpactHandler handler);
  
  // Sets the gravity vector
  public static native void down(float x, float y, float z, float magnitude);
  
  public static native void setSettings(float gravityX, float gravityY, boolean shadows, boolean audio, 
		  boolean fps, boolean tap, boolean hd, boolean hd2, boolean minLag, boolean stylus, 
		  String defaultTexturePrefix, boolean scoreBoard);
  public static native void setTextureProperties(String filename, boolean loop);
  public static native void setImpactThreshold(float newThold);
  public static native void setBackground(String filename);
  public static native void setBackgroundLazily(String filename);
  
  // Registers a byte range of an open file descriptor under name; the activity passes an asset's
  // start offset and length so native code reads only that slice of the package file.
  public static native int addFdAsset(String name, FileDescriptor fd, long offset, long size);
  public static native int addResource(String name, FileDescriptor fd, long offset, long size, int messageType, String fileType);
  
}
