// Stand-in for the AdMob SDK, which no registry here serves. The stand-in serves every device
// alike, so a request carries nothing that its ads read.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
