/*
 * One three-axis accelerometer sample. Calibration also builds one with the one-argument
 * constructor to serve as a zeroed sum.
 */
package com.beltanix.dice;

class SensorReading {
  final DicePreferences owner;

  float accelX;

  float accelY;

  float accelZ;

  public SensorReading(DicePreferences preferences) {
    this.owner = preferences;
  }

  public SensorReading(DicePreferences preferences, float ax, float ay, float az) {
    this.owner = preferences;
    this.accelX = ax;
    this.accelY = ay;
    this.accelZ = az;
  }
}
