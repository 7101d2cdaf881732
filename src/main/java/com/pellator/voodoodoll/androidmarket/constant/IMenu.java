/*
 * Three distinct int constants, 1 to 3, named for menu choices.
 */
package com.pellator.voodoodoll.androidmarket.constant;

public interface IMenu {

  int HELP = 1;
  int MORE = 2;
  int EXTRAS = 3;

}
