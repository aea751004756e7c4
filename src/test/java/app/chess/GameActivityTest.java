/*
 * Plays GameActivity under Robolectric, reached through ChooseAvatarActivity so that the game gets
 * the picker's own intent. Settings live in the static UIActivity.appState, which setUp replaces
 * and each test adjusts before the picker starts. A move is two taps, the piece and then its
 * target, given as column and row. Red pieces are positive and black pieces negative, with black
 * starting on row 0.
 */
package app.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import com.cymevia.XiangqiChineseChessPro.R;
import com.rendanix.chinachess.cotuong.UIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** The game screen as the avatar picker starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Before
	public void setUp() {
		UIActivity.appState = new AppState();
		// Every media source gets a 1000 ms duration and no preparation delay, so the shadow
		// MediaPlayer accepts the game's music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Picks avatars 1 and 3 in the picker and starts the game with the intent it sends. */
	private ActivityController<GameActivity> startFromPicker() {
		ChooseAvatarActivity picker = Robolectric.buildActivity(ChooseAvatarActivity.class).setup().get();
		MenuTest.touch(picker, R.id.imgHo);
		// In one-player mode the picker chooses the computer's avatar itself.
		if (!UIActivity.appState.singlePlayer) {
			MenuTest.touch(picker, R.id.imgRua);
		}
		// Two seconds covers the picker's delayed start, including the computer's pick in
		// one-player mode.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent game = shadowOf(picker).getNextStartedActivity();
		return Robolectric.buildActivity(GameActivity.class, game).setup();
	}

	private static void tap(GameActivity game, int x, int y) {
		BoardView board = game.boardView;
		// A lone ACTION_DOWN is enough here; pointX and pointY turn a board point into view
		// pixels.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, board.pointX(x), board.pointY(y), 0));
	}

	@Test
	public void onePlayerComputerAnswers() {
		UIActivity.appState.singlePlayer = true;
		ActivityController<GameActivity> controller = startFromPicker();
		GameActivity game = controller.get();
		assertTrue(game.music.isPlaying());
		// A black piece cannot be selected while it is red's turn.
		tap(game, 7, 2);
		assertEquals(-1, game.boardView.selectedX);
		tap(game, 7, 7);
		tap(game, 4, 7);
		assertEquals(ChessRules.CANNON, game.rules.get(4, 7));
		assertEquals(ChessRules.BLACK, game.rules.turn());
		// During the computer's turn the player cannot select black either.
		tap(game, 7, 2);
		assertEquals(-1, game.boardView.selectedX);
		// One second lets the computer's reply run and hand the turn back to red.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ChessRules.RED, game.rules.turn());
		controller.pause();
		assertFalse(game.music.isPlaying());
	}

	@Test
	public void twoPlayersMoveInTurn() {
		UIActivity.appState.musicOn = false;
		GameActivity game = startFromPicker().get();
		// With music off, no player is created at all.
		assertNull(game.music);
		tap(game, 1, 9);
		tap(game, 2, 7);
		assertEquals(ChessRules.HORSE, game.rules.get(2, 7));
		// There is no computer in two-player mode, so the turn stays with black however long the
		// looper runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ChessRules.BLACK, game.rules.turn());
		tap(game, 1, 0);
		tap(game, 1, 5);
		// An illegal horse target leaves the piece on its square.
		assertEquals(-ChessRules.HORSE, game.rules.get(1, 0));
		tap(game, 1, 0);
		tap(game, 2, 2);
		assertEquals(-ChessRules.HORSE, game.rules.get(2, 2));
	}

	@Test
	public void mateEndsTheGame() {
		GameActivity game = startFromPicker().get();
		ChessRules rules = game.rules;
		// The board becomes a mate in one. The chariot from 8,5 to 8,0 checks the black general at
		// 3,0 along row 0. The chariot at 0,1 covers row 1, and 4,0 would face the red general.
		rules.clear();
		rules.set(4, 9, ChessRules.GENERAL);
		rules.set(3, 0, -ChessRules.GENERAL);
		rules.set(0, 1, ChessRules.CHARIOT);
		rules.set(8, 5, ChessRules.CHARIOT);
		rules.setTurn(ChessRules.RED);
		tap(game, 8, 5);
		tap(game, 8, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Red has won!", shadowOf(dialog).getMessage().toString());
		// Confirming the winner dialog finishes the game screen once the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}
}
