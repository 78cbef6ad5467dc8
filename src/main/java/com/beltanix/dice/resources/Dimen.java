package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Dimen {
  public static final int background_tile_width = R.dimen.background_tile_width;
}
