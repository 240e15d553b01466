// Stand-in for Mobile Ads' load error (play-services-ads is not served here): used as a type
// only.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError() {
    }
}
