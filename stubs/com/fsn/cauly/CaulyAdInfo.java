// Stand-in for the Cauly SDK, which no registry here serves: the settings of one banner.
package com.fsn.cauly;

public final class CaulyAdInfo {

    final String appCode;
    final String bannerHeight;

    CaulyAdInfo(String appCode, String bannerHeight) {
        this.appCode = appCode;
        this.bannerHeight = bannerHeight;
    }
}
