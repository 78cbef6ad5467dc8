package com.beltanix.dice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: hands over to the dice screen once the main looper gets to it.
 */
public class SplashActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new Handler().post(new SplashStartRunnable(this, new Intent(this, Dice3DActivity.class)));
  }
}
