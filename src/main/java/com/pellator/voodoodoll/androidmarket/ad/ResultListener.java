/*
 * Callback a wrapper uses to report whether its ad loaded or failed.
 */
package com.pellator.voodoodoll.androidmarket.ad;

public interface ResultListener {

  void onSucceeded();

  void onFailed();

}
