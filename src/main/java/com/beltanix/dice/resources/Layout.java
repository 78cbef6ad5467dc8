package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Layout {
  public static final int main = R.layout.main;
  public static final int spinner = R.layout.spinner;
}
