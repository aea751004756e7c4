package o;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

import app.chess.AppBootstrap;
import app.chess.LoadHandlesTask;
import app.chess.RateDialogListener;
import app.chess.RetryDialogListener;
import app.chess.RunTasksTask;
import app.chess.SendDataTask;

import java.util.Map;

/**
 * The ad manager that UIActivity builds by reflection: the banner and the two interstitials, the
 * background tasks (advertising id, push registration, tracking) and the rate prompt. Every member
 * that other classes reach by reflection is public.
 */
public final class \ufef4 {
	private static final String REGISTRATION_KEY = "registration_id";
	private static final String RATE_PREFS = "rate_prompt";

	/** The activity it was built with. */
	public Activity \u02ca;
	/** The application's context. */
	public Context \u02cb;
	/** The tracking object, null until \u02bc() makes it. */
	public BlueKai \u02ce;
	/** The push client. */
	public AppBootstrap \u02cf;
	/** The registration that the push client returned. */
	public String \u02bb;
	/** The advertising id. */
	public String \u02bc;
	/** The two values that SendDataTask sends. */
	public String \u02bd = "", \u037a = "";
	public MoPubView banner;
	public MoPubInterstitial firstInterstitial, secondInterstitial;

	public \ufef4(Activity activity, MoPubView banner, MoPubInterstitial first, MoPubInterstitial second) {
		this.\u02ca = activity;
		this.\u02cb = activity.getApplicationContext();
		this.banner = banner;
		this.firstInterstitial = first;
		this.secondInterstitial = second;
	}

	/** Shows the banner at the bottom of the screen and loads it and both interstitials. */
	public void \u037a() {
		// A null banner is created and added at the bottom of the activity's content. A banner
		// that was passed in is used where it already is.
		if (banner == null) {
			banner = new MoPubView(\u02ca);
			\u02ca.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// These casts throw ClassCastException unless the activity implements the listener
		// interfaces.
		banner.setBannerAdListener((BannerAdListener) \u02ca);
		banner.loadAd();
		if (firstInterstitial == null) {
			firstInterstitial = new MoPubInterstitial(\u02ca, "YOUR_FIRST_INTERSTITIAL_AD_UNIT_ID");
		}
		if (secondInterstitial == null) {
			secondInterstitial = new MoPubInterstitial(\u02ca, "YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");
		}
		firstInterstitial.setInterstitialAdListener((InterstitialAdListener) \u02ca);
		secondInterstitial.setInterstitialAdListener((InterstitialAdListener) \u02ca);
		firstInterstitial.load();
		secondInterstitial.load();
	}

	/** Starts the background tasks, in this order, and shows the rate prompt. */
	public void \u02ca() {
		new LoadHandlesTask(this).execute();
		// Only whether a registration is stored matters here, not its value.
		if (PreferenceManager.getDefaultSharedPreferences(\u02cb).getString(REGISTRATION_KEY, null) == null) {
			new RunTasksTask(this).execute();
		}
		showRatePrompt();
	}

	public MoPubInterstitial \u1fbe() {
		return firstInterstitial;
	}

	public MoPubInterstitial \u02be() {
		return secondInterstitial;
	}

	/** The advertising id: the platform's ANDROID_ID, as play services are not here; "" when none. */
	public String \u02ca(Context context) {
		// Reads the id through the context passed in, which need not be the stored one.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** Runs after a registration: hands the advertising id and the registration to tracking. */
	public void \u02bb() {
		\u02bd = \u02bc;
		\u037a = \u02bb;
		new SendDataTask(this).execute();
	}

	/** Keeps the registration in the app's preferences, where the next start finds it. */
	public static void \u02ca(\ufef4 manager, Context context, String registration) {
		// commit() writes synchronously, so the value can be read back as soon as this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(REGISTRATION_KEY, registration).commit();
	}

	public void \u02bc() {
		// Created once; later calls keep the first instance.
		if (\u02ce == null) {
			\u02ce = BlueKai.getInstance(\u02ca, "YOUR_BLUEKAI_SITE_ID", (DataPostedListener) \u02ca);
		}
	}

	/** Banner clicked. */
	public void \u02cf() {
		\u02ce.put("click", "banner");
	}

	/** Interstitial clicked. */
	public void \u02ce() {
		\u02ce.put("click", "interstitial");
	}

	/**
	 * Asks the player to rate the game while the flag that both listeners write is unset. Their
	 * keys are their own, so the flag and the count are read back by their types.
	 */
	private void showRatePrompt() {
		// Any TRUE value stops the prompt for good. Otherwise the last Integer found becomes the
		// count handed to the Later listener. For example, entries {a: 2} show the prompt with
		// count 2, while {a: 2, b: true} show nothing.
		SharedPreferences prefs = \u02ca.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE);
		int count = 0;
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (Boolean.TRUE.equals(entry.getValue())) {
				return;
			}
			if (entry.getValue() instanceof Integer) {
				count = (Integer) entry.getValue();
			}
		}
		new AlertDialog.Builder(\u02ca)
				.setTitle("Rate this game")
				.setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate", new RateDialogListener(this, prefs))
				.setNegativeButton("Later", new RetryDialogListener(this, count, prefs))
				.show();
	}
}
