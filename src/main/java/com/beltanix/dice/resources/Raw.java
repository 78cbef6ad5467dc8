package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Raw {
  public static final int containervis_def = R.raw.containervis_def;
  public static final int containervis_obj = R.raw.containervis_obj;
  public static final int containervis_mtl = R.raw.containervis_mtl;
  public static final int font_fnt = R.raw.font_fnt;
  public static final int texture00_txt = R.raw.texture00_txt;
}
