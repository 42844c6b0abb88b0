// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: requests are taken and no
// ad ever loads.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
