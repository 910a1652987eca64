// Stand-in for the AdMob Facebook mediation adapter: carries no network.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
