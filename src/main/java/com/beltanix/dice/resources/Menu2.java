package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Menu2 {
  public static final int main_menu = R.menu.main_menu;
}
