package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Xml {
  public static final int preferences = R.xml.preferences;
}
