/*
 * Places one randomly chosen banner ad inside an activity's container view and forwards lifecycle
 * calls to it. The constructor looks up the container, builds an AdWrapper by reflection and calls
 * initialize with itself as the ResultListener. A successful load then makes the container
 * visible, while a failure changes nothing. If the activity or the container is missing, ad stays
 * null and resume, pause, destroy and hideAnimation do nothing.
 */
package com.pellator.voodoodoll.androidmarket.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.ad.wrapper.AdMob;
import com.pellator.voodoodoll.androidmarket.ad.wrapper.AdWrapper;
import com.pellator.voodoodoll.androidmarket.ad.wrapper.Cauly;
import com.pellator.voodoodoll.androidmarket.play.analytics.TrackerManager;

import java.util.Random;

public class AdHelper implements ResultListener {

  private static final Random random = new Random();
  /**
   * Default pool used when no candidates are given; createAd needs each class here to have a
   * public no-argument constructor.
   */
  private static Class[] adWrapperClasses = { AdMob.class, Cauly.class };
  private ViewGroup container;
  private AdWrapper ad;
  private String screenName;
  private Class[] candidateClasses;

  public static AdHelper newInstance(Activity activity) {
    return new AdHelper(activity, R.id.ad_container, null);
  }

  public static AdHelper newInstance(Activity activity, Class[] candidateClasses) {
    return new AdHelper(activity, R.id.ad_container, candidateClasses);
  }

  public static AdHelper newInstance(Activity activity, int containerResId) {
    return new AdHelper(activity, containerResId, null);
  }

  private <T extends AdWrapper> AdHelper(Activity activity, int containerResId,
                                         Class<T>[] candidateClasses) {
    if (activity == null) {
      return;
    }
    container = (ViewGroup)activity.findViewById(containerResId);
    if (container == null) {
      return;
    }
    screenName = TrackerManager.getScreenName(activity);
    ad = createAd(candidateClasses);
    if (ad != null) {
      ad.initialize(activity, container, this);
    }
  }

  // Picks one of the candidate ad networks at random
  private <T extends AdWrapper> AdWrapper createAd(Class<T>[] candidateClasses) {
    if (candidateClasses == null) {
      candidateClasses = adWrapperClasses;
    }
    // With the default two entries, nextInt(2) yields 0 for AdMob or 1 for Cauly; an empty array
    // makes nextInt throw.
    Class<T> clazz = candidateClasses[random.nextInt(candidateClasses.length)];
    AdWrapper wrapper = null;
    try {
      // Any reflection failure is swallowed and leaves wrapper null, so no ad is shown and the
      // lifecycle methods skip it.
      wrapper = clazz.getConstructor().newInstance();
    } catch (Exception ignored) {
    }
    return wrapper;
  }

  @Override
  public void onSucceeded() {
    container.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFailed() {
  }

  public void resume() {
    if (ad != null) {
      ad.resume();
    }
  }

  public void pause() {
    if (ad != null) {
      ad.pause();
    }
  }

  public void destroy() {
    if (ad != null) {
      ad.destroy();
    }
  }

  public void hideAnimation() {
    if (ad != null) {
      ad.view();
    }
  }

}
