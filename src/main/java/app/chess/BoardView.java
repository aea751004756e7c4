/*
 * Fits ChessRules' 9x10 point grid into the view using a square cell, draws the lines, the river
 * label and the pieces from GameActivity.rules on every onDraw, and turns a touch into the nearest
 * point for GameActivity.onPointTouched. The selection is stored here in selectedX and selectedY,
 * but GameActivity writes it, and the caller must invalidate() before the highlight appears.
 */
package app.chess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the grid, the river, the two palaces and the pieces over the board image, and hands each
 * tap on a point to the game.
 */
public final class BoardView extends View {
	private final GameActivity game;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The selected point, or -1. */
	int selectedX = -1, selectedY = -1;

	public BoardView(Context context, GameActivity game) {
		super(context);
		this.game = game;
	}

	/**
	 * The cell size is the smaller of width/9 and height/10, so the grid always fits. For example,
	 * a 900x1200 view gives min(100, 120) = 100, and the extra height becomes margin.
	 */
	private float cell() {
		return Math.min(getWidth() / 9f, getHeight() / 10f);
	}

	/** Screen position of file x. */
	public float pointX(int x) {
		// Centres the grid, which is 8 cells wide. With width 900 and cell 100, file 0 sits at 50
		// and file 8 at 850.
		return (getWidth() - 8 * cell()) / 2 + x * cell();
	}

	/** Screen position of rank y. */
	public float pointY(int y) {
		return (getHeight() - 9 * cell()) / 2 + y * cell();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float c = cell();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		for (int y = 0; y < 10; y++) {
			canvas.drawLine(pointX(0), pointY(y), pointX(8), pointY(y), paint);
		}
		for (int x = 0; x < 9; x++) {
			// The inner files stop at the river; the two edge files cross it.
			if (x == 0 || x == 8) {
				canvas.drawLine(pointX(x), pointY(0), pointX(x), pointY(9), paint);
			} else {
				canvas.drawLine(pointX(x), pointY(0), pointX(x), pointY(4), paint);
				canvas.drawLine(pointX(x), pointY(5), pointX(x), pointY(9), paint);
			}
		}
		// The palaces' diagonals.
		for (int top : new int[] { 0, 7 }) {
			canvas.drawLine(pointX(3), pointY(top), pointX(5), pointY(top + 2), paint);
			canvas.drawLine(pointX(5), pointY(top), pointX(3), pointY(top + 2), paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(c * 0.4f);
		// The label sits halfway between ranks 4 and 5 and is pushed down by 0.15 of a cell to sit
		// the glyphs on that middle line.
		canvas.drawText("楚河        漢界", pointX(4), (pointY(4) + pointY(5)) / 2 + c * 0.15f, paint);

		paint.setTextSize(c * 0.55f);
		ChessRules rules = game.rules;
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 9; x++) {
				int piece = rules.get(x, y);
				if (piece == 0) {
					continue;
				}
				// The yellow circle is drawn first and is larger (0.5 of a cell against the disc's
				// 0.42), so it shows as a rim around the selected piece. A selected empty point
				// draws nothing, because empty points are skipped above.
				if (x == selectedX && y == selectedY) {
					paint.setColor(Color.YELLOW);
					canvas.drawCircle(pointX(x), pointY(y), c * 0.5f, paint);
				}
				paint.setColor(piece > 0 ? Color.rgb(190, 20, 20) : Color.rgb(30, 30, 30));
				canvas.drawCircle(pointX(x), pointY(y), c * 0.42f, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(String.valueOf(ChessRules.symbol(piece)), pointX(x), pointY(y) + c * 0.2f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float c = cell();
			// Rounding picks the nearest point, so a tap up to half a cell off still counts. Taps
			// in the margin can give values such as -1 or 9 for x, and onPointTouched screens
			// those out with ChessRules.on.
			int x = Math.round((event.getX() - pointX(0)) / c);
			int y = Math.round((event.getY() - pointY(0)) / c);
			game.onPointTouched(x, y);
		}
		// Returns true for every action so that the view goes on receiving the rest of the
		// gesture.
		return true;
	}
}
