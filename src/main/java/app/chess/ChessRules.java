/*
 * Keeps the position as signed piece codes in board[x][y] together with the side to move. Moves
 * are built in two layers: pieceMoves and pseudoMoves follow each piece's shape, then safe() plays
 * each candidate, tests inCheck and undoes it. Every search (legality, loss detection and the
 * computer's choice) changes the one shared board through paired play and undo calls, so each play
 * must be undone before the method returns. move() is the only public step that flips the turn.
 * set, clear and setTurn build positions without any validation.
 */
package app.chess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Xiangqi board, move rules and a small computer player. Plain Java, no Android.
 * Files x 0..8, ranks y 0..9; black at the top (y 0..4), red at the bottom (y 5..9).
 * Red pieces are +code, black pieces -code, empty 0.
 */
public final class ChessRules {
	public static final int GENERAL = 1, ADVISOR = 2, ELEPHANT = 3, HORSE = 4, CHARIOT = 5, CANNON = 6, SOLDIER = 7;
	public static final int RED = 1, BLACK = -1;

	/** Piece values by code (index 0 unused). */
	private static final int[] VALUE = {0, 1000, 20, 20, 40, 90, 45, 10};
	/** Back rank, from x = 0 to 8. */
	private static final int[] BACK = {CHARIOT, HORSE, ELEPHANT, ADVISOR, GENERAL, ADVISOR, ELEPHANT, HORSE, CHARIOT};
	private static final int[][] ORTHO = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
	private static final int[][] DIAG = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

	/**
	 * Indexed as [file][rank]. Red codes are positive, so p * side > 0 tests ownership for either
	 * side.
	 */
	private final int[][] board = new int[9][10];
	private int turn = RED;

	/** The standard opening position, red to move. */
	public ChessRules() {
		for (int x = 0; x < 9; x++) {
			board[x][0] = -BACK[x];
			board[x][9] = BACK[x];
		}
		// Soldiers stand on files 0, 2, 4, 6 and 8, and cannons on files 1 and 7, two ranks in
		// front of each back rank.
		for (int x = 0; x < 9; x += 2) {
			board[x][3] = -SOLDIER;
			board[x][6] = SOLDIER;
		}
		board[1][2] = board[7][2] = -CANNON;
		board[1][7] = board[7][7] = CANNON;
	}

	/** Empties the board; the turn stays as is. */
	public void clear() {
		for (int[] file : board) {
			Arrays.fill(file, 0);
		}
	}

	public int get(int x, int y) {
		return board[x][y];
	}

	public void set(int x, int y, int piece) {
		board[x][y] = piece;
	}

	public int turn() {
		return turn;
	}

	public void setTurn(int side) {
		turn = side;
	}

	/** Every legal move of the side as {fromX, fromY, toX, toY}. */
	public List<int[]> legalMoves(int side) {
		List<int[]> legal = new ArrayList<>();
		for (int[] m : pseudoMoves(side)) {
			if (safe(m)) {
				legal.add(m);
			}
		}
		return legal;
	}

	/** Whether the piece on (fx,fy), of either side, may legally move to (tx,ty). */
	public boolean isLegal(int fx, int fy, int tx, int ty) {
		if (!on(fx, fy) || !on(tx, ty) || board[fx][fy] == 0) {
			return false;
		}
		// Only the moves of the piece on the from point are generated, and the first entry with a
		// matching target decides. The side comes from the piece's sign and not from turn, so
		// callers must enforce the turn themselves, as onPointTouched does by selecting only the
		// mover's pieces.
		List<int[]> moves = new ArrayList<>();
		pieceMoves(fx, fy, moves);
		for (int[] m : moves) {
			if (m[2] == tx && m[3] == ty) {
				return safe(m);
			}
		}
		return false;
	}

	/** Plays a (legal) move, passes the turn and returns the captured piece or 0. */
	public int move(int fx, int fy, int tx, int ty) {
		// Does no legality check and flips turn whatever piece was moved, so callers validate with
		// isLegal or take the move from legalMoves.
		int captured = play(new int[] {fx, fy, tx, ty});
		turn = -turn;
		return captured;
	}

	/** Whether the side's general is attacked, facing generals included. */
	public boolean inCheck(int side) {
		int[] g = find(side * GENERAL);
		if (g == null) {
			return false;
		}
		// facing generals: the first piece up/down the file is the enemy general
		for (int dy = -1; dy <= 1; dy += 2) {
			for (int y = g[1] + dy; y >= 0 && y <= 9; y += dy) {
				if (board[g[0]][y] != 0) {
					if (board[g[0]][y] == -side * GENERAL) {
						return true;
					}
					break;
				}
			}
		}
		// Attacks are found by reusing the enemy's pseudo-moves: any move whose target is the
		// general's point means check. This way horse legs, elephant eyes and cannon screens are
		// all honoured.
		for (int[] m : pseudoMoves(-side)) {
			if (m[2] == g[0] && m[3] == g[1]) {
				return true;
			}
		}
		return false;
	}

	/** Without a legal move a side loses (checkmate and stalemate alike). */
	public boolean hasLost(int side) {
		// Stops at the first safe pseudo-move instead of building the full legalMoves list.
		for (int[] m : pseudoMoves(side)) {
			if (safe(m)) {
				return false;
			}
		}
		return true;
	}

	/** Sum of the values of the side's pieces. */
	public int material(int side) {
		// In the opening position each side sums to 1000 + 2*20 + 2*20 + 2*40 + 2*90 + 2*45 + 5*10
		// = 1480, so diff starts at 0.
		int sum = 0;
		for (int[] file : board) {
			for (int p : file) {
				if (p * side > 0) {
					sum += VALUE[Math.abs(p)];
				}
			}
		}
		return sum;
	}

	/**
	 * A move for the side to move, or null if it has none. Level 1 maximises the material
	 * difference after its move; level 2 maximises it after the opponent's best reply.
	 * Ties are broken with the given random.
	 */
	public int[] chooseMove(int level, Random random) {
		// Reads turn rather than taking a side. Every candidate is played and undone on the live
		// board, so the board and turn are unchanged on return.
		int side = turn;
		List<int[]> best = new ArrayList<>();
		int bestScore = Integer.MIN_VALUE;
		for (int[] m : legalMoves(side)) {
			int captured = play(m);
			int score = level >= 2 ? worstReply(side) : diff(side);
			undo(m, captured);
			// A better score clears the tie list, and the equality test below then adds the new
			// best too, so the list always holds every move that scores bestScore. For example,
			// scores 5, 7, 7 leave the last two moves.
			if (score > bestScore) {
				bestScore = score;
				best.clear();
			}
			if (score == bestScore) {
				best.add(m);
			}
		}
		// The random picks uniformly among the ties. The result is null only when legalMoves is
		// empty.
		return best.isEmpty() ? null : best.get(random.nextInt(best.size()));
	}

	/** The character drawn on a disc. */
	public static char symbol(int piece) {
		// red 帥 仕 相 傌 俥 炮 兵, black 將 士 象 馬 車 砲 卒
		String s = piece > 0 ? "\u5e25\u4ed5\u76f8\u508c\u4fe5\u70ae\u5175" : "\u5c07\u58eb\u8c61\u99ac\u8eca\u7832\u5352";
		// The index is Math.abs(piece) - 1, so code 1 (general) reads the first character. Callers
		// must skip empty points, as onDraw does, because 0 would give index -1.
		return s.charAt(Math.abs(piece) - 1);
	}

	/** Score for side after the opponent's best reply; a mate either way is decisive. */
	private int worstReply(int side) {
		// If the opponent has no reply at all, it has lost, which is the best outcome and scores
		// MAX_VALUE.
		List<int[]> replies = legalMoves(-side);
		if (replies.isEmpty()) {
			return Integer.MAX_VALUE;
		}
		int worst = Integer.MAX_VALUE;
		for (int[] r : replies) {
			int captured = play(r);
			// A reply that mates side scores MIN_VALUE + 1, which is one above chooseMove's
			// starting bestScore. So a losing line still beats that starting value and is chosen
			// when nothing better exists.
			int score = hasLost(side) ? Integer.MIN_VALUE + 1 : diff(side);
			undo(r, captured);
			worst = Math.min(worst, score);
		}
		return worst;
	}

	private int diff(int side) {
		return material(side) - material(-side);
	}

	/** Whether a pseudo-move leaves its own general safe. */
	private boolean safe(int[] m) {
		// The side is taken from the moving piece, so safe works for either side regardless of
		// turn. The from point of m must be occupied.
		int side = Integer.signum(board[m[0]][m[1]]);
		int captured = play(m);
		boolean ok = !inCheck(side);
		undo(m, captured);
		return ok;
	}

	/**
	 * A raw move with no checks and no turn change. It returns the old target so that undo can
	 * restore it.
	 */
	private int play(int[] m) {
		int captured = board[m[2]][m[3]];
		board[m[2]][m[3]] = board[m[0]][m[1]];
		board[m[0]][m[1]] = 0;
		return captured;
	}

	private void undo(int[] m, int captured) {
		// Order matters: the mover is copied back from the target before the target is overwritten
		// with the captured piece.
		board[m[0]][m[1]] = board[m[2]][m[3]];
		board[m[2]][m[3]] = captured;
	}

	/**
	 * Scans file by file and returns the first match. Returns null when the piece is absent, which
	 * inCheck treats as not in check.
	 */
	private int[] find(int piece) {
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 10; y++) {
				if (board[x][y] == piece) {
					return new int[] {x, y};
				}
			}
		}
		return null;
	}

	/** Moves by piece rules alone, ignoring checks. */
	private List<int[]> pseudoMoves(int side) {
		List<int[]> moves = new ArrayList<>();
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 10; y++) {
				if (board[x][y] * side > 0) {
					pieceMoves(x, y, moves);
				}
			}
		}
		return moves;
	}

	private void pieceMoves(int x, int y, List<int[]> out) {
		int p = board[x][y], side = Integer.signum(p);
		switch (Math.abs(p)) {
			case GENERAL:
			case ADVISOR:
				// The general steps orthogonally and the advisor diagonally. Both stay within
				// files 3..5 and their own side's palace ranks, for example ranks 7..9 for red.
				for (int[] d : Math.abs(p) == GENERAL ? ORTHO : DIAG) {
					int tx = x + d[0], ty = y + d[1];
					if (tx >= 3 && tx <= 5 && (side == RED ? ty >= 7 && ty <= 9 : ty >= 0 && ty <= 2)) {
						add(x, y, tx, ty, out);
					}
				}
				break;
			case ELEPHANT:
				for (int[] d : DIAG) {
					int tx = x + 2 * d[0], ty = y + 2 * d[1];
					// home tests the target rank, so an elephant never crosses the river. The eye
					// is the midpoint (x + d[0], y + d[1]), and it must be empty.
					boolean home = side == RED ? ty >= 5 : ty <= 4;
					if (on(tx, ty) && home && board[x + d[0]][y + d[1]] == 0) {
						add(x, y, tx, ty, out);
					}
				}
				break;
			case HORSE:
				for (int[] d : ORTHO) {
					int lx = x + d[0], ly = y + d[1];
					// The leg is one orthogonal step, and if it is empty two targets follow. From
					// (4,5) with d = (0,-1), the leg is (4,4) and the targets are (3,3) and (5,3).
					if (on(lx, ly) && board[lx][ly] == 0) {
						// step outward diagonally: sideways offset perpendicular to the leg
						add(x, y, lx + d[0] + d[1], ly + d[1] + d[0], out);
						add(x, y, lx + d[0] - d[1], ly + d[1] - d[0], out);
					}
				}
				break;
			case CHARIOT:
			case CANNON:
				for (int[] d : ORTHO) {
					// Until the first piece is met, both kinds slide onto empty points. The
					// chariot also captures that first piece and stops. The cannon instead takes
					// it as its screen and may capture only the next piece beyond it.
					boolean screened = false;
					for (int tx = x + d[0], ty = y + d[1]; on(tx, ty); tx += d[0], ty += d[1]) {
						int q = board[tx][ty];
						if (!screened) {
							if (q == 0 || Math.abs(p) == CHARIOT) {
								add(x, y, tx, ty, out);
							}
							if (q != 0) {
								if (Math.abs(p) == CHARIOT) {
									break;
								}
								screened = true;
							}
						} else if (q != 0) {
							add(x, y, tx, ty, out); // cannon capture over exactly one screen
							break;
						}
					}
				}
				break;
			case SOLDIER:
				// Forward is y - side, so red (+1) heads toward rank 0 and black toward rank 9.
				// Sideways steps open only after crossing the river: ranks 0..4 for red and 5..9
				// for black.
				add(x, y, x, y - side, out);
				if (side == RED ? y <= 4 : y >= 5) {
					add(x, y, x - 1, y, out);
					add(x, y, x + 1, y, out);
				}
				break;
			default:
				break;
		}
	}

	/** Adds the move if the target is on the board and not one's own piece. */
	private void add(int fx, int fy, int tx, int ty, List<int[]> out) {
		// A product of zero or less allows an empty target (0) or an enemy target (opposite sign).
		// Off-board targets are dropped here, so the generators may propose them freely.
		if (on(tx, ty) && board[tx][ty] * board[fx][fy] <= 0) {
			out.add(new int[] {fx, fy, tx, ty});
		}
	}

	/**
	 * Package-visible so that GameActivity can screen raw touch coordinates before indexing the
	 * board.
	 */
	static boolean on(int x, int y) {
		return x >= 0 && x < 9 && y >= 0 && y < 10;
	}
}
