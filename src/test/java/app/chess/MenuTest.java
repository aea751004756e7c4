/*
 * Drives the main menu, mode menu, avatar picker and settings screens through their real
 * activities, by touching views and reading what they start. GameActivityTest reuses the static
 * helpers. Settings sit in the static UIActivity.appState, which freshSettings replaces before
 * each test. FlurryAgent keeps its state in static fields across tests.
 */
package app.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cymevia.XiangqiChineseChessPro.R;
import com.flurry.android.FlurryAgent;
import com.rendanix.chinachess.cotuong.UIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The four menu screens, each run through the real activity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void freshSettings() {
		UIActivity.appState = new AppState();
	}

	static void touch(Activity activity, int viewId) {
		// Sends a single ACTION_DOWN at (1,1) inside the view; these screens act on the down event
		// alone.
		activity.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static void assertStarted(Activity from, Class<?> expected) {
		// getNextStartedActivity removes the intent it returns, so repeated calls step through the
		// queue. A null here fails on getComponent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idling runs what the button's click posted, such as finishing the activity or starting
		// home.
		ShadowLooper.idleMainLooper();
	}

	static int shownResource(Activity activity, int viewId) {
		// getCreatedFromResId tells which drawable resource an image view was given, so tests
		// compare shown images by id.
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainMenu() {
		ActivityController<UIActivity> controller = Robolectric.buildActivity(UIActivity.class).setup();
		UIActivity menu = controller.get();
		// Starting the menu writes this properties file under external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"data/" + menu.getPackageName() + "/oiudfg.properties").exists());
		assertTrue(FlurryAgent.isSessionActive());
		// The Flurry stub records an event only while event logging is on, so this also shows that
		// the menu turned it on.
		assertTrue(FlurryAgent.getLoggedEvents().contains("load_main"));

		touch(menu, R.id.imgChoi);
		// A second touch starts nothing: the menu answers one touch until it is paused and
		// resumed.
		touch(menu, R.id.imgChoi);
		assertStarted(menu, ChoosePlayerActivity.class);
		assertNull(shadowOf(menu).getNextStartedActivity());
		controller.pause().resume();
		touch(menu, R.id.imgChoi);
		assertStarted(menu, ChoosePlayerActivity.class);
		touch(menu, R.id.imgTuyChon);
		assertStarted(menu, SettingActivity.class);

		touch(menu, R.id.imgExit);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		// Back raises the same confirmation as the exit button.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		// Stopping ends the Flurry session.
		controller.pause().stop();
		assertFalse(FlurryAgent.isSessionActive());
	}

	@Test
	public void modeMenu() {
		ActivityController<ChoosePlayerActivity> controller = Robolectric.buildActivity(ChoosePlayerActivity.class).setup();
		ChoosePlayerActivity modes = controller.get();
		touch(modes, R.id.imgSingle);
		assertTrue(UIActivity.appState.singlePlayer);
		assertStarted(modes, ChooseAvatarActivity.class);
		touch(modes, R.id.imgMutilPlayer);
		// The mode menu likewise ignores touches after the first until it is resumed.
		assertNull(shadowOf(modes).getNextStartedActivity());
		controller.pause().resume();
		touch(modes, R.id.imgMutilPlayer);
		assertFalse(UIActivity.appState.singlePlayer);
		assertStarted(modes, ChooseAvatarActivity.class);

		touch(modes, R.id.imgExit);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming exit here starts the home screen.
		assertTrue(shadowOf(modes).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// Back on this screen finishes at once, without a dialog.
		modes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(modes.isFinishing());
	}

	@Test
	public void avatarPickerTwoPlayers() {
		ChooseAvatarActivity picker = Robolectric.buildActivity(ChooseAvatarActivity.class).setup().get();
		touch(picker, R.id.imgHo);
		// The first pick shows the p2 image and the avatar_2 background; touching it again leaves
		// it unchanged.
		assertEquals(R.drawable.p2, shownResource(picker, R.id.imgHo));
		assertEquals(R.drawable.avatar_2, shadowOf(picker.findViewById(R.id.imgHo).getBackground()).getCreatedFromResId());
		touch(picker, R.id.imgHo);
		assertEquals(R.drawable.p2, shownResource(picker, R.id.imgHo));
		touch(picker, R.id.imgRua);
		assertEquals(R.drawable.p1, shownResource(picker, R.id.imgRua));
		// With both picks made, the game has not started yet; it follows after a delay.
		assertNull(shadowOf(picker).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent game = shadowOf(picker).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The whole AppState travels as a serializable extra named objInit. imgHo maps to pick 1
		// and imgRua to pick 3.
		AppState sent = (AppState) game.getSerializableExtra("objInit");
		assertEquals(1, sent.firstPick);
		assertEquals(3, sent.secondPick);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void avatarPickerOnePlayer() {
		UIActivity.appState.singlePlayer = true;
		ChooseAvatarActivity picker = Robolectric.buildActivity(ChooseAvatarActivity.class).setup().get();
		touch(picker, R.id.imgPhuong);
		// Within 700 ms of the player's pick, the computer takes a nonzero avatar. That pick's
		// index into avatarImages locates its view.
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		int computer = UIActivity.appState.secondPick;
		assertNotEquals(0, computer);
		assertEquals(R.drawable.p1, shownResource(picker, picker.avatarImages[computer].getId()));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertStarted(picker, GameActivity.class);
	}

	@Test
	public void settings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		touch(settings, R.id.imgLevel);
		assertEquals(2, UIActivity.appState.level);
		// Level starts at 1 and each touch toggles it between 1 and 2, so the third touch leaves
		// it at 2 for the reopened screen.
		assertEquals(R.drawable.dokho_kho, shownResource(settings, R.id.imgLevel));
		touch(settings, R.id.imgLevel);
		assertEquals(1, UIActivity.appState.level);
		assertEquals(R.drawable.dokho_de, shownResource(settings, R.id.imgLevel));
		touch(settings, R.id.imgLevel);
		touch(settings, R.id.imgMusic);
		assertFalse(UIActivity.appState.musicOn);
		touch(settings, R.id.imgSound);
		assertFalse(UIActivity.appState.soundOn);
		assertEquals(R.drawable.amthanh_tat, shownResource(settings, R.id.imgSound));
		((Gallery) settings.findViewById(R.id.gallery1)).setSelection(2);
		// Idling lets the gallery's selection reach the settings before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, UIActivity.appState.galleryPosition);
		touch(settings, R.id.imgChoi2);
		assertStarted(settings, ChoosePlayerActivity.class);

		// A fresh screen shows the choices made above: level 2, music off and gallery item 2.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(R.drawable.dokho_kho, shownResource(again, R.id.imgLevel));
		assertEquals(R.drawable.amthanh_tat, shownResource(again, R.id.imgMusic));
		assertEquals(2, ((Gallery) again.findViewById(R.id.gallery1)).getSelectedItemPosition());
	}
}
