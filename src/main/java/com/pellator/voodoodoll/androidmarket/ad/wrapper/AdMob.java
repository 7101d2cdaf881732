/*
 * Wraps an AdView as an AdWrapper: initialize builds a banner-sized view, adds it to the given
 * container, attaches a listener and requests an ad. Load success and failure are relayed to the
 * ResultListener, while open, leave-application and close events are ignored. The resume, pause
 * and destroy methods reach the view only after initialize has created it.
 */
package com.pellator.voodoodoll.androidmarket.ad.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pellator.voodoodoll.androidmarket.ad.ResultListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMob implements AdWrapper {

  public static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

  private ResultListener resultListener;
  private AdView adView;

  @Override
  public void initialize(Activity activity, ViewGroup container, ResultListener listener) {
    // Kept in a field that the callbacks read; a null listener makes them do nothing.
    resultListener = listener;

    adView = new AdView(activity);
    adView.setAdUnitId(AD_UNIT_ID);
    adView.setAdSize(AdSize.BANNER);
    container.addView(adView);

    AdRequest.Builder builder = new AdRequest.Builder();
    AdRequest adRequest = builder.build();

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        if (resultListener != null) {
          resultListener.onSucceeded();
        }
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        if (resultListener != null) {
          resultListener.onFailed();
        }
      }

      @Override
      public void onAdOpened() {
      }

      @Override
      public void onAdLeftApplication() {
      }

      @Override
      public void onAdClosed() {
      }
    });
    // Loading starts only after the view is in the container and its listener is set.
    adView.loadAd(adRequest);
  }

  @Override
  public void resume() {
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public void pause() {
    if (adView != null) {
      adView.pause();
    }
  }

  @Override
  public void destroy() {
    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  public View view() {
    return adView;
  }

}
