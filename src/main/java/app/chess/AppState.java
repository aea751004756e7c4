/*
 * Holds the menu's choices of avatars, board, level, player count and audio as public fields with
 * no range checks, so readers such as GameActivity rely on firstPick and secondPick being 0..3 to
 * index the four avatars.
 */
package app.chess;

import java.io.Serializable;

/**
 * The shared settings that every screen reads and writes through UIActivity.appState. It travels
 * to GameActivity as the "objInit" extra, so it is Serializable.
 */
public class AppState implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Avatar indexes 0..3: the first pick plays red, the second black. */
	public int firstPick, secondPick;
	/** Board image, a position in BoardImageAdapter. */
	public int galleryPosition;
	/** 1 easy, 2 hard. */
	public int level = 1;
	public boolean singlePlayer;
	public boolean musicOn = true, soundOn = true;
}
