/*
 * Robolectric tests that start UIActivity and reach its private adManager and the manager's public
 * members by reflection, using their names as they stand. AsyncTasks run inline through the
 * executor override in setUp, so whatever the tasks write is visible as soon as setup() returns.
 * The tests cover listener forwarding, click tracking, the registration and advertising-id flow,
 * what SendDataTask posts, the three outcomes of the rate prompt, and a push broadcast that ends
 * in one notification.
 */
package app.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;
import com.cymevia.XiangqiChineseChessPro.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.rendanix.chinachess.cotuong.UIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The ad manager that UIActivity's start builds, its tasks and rate prompt, and the push. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private static final String MANAGER = "o.\ufef4";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Collects the dataType of every post the recorder sees. JUnit makes a new instance for each
	 * test, so each test starts with an empty list.
	 */
	private final List<String> posted = new ArrayList<String>();
	private final DataPostedListener recorder = new DataPostedListener() {
		public void onDataPosted(boolean wasSuccessful, String dataType) {
			posted.add(dataType);
		}
	};

	/** Counts what the ads report. */
	private static class AdRecorder extends UIActivity {
		int failures, shown;

		@Override
		public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
			failures++;
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			failures++;
		}

		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			shown++;
		}
	}

	@Before
	public void setUp() {
		// Runs every AsyncTask on the calling thread, so tasks started during the activity's start
		// finish before setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A fixed ANDROID_ID that the advertising-id assertions expect to see back.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id-1234");
	}

	/**
	 * getField sees only public fields, which matches the manager's public members.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getField(name);
		return f.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		owner.getClass().getField(name).set(owner, value);
	}

	static Object manager(UIActivity menu) throws Exception {
		// adManager is private on UIActivity, hence getDeclaredField together with setAccessible.
		Field f = UIActivity.class.getDeclaredField("adManager");
		f.setAccessible(true);
		return f.get(menu);
	}

	private String storedRegistration() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", null);
	}

	@Test
	public void ads() throws Exception {
		ActivityController<UIActivity> controller = Robolectric.buildActivity(UIActivity.class).setup();
		UIActivity menu = controller.get();
		Object manager = manager(menu);
		MoPubView banner = (MoPubView) field(manager, "banner");
		MoPubInterstitial first = (MoPubInterstitial) manager.getClass().getMethod("\u1fbe").invoke(manager);
		MoPubInterstitial second = (MoPubInterstitial) manager.getClass().getMethod("\u02be").invoke(manager);
		// A root view equal to the decor view shows that the banner was attached to the menu's
		// window.
		assertSame(menu.getWindow().getDecorView(), banner.getRootView());
		assertNotNull(second);

		AdRecorder ads = Robolectric.buildActivity(AdRecorder.class).get();
		banner.setBannerAdListener(ads);
		first.setInterstitialAdListener(ads);
		// A NETWORK_NO_FILL failure is not passed on, but NETWORK_TIMEOUT is, so the count goes
		// from 0 to 1 only after the second call.
		menu.onBannerFailed(banner, MoPubErrorCode.NETWORK_NO_FILL);
		ShadowLooper.idleMainLooper();
		assertEquals(0, ads.failures);
		menu.onBannerFailed(banner, MoPubErrorCode.NETWORK_TIMEOUT);
		ShadowLooper.idleMainLooper();
		assertEquals(1, ads.failures);
		// A loaded first interstitial is shown once.
		menu.onInterstitialLoaded(first);
		assertEquals(1, ads.shown);

		// Gives the manager a tracker whose posts land in posted, so the two clicks give two
		// entries.
		setField(manager, "\u02ce", BlueKai.getInstance(app, "site", recorder));
		menu.onBannerClicked(banner);
		menu.onInterstitialClicked(first);
		assertEquals(2, posted.size());

		// After destroy, a new load failure must not reach the recorder, so failures stays at 1.
		controller.pause().stop().destroy();
		first.load();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ads.failures);
	}

	@Test
	public void clicksBeforeTrackingExistsRecordNothing() throws Exception {
		// With no active network the manager makes no tracker, and clicks with null views leave it
		// null without throwing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UIActivity menu = Robolectric.buildActivity(UIActivity.class).setup().get();
		assertNull(field(manager(menu), "\u02ce"));
		menu.onBannerClicked(null);
		menu.onInterstitialClicked(null);
		assertNull(field(manager(menu), "\u02ce"));
	}

	@Test
	public void registrationAndAdvertisingId() throws Exception {
		UIActivity menu = Robolectric.buildActivity(UIActivity.class).setup().get();
		Object manager = manager(menu);
		// The ANDROID_ID set in setUp comes back as the advertising id.
		assertEquals("id-1234", field(manager, "\u02bc"));
		// Called directly, LoadHandlesTask's background step returns an empty string.
		assertEquals("", new LoadHandlesTask(manager).doInBackground());
		assertNotNull(field(manager, "\u02cf"));
		String registration = (String) field(manager, "\u02bb");
		assertNotNull(registration);
		// The registration is stored under registration_id and copied into the two send fields,
		// after the advertising id.
		assertEquals(registration, storedRegistration());
		assertEquals("id-1234", field(manager, "\u02bd"));
		assertEquals(registration, field(manager, "\u037a"));
		assertNotNull(field(manager, "\u02ce"));
	}

	@Test
	public void registrationWithoutNetworkStoresNothing() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UIActivity menu = Robolectric.buildActivity(UIActivity.class).setup().get();
		Object manager = manager(menu);
		// The background step reports the missing network and leaves both the field and the stored
		// preference null.
		assertTrue(new RunTasksTask(manager).doInBackground().endsWith("no active network"));
		assertNull(field(manager, "\u02bb"));
		assertNull(storedRegistration());
	}

	@Test
	public void trackingSendsNonEmptyValues() throws Exception {
		Object manager = manager(Robolectric.buildActivity(UIActivity.class).setup().get());
		setField(manager, "\u02ce", BlueKai.getInstance(app, "site", recorder));
		setField(manager, "\u02bd", "id-1234");
		// Only non-empty values are posted: with an empty registration there is exactly one post,
		// ending in =id-1234.
		setField(manager, "\u037a", "");
		assertEquals("", new SendDataTask(manager).doInBackground());
		assertEquals(1, posted.size());
		assertTrue(posted.get(0).endsWith("=id-1234"));
		// Once both values are set, the registration is posted under a different key from the id,
		// so the last post's key differs from the first's.
		setField(manager, "\u037a", "reg");
		new SendDataTask(manager).doInBackground();
		assertTrue(posted.get(posted.size() - 1).endsWith("=reg"));
		assertFalse(posted.get(posted.size() - 1).startsWith(posted.get(0).split("=")[0] + "="));
	}

	/**
	 * Set by startAndGetPrompt so that tests can inspect the activity that showed the prompt.
	 */
	private UIActivity menu;

	private AlertDialog startAndGetPrompt() {
		// Counts the dialogs before the start, so a start that adds no dialog returns null,
		// meaning no prompt.
		int before = ShadowDialog.getShownDialogs().size();
		menu = Robolectric.buildActivity(UIActivity.class).setup().get();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		return shown.size() > before ? (AlertDialog) shown.get(shown.size() - 1) : null;
	}

	@Test
	public void ratePromptRate() {
		AlertDialog prompt = startAndGetPrompt();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Rate starts an activity whose data ends with the package name, and the next start shows
		// no prompt.
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertTrue(rate.getData().toString().endsWith(app.getPackageName()));
		assertNull(startAndGetPrompt());
	}

	@Test
	public void ratePromptRateWithNoStore() {
		// checkActivities makes starting an unresolvable intent fail. The prompt still closes, and
		// the next start prompts again.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AlertDialog prompt = startAndGetPrompt();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(prompt.isShowing());
		assertNotNull(startAndGetPrompt());
	}

	@Test
	public void ratePromptLater() {
		SharedPreferences prefs = app.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
		// Each Later stores the growing count 1, 2, 3 without setting TRUE. The fourth Later sets
		// TRUE, and prompting stops.
		for (int count = 1; count <= 3; count++) {
			startAndGetPrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(prefs.getAll().containsValue(count));
		}
		assertFalse(prefs.getAll().containsValue(Boolean.TRUE));
		startAndGetPrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getAll().containsValue(Boolean.TRUE));
		assertNull(startAndGetPrompt());
	}

	@Test
	public void push() {
		// The same broadcast with this action is sent twice but yields one notification. It has id
		// 1, the app icon, and a content intent that opens GameActivity.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		app.sendBroadcast(push);
		ShadowLooper.idleMainLooper();
		app.sendBroadcast(push);
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals(GameActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
