/*
 * Wraps a CaulyAdView as an AdWrapper: initialize builds the ad settings, attaches a listener and
 * adds the view to the container at wrap-content size. A received ad counts as success only when
 * it is chargeable; otherwise, and on receive errors, the ResultListener hears onFailed.
 * Landing-screen events are ignored, and resume, pause and destroy reach the view only while it
 * has a parent.
 */
package com.pellator.voodoodoll.androidmarket.ad.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.pellator.voodoodoll.androidmarket.ad.ResultListener;

public class Cauly implements AdWrapper {

  public static final String APP_CODE = "YOUR_CAULY_APP_CODE";

  /**
   * Package-private, unlike the listener, so other classes in this package can reach it.
   */
  CaulyAdView adView;
  private ResultListener resultListener;

  @Override
  public void initialize(Activity activity, ViewGroup container, ResultListener listener) {
    resultListener = listener;

    CaulyAdInfo adInfo = new CaulyAdInfoBuilder(APP_CODE)
        .effect("TopSlide")
        .allowcall(false)
        .reloadInterval(30)
        .bannerHeight("Fixed")
        .build();

    adView = new CaulyAdView(activity);
    adView.setAdInfo(adInfo);
    adView.setAdViewListener(new CaulyAdViewListener() {
      @Override
      public void onReceiveAd(CaulyAdView view, boolean chargeable) {
        // A non-chargeable ad is reported as a failure, so AdHelper leaves the container as it was
        // instead of revealing it.
        if (!chargeable) {
          if (resultListener != null) {
            resultListener.onFailed();
          }
        }
        else {
          if (resultListener != null) {
            resultListener.onSucceeded();
          }
        }
      }

      @Override
      public void onFailedToReceiveAd(CaulyAdView view, int errCode, String errMsg) {
        if (resultListener != null) {
          resultListener.onFailed();
        }
      }

      @Override
      public void onShowLandingScreen(CaulyAdView view) {
      }

      @Override
      public void onCloseLandingScreen(CaulyAdView view) {
      }
    });

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    container.addView(adView, params);
  }

  @Override
  public void resume() {
    // Both checks skip the call before initialize has run or once the view has been detached from
    // its parent.
    if (adView != null && adView.getParent() != null) {
      adView.resume();
    }
  }

  @Override
  public void pause() {
    if (adView != null && adView.getParent() != null) {
      adView.pause();
    }
  }

  @Override
  public void destroy() {
    if (adView != null && adView.getParent() != null) {
      adView.destroy();
    }
  }

  @Override
  public View view() {
    return adView;
  }

}
