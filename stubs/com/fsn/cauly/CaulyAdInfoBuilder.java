// Stand-in for the Cauly SDK, which no registry here serves. The placeholder banner neither
// animates, places calls nor reloads, so only the app code and the banner height are kept.
package com.fsn.cauly;

public final class CaulyAdInfoBuilder {

    private final String appCode;
    private String bannerHeight = "Fixed";

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder allowcall(boolean allowCall) {
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        return this;
    }

    public CaulyAdInfoBuilder bannerHeight(String bannerHeight) {
        this.bannerHeight = bannerHeight;
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode, bannerHeight);
    }
}
