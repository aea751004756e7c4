/*
 * Builds positions on an emptied board with two generals placed by board(), then checks move
 * shapes, blocking, checks, mate, stalemate and the computer's two levels through the public API
 * only.
 */
package app.chess;

import static app.chess.ChessRules.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import java.util.stream.IntStream;
import org.junit.Test;

public class ChessRulesTest {
	/** Red general (4,9), black general (3,0), plus {x, y, piece} triples; red to move. */
	private static ChessRules board(int... pieces) {
		ChessRules r = new ChessRules();
		r.clear();
		// The generals start on different files, so they never face each other unless a test lines
		// them up. A triple with piece 0 removes one of them.
		r.set(4, 9, GENERAL);
		r.set(3, 0, -GENERAL);
		for (int i = 0; i < pieces.length; i += 3) {
			r.set(pieces[i], pieces[i + 1], pieces[i + 2]);
		}
		return r;
	}

	/** Asserts each {fx, fy, tx, ty} quadruple is (or is not) legal. */
	private static void legal(ChessRules r, boolean expected, int... m) {
		for (int i = 0; i < m.length; i += 4) {
			// The assertion message shows the failing quadruple.
			assertEquals(Arrays.toString(Arrays.copyOfRange(m, i, i + 4)), expected, r.isLegal(m[i], m[i + 1], m[i + 2], m[i + 3]));
		}
	}

	@Test
	public void eachKindMovesAndIsBlocked() {
		ChessRules r = board(2, 5, ELEPHANT);
		legal(r, true, 2, 5, 4, 7);
		legal(r, false, 2, 5, 4, 3, 2, 5, 3, 6); // across the river, one point
		r.set(3, 6, SOLDIER);
		legal(r, false, 2, 5, 4, 7); // eye blocked

		r = board(4, 5, HORSE, 4, 4, SOLDIER); // leg up blocked
		legal(r, false, 4, 5, 3, 3, 4, 5, 5, 3, 4, 5, 4, 3);
		legal(r, true, 4, 5, 2, 4, 4, 5, 6, 6, 4, 5, 5, 7);
		// Only the horse stands on rank 5. Of its eight targets, the blocked up-leg removes two,
		// leaving six.
		assertEquals(6, r.legalMoves(RED).stream().filter(m -> m[1] == 5).count());

		r = board(0, 5, CANNON, 0, 4, -SOLDIER, 0, 2, -CHARIOT);
		legal(r, true, 0, 5, 0, 2, 0, 5, 8, 5); // capture over one screen, plain slide
		legal(r, false, 0, 5, 0, 4, 0, 5, 0, 3); // no screen, no jump without capture
		r.set(0, 3, -SOLDIER);
		legal(r, false, 0, 5, 0, 2); // two screens
		legal(r, true, 0, 5, 0, 3);

		r = board(2, 6, SOLDIER, 6, 4, SOLDIER, 8, 3, -SOLDIER, 0, 5, -SOLDIER);
		legal(r, true, 2, 6, 2, 5, 6, 4, 6, 3, 6, 4, 5, 4, 8, 3, 8, 4, 0, 5, 1, 5, 0, 5, 0, 6);
		legal(r, false, 2, 6, 3, 6, 2, 6, 2, 7, 6, 4, 6, 5, 8, 3, 7, 3, 0, 5, 0, 4);

		// The first triples with 0 clear (4,9) and (3,0), so red's general stands on (5,7) and
		// black's on (3,2).
		r = board(4, 9, 0, 5, 7, GENERAL, 4, 8, ADVISOR, 3, 0, 0, 3, 2, -GENERAL);
		legal(r, true, 5, 7, 5, 8, 4, 8, 3, 9, 3, 2, 4, 2);
		legal(r, false, 5, 7, 6, 7, 5, 7, 5, 6, 5, 7, 4, 6, 4, 8, 4, 7, 3, 2, 3, 3); // palace, step shapes
		// move() flips the turn, but isLegal ignores turn, so the advisor now on (3,7) is still
		// tested. (2,6) lies outside the palace.
		r.move(4, 8, 3, 7);
		legal(r, false, 3, 7, 2, 6);

		r = board(1, 5, CHARIOT, 1, 2, SOLDIER, 5, 5, -HORSE);
		legal(r, true, 1, 5, 1, 3, 1, 5, 5, 5);
		legal(r, false, 1, 5, 1, 2, 1, 5, 1, 1, 1, 5, 6, 5); // own piece, beyond pieces
	}

	@Test
	public void checksPinsAndFacingGenerals() {
		// Both generals are on file 4 with the horse between them, so any horse move exposes them
		// to each other and no move from rank 5 is legal.
		ChessRules r = board(3, 0, 0, 4, 0, -GENERAL, 4, 5, HORSE);
		assertFalse(r.inCheck(RED));
		legal(r, false, 4, 5, 3, 3); // would expose facing generals
		assertTrue(r.legalMoves(RED).stream().noneMatch(m -> m[1] == 5));
		r.set(4, 5, 0);
		assertTrue(r.inCheck(RED) && r.inCheck(BLACK)); // facing generals attack each other

		r = board(4, 9, 0, 3, 9, GENERAL, 3, 0, 0, 4, 0, -GENERAL);
		legal(r, false, 3, 9, 4, 9); // stepping into facing

		r = board(4, 6, CHARIOT, 4, 3, -CHARIOT);
		legal(r, false, 4, 6, 3, 6); // pinned
		legal(r, true, 4, 6, 4, 3);

		r = board(3, 7, -HORSE, 0, 7, CHARIOT);
		assertTrue(r.inCheck(RED));
		legal(r, false, 0, 7, 0, 6); // ignores the check
		legal(r, true, 0, 7, 3, 7);
		r.set(3, 8, ADVISOR);
		assertFalse("horse leg blocked", r.inCheck(RED));

		r = board(4, 2, -CANNON);
		assertFalse(r.inCheck(RED));
		r.set(4, 5, -SOLDIER);
		assertTrue("cannon checks over a screen", r.inCheck(RED));
	}

	@Test
	public void mateEndsTheGame() {
		ChessRules r = new ChessRules();
		// In the opening position each side has 44 moves.
		assertEquals(44, r.legalMoves(RED).size());
		assertEquals(44, r.legalMoves(BLACK).size());

		// Black's general is on (4,0) and red's on (3,9). The chariot on rank 1 keeps black on
		// rank 0, (3,0) faces red's general, and the second chariot then mates along rank 0.
		r = board(3, 0, 0, 4, 0, -GENERAL, 4, 9, 0, 3, 9, GENERAL, 0, 1, CHARIOT, 8, 5, CHARIOT);
		assertFalse(r.hasLost(BLACK));
		assertEquals(0, r.move(8, 5, 8, 0));
		assertTrue(r.inCheck(BLACK) && r.hasLost(BLACK));
		assertNull(r.chooseMove(2, new Random(1)));

		// stalemate: rank 1 held by the chariot, (3,0) by the facing general, (5,0) by a soldier
		r.set(8, 0, 0);
		r.set(5, 1, SOLDIER);
		assertFalse(r.inCheck(BLACK));
		assertTrue(r.hasLost(BLACK));
	}

	@Test
	public void levelsChooseAsDescribed() {
		// An undefended black chariot, worth 90, is a free capture.
		ChessRules r = board(0, 5, CHARIOT, 0, 1, -CHARIOT);
		assertArrayEquals("free chariot", new int[] {0, 5, 0, 1}, r.chooseMove(1, new Random(3)));

		r = board(0, 5, CHARIOT, 0, 3, -SOLDIER, 0, 0, -CHARIOT);
		assertArrayEquals("greedy takes a defended soldier", new int[] {0, 5, 0, 3}, r.chooseMove(1, new Random(3)));
		// The black chariot on (0,0) recaptures anywhere up file 0, so for every seed level 2
		// never sends the red chariot past the river on that file.
		for (int seed = 0; seed < 10; seed++) {
			int[] m = r.chooseMove(2, new Random(seed));
			assertFalse("level 2 sees the reply", m[0] == 0 && m[2] == 0 && m[3] < 5);
		}

		r = board(3, 0, 0, 4, 0, -GENERAL, 4, 9, 0, 5, 9, GENERAL, 0, 1, CHARIOT, 8, 5, CHARIOT, 0, 6, -CANNON);
		// Level 1 takes the cannon (45), while level 2 finds the mate, which scores MAX_VALUE
		// because black has no reply.
		assertArrayEquals("level 1 grabs the cannon", new int[] {0, 1, 0, 6}, r.chooseMove(1, new Random(3)));
		assertArrayEquals("level 2 mates", new int[] {8, 5, 8, 0}, r.chooseMove(2, new Random(3)));

		// taking the soldier frees rank 9: the black chariot on (8,0) then mates at (8,9)
		r = board(6, 5, CHARIOT, 2, 5, -SOLDIER, 0, 8, -CHARIOT, 8, 0, -CHARIOT);
		assertArrayEquals(new int[] {6, 5, 2, 5}, r.chooseMove(1, new Random(3)));
		assertFalse(Arrays.equals(new int[] {6, 5, 2, 5}, r.chooseMove(2, new Random(3))));

		// all moves score alike here: the given random decides
		ChessRules lone = board(0, 5, CHARIOT);
		// Equal seeds give equal picks, and twenty seeds give more than one distinct move.
		assertArrayEquals(lone.chooseMove(1, new Random(42)), lone.chooseMove(1, new Random(42)));
		assertTrue(IntStream.range(0, 20).mapToObj(s -> Arrays.toString(lone.chooseMove(1, new Random(s)))).distinct().count() > 1);
	}
}
