/*
 * Shows the settings screen: a gallery of board images plus tappable icons for difficulty, music,
 * sound and two-player mode. onCreate reads UIActivity.appState to pick each icon and seed the
 * local flags. onTouch then flips a flag, swaps its icon and writes the new value back, while a
 * gallery selection stores the picked board index. The two-player icon instead launches
 * ChoosePlayerActivity and stays marked selected until onRestart clears it on return. onCreate
 * also writes a random countdown to the error log.
 */
package app.chess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rendanix.chinachess.cotuong.UIActivity;
import com.cymevia.XiangqiChineseChessPro.R;

/**
 * Settings screen. Every toggle writes straight into UIActivity.appState, so a change applies
 * without any separate save step.
 */
public class SettingActivity extends Activity implements View.OnTouchListener,
		AdapterView.OnItemSelectedListener {
	private Gallery boardGallery;
	private ImageView levelImage, musicImage, soundImage, twoPlayerImage;

	/**
	 * These flags mirror the shared settings. They start true and are cleared in onCreate only
	 * when appState says otherwise, so the icon and the flag agree from the first tap.
	 */
	private boolean levelHard = true, musicOn = true, soundOn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		// Fullscreen and keep-screen-on apply to this window only.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.setting);

		// for board
		BoardImageAdapter boardImageAdapter = new BoardImageAdapter(
				getApplicationContext());
		boardGallery = (Gallery) findViewById(R.id.gallery1);
		boardGallery.setAdapter(boardImageAdapter);
		boardGallery.setOnItemSelectedListener(this);
		// Position 0 is the gallery's default selection, so only a nonzero saved index needs
		// setSelection.
		if (UIActivity.appState.galleryPosition != 0) {
			boardGallery
					.setSelection(UIActivity.appState.galleryPosition);
		}
		// for level
		levelImage = (ImageView) findViewById(R.id.imgLevel);
		levelImage.setOnTouchListener(this);
		// Level 2 shows the hard icon and clears levelHard, so the next tap moves to level 1. Any
		// other level leaves the icon untouched, and the next tap sets level 2.
		if (UIActivity.appState.level == 2) {
			levelImage.setImageResource(R.drawable.dokho_kho);
			levelHard = false;
		}
		// for music
		musicImage = (ImageView) findViewById(R.id.imgMusic);
		musicImage.setOnTouchListener(this);
		if (!UIActivity.appState.musicOn) {
			musicImage.setImageResource(R.drawable.amthanh_tat);
			musicOn = false;
		}
		// for sound
		soundImage = (ImageView) findViewById(R.id.imgSound);
		soundImage.setOnTouchListener(this);
		if (!UIActivity.appState.soundOn) {
			soundImage.setImageResource(R.drawable.amthanh_tat);
			soundOn = false;
		}
		// for two player choose
		twoPlayerImage = (ImageView) findViewById(R.id.imgChoi2);
		twoPlayerImage.setOnTouchListener(this);

		// Logs a short random countdown
		int n = (int) (Math.random() * 10.0);
		if (n > 0) {
			int n1 = n - 1;
			if (n1 > 0) {
				int n2 = n1 - 1;
				if (n2 > 0) {
					int n3 = n2 - 1;
					if (n3 > 0) {
						logCountdown(n3 - 1);
					}
					Log.e("1092", String.valueOf(n3));
				}
				Log.e("1014", String.valueOf(n2));
			}
			Log.e("1124", String.valueOf(n1));
		}
		Log.e("1051", String.valueOf(n));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each of the four views given this listener has its own branch. default is reached by
		// imgChoi2, the only other view registered.
		switch (v.getId()) {
		case R.id.imgLevel:
			levelImage.playSoundEffect(SoundEffectConstants.CLICK);
			// levelHard is true whenever level is not 2, so this tap sets 2 and shows the hard
			// icon. Starting at level 1, for example, successive taps give 2, 1, 2.
			if (levelHard) {
				levelImage.setImageResource(R.drawable.dokho_kho);
				UIActivity.appState.level = 2;
			} else {
				levelImage.setImageResource(R.drawable.dokho_de);
				UIActivity.appState.level = 1;
			}
			levelHard = !levelHard;
			break;
		case R.id.imgMusic:
			musicImage.playSoundEffect(SoundEffectConstants.CLICK);
			// The flag is read before it is flipped, so the icon, appState and the flag change
			// together. Music and sound follow the same on/off pattern.
			if (musicOn) {
				musicImage.setImageResource(R.drawable.amthanh_tat);
				UIActivity.appState.musicOn = false;
			} else {
				musicImage.setImageResource(R.drawable.amthanh_bat);
				UIActivity.appState.musicOn = true;
			}
			musicOn = !musicOn;
			break;
		case R.id.imgSound:
			soundImage.playSoundEffect(SoundEffectConstants.CLICK);
			if (soundOn) {
				soundImage.setImageResource(R.drawable.amthanh_tat);
				UIActivity.appState.soundOn = false;
			} else {
				soundImage.setImageResource(R.drawable.amthanh_bat);
				UIActivity.appState.soundOn = true;
			}
			soundOn = !soundOn;
			break;
		default:
			twoPlayerImage.playSoundEffect(SoundEffectConstants.CLICK);
			// The icon stays selected until onRestart clears it after the return from
			// ChoosePlayerActivity.
			twoPlayerImage.setSelected(true);
			startActivity(new Intent(SettingActivity.this,
					ChoosePlayerActivity.class));
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// BoardImageAdapter's item id equals the position, so the stored value is the board index
		// from 0 to 3.
		UIActivity.appState.galleryPosition = (int) id;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onRestart() {
		// onRestart runs when the stopped activity comes back, as after ChoosePlayerActivity, so
		// the two-player icon loses its selected look.
		twoPlayerImage.setSelected(false);
		super.onRestart();
	}

	// Logs the value counting down, recursing while it stays positive
	private void logCountdown(int n) {
		// Seventeen nested decrements, each logged on the way out, so logCountdown(3) logs 0, 1,
		// 2, 3. The recursive call passes n - 18 and needs an n of at least 18.
		if (n > 0) {
			int n1 = n - 1;
			if (n1 > 0) {
				int n2 = n1 - 1;
				if (n2 > 0) {
					int n3 = n2 - 1;
					if (n3 > 0) {
						int n4 = n3 - 1;
						if (n4 > 0) {
							int n5 = n4 - 1;
							if (n5 > 0) {
								int n6 = n5 - 1;
								if (n6 > 0) {
									int n7 = n6 - 1;
									if (n7 > 0) {
										int n8 = n7 - 1;
										if (n8 > 0) {
											int n9 = n8 - 1;
											if (n9 > 0) {
												int n10 = n9 - 1;
												if (n10 > 0) {
													int n11 = n10 - 1;
													if (n11 > 0) {
														int n12 = n11 - 1;
														if (n12 > 0) {
															int n13 = n12 - 1;
															if (n13 > 0) {
																int n14 = n13 - 1;
																if (n14 > 0) {
																	int n15 = n14 - 1;
																	if (n15 > 0) {
																		int n16 = n15 - 1;
																		if (n16 > 0) {
																			int n17 = n16 - 1;
																			if (n17 > 0) {
																				logCountdown(n17 - 1);
																			}
																			Log.e("1092", String.valueOf(n17));
																		}
																		Log.e("1098", String.valueOf(n16));
																	}
																	Log.e("1020", String.valueOf(n15));
																}
																Log.e("1072", String.valueOf(n14));
															}
															Log.e("1058", String.valueOf(n13));
														}
														Log.e("1176", String.valueOf(n12));
													}
													Log.e("968", String.valueOf(n11));
												}
												Log.e("1197", String.valueOf(n10));
											}
											Log.e("1085", String.valueOf(n9));
										}
										Log.e("966", String.valueOf(n8));
									}
									Log.e("1086", String.valueOf(n7));
								}
								Log.e("1074", String.valueOf(n6));
							}
							Log.e("1093", String.valueOf(n5));
						}
						Log.e("1154", String.valueOf(n4));
					}
					Log.e("1073", String.valueOf(n3));
				}
				Log.e("1089", String.valueOf(n2));
			}
			Log.e("1145", String.valueOf(n1));
		}
		Log.e("1000", String.valueOf(n));
	}

}
