/*
 * Holds the log tag used by GlView's log calls.
 */
package com.beltanix.dice;

public class DiceLogTags {
  public static String TAG = "DiceShaker";
}
