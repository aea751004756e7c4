/*
 * Builds the screen in code as a vertical stack: the second pick's avatar, the chosen board image
 * with a BoardView on top, then the first pick's avatar. Taps go from BoardView to onPointTouched,
 * which either selects a piece or calls play. play applies the move and checks for a loss. In
 * single-player mode it then posts the computer's reply through the handler, and that reply calls
 * play again. gameOver and the turn test block taps while the result dialog is up or the reply is
 * pending, and onDestroy drops any reply not yet run.
 */
package app.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SoundEffectConstants;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanix.chinachess.cotuong.UIActivity;
import com.cymevia.XiangqiChineseChessPro.R;

import java.util.Random;

/**
 * The game: the chosen board with the pieces over it and the two avatars beside their sides. The
 * first pick plays red and moves first; with one player the computer plays black.
 */
public class GameActivity extends Activity {
	/**
	 * Indexed by the AppState picks, so a pick must be 0..3.
	 */
	private static final int[] AVATARS = { R.drawable.avatar_1, R.drawable.avatar_2,
			R.drawable.avatar_3, R.drawable.avatar_4 };
	/** How long the computer waits before it answers. */
	private final long answerDelayMillis = 500L;

	AppState state;
	ChessRules rules = new ChessRules();
	BoardView boardView;
	private final Random random = new Random();
	private final Handler handler = new Handler();
	MediaPlayer music;
	private boolean gameOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Prefers the intent extra and falls back to UIActivity's shared static when the intent
		// carries none.
		state = (AppState) getIntent().getSerializableExtra("objInit");
		if (state == null) {
			state = UIActivity.appState;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The second pick goes on top, beside black's ranks 0..4. The first pick goes at the
		// bottom, beside red's ranks.
		root.addView(avatar(state.secondPick));
		FrameLayout board = new FrameLayout(this);
		board.addView(new BoardImageAdapter(this).getView(state.galleryPosition, null, board));
		boardView = new BoardView(this, this);
		board.addView(boardView);
		// A height of 0 with weight 1 gives the board all the space left between the two avatars.
		root.addView(board, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(avatar(state.firstPick));
		setContentView(root);

		// music stays null when music is off, and onResume, onPause and onDestroy check for that.
		if (state.musicOn) {
			music = MediaPlayer.create(this, R.raw.tune);
			music.setLooping(true);
		}
	}

	private ImageView avatar(int pick) {
		ImageView image = new ImageView(this);
		image.setImageResource(AVATARS[pick]);
		return image;
	}

	/** A tap on the point (x, y): selects one's own piece, or moves the selected one there. */
	void onPointTouched(int x, int y) {
		// In single-player mode, taps during black's turn are ignored so that they cannot move the
		// computer's pieces.
		if (gameOver || (state.singlePlayer && rules.turn() == ChessRules.BLACK)) {
			return;
		}
		int fromX = boardView.selectedX, fromY = boardView.selectedY;
		boolean onBoard = ChessRules.on(x, y);
		// The selection is cleared first, so a tap that is neither a legal target nor one of the
		// mover's pieces simply deselects.
		boardView.selectedX = boardView.selectedY = -1;
		// fromX >= 0 means a piece was selected. A legal target plays the move. Otherwise the tap
		// is tried as a new selection, so tapping another of the mover's pieces switches to it.
		if (onBoard && fromX >= 0 && rules.isLegal(fromX, fromY, x, y)) {
			play(fromX, fromY, x, y);
			return;
		}
		if (onBoard && Integer.signum(rules.get(x, y)) == rules.turn()) {
			boardView.selectedX = x;
			boardView.selectedY = y;
		}
		boardView.invalidate();
	}

	private void play(int fromX, int fromY, int toX, int toY) {
		// The move has already been checked by isLegal or taken from legalMoves, because move()
		// itself checks nothing.
		rules.move(fromX, fromY, toX, toY);
		if (state.soundOn) {
			boardView.playSoundEffect(SoundEffectConstants.CLICK);
		}
		boardView.invalidate();
		// turn is now the side that must answer. If it has no legal move it has lost, so the
		// message names the other side.
		if (rules.hasLost(rules.turn())) {
			gameOver = true;
			new AlertDialog.Builder(this)
					.setTitle("Game over")
					.setMessage(rules.turn() == ChessRules.RED ? "Black has won!" : "Red has won!")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} else if (state.singlePlayer && rules.turn() == ChessRules.BLACK) {
			handler.postDelayed(new Runnable() {
				public void run() {
					// chooseMove returns null only when black has no move, and the hasLost test in
					// the enclosing call has already ruled that out.
					int[] move = rules.chooseMove(state.level, random);
					play(move[0], move[1], move[2], move[3]);
				}
			}, answerDelayMillis);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (music != null) {
			music.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (music != null) {
			music.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending computer reply so that it cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (music != null) {
			music.release();
		}
	}
}
