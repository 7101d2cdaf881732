// Stand-in for the Cauly SDK, which no registry here serves. A plain placeholder banner that
// receives its ad once it is in a window and has an app code; no ad network is reached.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CaulyAdView extends View {

    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            return;
        }
        if (adInfo == null || adInfo.appCode == null || adInfo.appCode.isEmpty()) {
            listener.onFailedToReceiveAd(this, -100, "no app code");
        } else {
            listener.onReceiveAd(this, true);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        int height = "Fixed".equals(adInfo == null ? null : adInfo.bannerHeight)
                ? Math.round(HEIGHT_DP * density) : width * HEIGHT_DP / WIDTH_DP;
        setMeasuredDimension(width, height);
    }
}
