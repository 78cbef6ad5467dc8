package com.beltanix.dice;

/**
 * The dice screen. It keeps every default hook of DiceMainActivity.
 */
public class Dice3DActivity extends DiceMainActivity {
}
