/*
 * Writes a message to the debug log under the dice app's tag.
 */
package com.beltanix.dice.util;

import android.util.Log;

import com.beltanix.dice.DiceLogTags;

public class Logger {
  public static void log(String message) {
    Log.d(DiceLogTags.TAG, message);
  }
}
