// Stand-in for Mobile Ads' error (play-services-ads is not served here): used as a type only.
package com.google.android.gms.ads;

public class AdError {
    AdError() {
    }
}
