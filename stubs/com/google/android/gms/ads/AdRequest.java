// Stand-in for Mobile Ads' ad request (play-services-ads is not served here): carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
