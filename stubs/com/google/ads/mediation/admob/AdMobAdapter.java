// Stand-in for the AdMob mediation adapter (play-services-ads is not served here): only its
// class is used, as the key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
