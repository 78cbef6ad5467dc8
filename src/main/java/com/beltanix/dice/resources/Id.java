package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Id {
  public static final int surface = R.id.surface;
  public static final int backgroundDialog = R.id.backgroundDialog;
  public static final int backgroundView = R.id.backgroundView;
  public static final int menu_preferences = R.id.menu_preferences;
  public static final int menu_help = R.id.menu_help;
  public static final int menu_backgrounds = R.id.menu_backgrounds;
  public static final int menu_feedbacks = R.id.menu_feedbacks;
}
