// Stand-in for Google Mobile Ads' mediation extras type (com.google.android.gms.ads.mediation.NetworkExtras).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
