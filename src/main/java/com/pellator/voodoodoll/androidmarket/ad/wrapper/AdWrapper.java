/*
 * Contract each ad network implements: initialize with a container and a listener, then lifecycle
 * calls and view access.
 */
package com.pellator.voodoodoll.androidmarket.ad.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pellator.voodoodoll.androidmarket.ad.ResultListener;

public interface AdWrapper {

  void initialize(Activity activity, ViewGroup container, ResultListener listener);

  void resume();

  void pause();

  void destroy();

  View view();

}
