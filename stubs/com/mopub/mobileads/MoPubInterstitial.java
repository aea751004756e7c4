// Stand-in for the MoPub ads SDK's interstitial. There is no ad server here, so every load answers
// NETWORK_NO_FILL, posted on the main looper and never within the call; show() reports the ad shown.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		});
	}

	/**
	 * Unlike MoPub, whose show() returns false unless an ad has loaded, this stub reports the ad
	 * shown whenever a listener is set.
	 */
	public boolean show() {
		if (destroyed || listener == null) {
			return false;
		}
		listener.onInterstitialShown(this);
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
