// Stand-in for the MoPub ads SDK's error codes: there is no ad server here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * MoPub's enum has many more codes than these two.
	 */
	NETWORK_NO_FILL, NETWORK_TIMEOUT
}
