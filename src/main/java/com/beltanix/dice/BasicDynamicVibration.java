/*
 * A HapticEffect that does nothing: every method ignores its arguments, and hasAdvancedHaptics
 * always reports false.
 */
package com.beltanix.dice;

import android.content.Context;

public class BasicDynamicVibration implements HapticEffect  {

  private static String logTag = "dice";
    
  public BasicDynamicVibration(Context context) {
    
  }
  
  @Override
  public void vibrate(float amount) {}    
  
  @Override
  public boolean hasAdvancedHaptics() { return false; }
  
  @Override
  public void setEnabled(boolean value) {
  }  
  
  @Override
  public void setThresholds(float min, float mid, float max) {
    
  }

}
