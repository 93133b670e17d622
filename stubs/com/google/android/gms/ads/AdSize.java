package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad sizes.
 */
public enum AdSize {
	BANNER
}
