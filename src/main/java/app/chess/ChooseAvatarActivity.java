/*
 * Shows four avatar images and records which one each player picks into the shared
 * UIActivity.appState, then opens GameActivity. Touch handling counts picks. In single-player mode
 * the first tap turns off all touches, and a delayed task picks a different random avatar for the
 * other side. In two-player mode a second tap makes that pick. A later delayed task puts the state
 * into the intent, starts the game and finishes this screen. logChain and the random values in
 * onCreate only write numbered log lines.
 */
package app.chess;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rendanix.chinachess.cotuong.UIActivity;
import com.cymevia.XiangqiChineseChessPro.R;

import java.util.Random;

/**
 * Four-avatar picker. The first pick gets the p2 marker and goes to firstPick, the second gets p1
 * and goes to secondPick, then GameActivity starts with the shared state as "objInit".
 */
public class ChooseAvatarActivity extends Activity implements View.OnTouchListener {
	private ImageView phuongImage, hoImage,rongImage, ruaImage;
	/**
	 * Index i here pairs with index i of avatarResIds, so a picked position selects its own
	 * background drawable.
	 */
	ImageView[] avatarImages;
	int[] avatarResIds = { R.drawable.avatar_1, R.drawable.avatar_2,
			R.drawable.avatar_3, R.drawable.avatar_4, };
	/**
	 * This is 0 before any pick and 1 after the first. The pickCount == 1 branch can only run in
	 * two-player mode, because single-player mode removes every listener after the first pick.
	 */
	private int pickCount = 0;	
	private final long delayMillis = 1000L;
	Intent nextIntent;
	
	/**
	 * Logs a falling run of counters and recurses every ten steps, so it always ends. For example,
	 * depth 3 logs 0, 1, 2, then 3. It changes no state.
	 */
	private void logChain(int depth) {
		if (depth > 0) {
			int next = depth - 1;
			if (next > 0) {
				int next1 = next - 1;
				if (next1 > 0) {
					int next2 = next1 - 1;
					if (next2 > 0) {
						int next3 = next2 - 1;
						if (next3 > 0) {
							int next4 = next3 - 1;
							if (next4 > 0) {
								int next5 = next4 - 1;
								if (next5 > 0) {
									int next6 = next5 - 1;
									if (next6 > 0) {
										int next7 = next6 - 1;
										if (next7 > 0) {
											int next8 = next7 - 1;
											if (next8 > 0) {
												logChain(next8 - 1);
											}
											Log.e("902", String.valueOf(next8));
										}
										Log.e("858", String.valueOf(next7));
									}
									Log.e("670", String.valueOf(next6));
								}
								Log.e("877", String.valueOf(next5));
							}
							Log.e("681", String.valueOf(next4));
						}
						Log.e("662", String.valueOf(next3));
					}
					Log.e("942", String.valueOf(next2));
				}
				Log.e("683", String.valueOf(next1));
			}
			Log.e("820", String.valueOf(next));
		}
		Log.e("621", String.valueOf(depth));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.choose_avatar);
		pickCount = 0;
		phuongImage = (ImageView) findViewById(R.id.imgPhuong);
		phuongImage.setOnTouchListener(this);
		hoImage = (ImageView) findViewById(R.id.imgHo);
		hoImage.setOnTouchListener(this);
		rongImage = (ImageView) findViewById(R.id.imgRong);
		rongImage.setOnTouchListener(this);
		ruaImage = (ImageView) findViewById(R.id.imgRua);
		ruaImage.setOnTouchListener(this);
		avatarImages = new ImageView[4];
		avatarImages[0] = phuongImage;
		avatarImages[1] = hoImage;
		avatarImages[2] = rongImage;
		avatarImages[3] = ruaImage;
		
		// The intent is built once here, so either delayed launch task reuses the same target.
		nextIntent = new Intent(ChooseAvatarActivity.this, GameActivity.class);
		// The value is in the range 0 to 9 and only decides how many log lines are written.
		int random = (int) (Math.random() * 10);
		if (random > 0) {
			int next = random - 1;
			if (next > 0) {
				int next1 = next - 1;
				if (next1 > 0) {
					logChain(next1 - 1);
				}
				Log.e("902", String.valueOf(next1));
			}
			Log.e("858", String.valueOf(next));
		}
		Log.e("670", String.valueOf(random));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int viewId = v.getId();
			// Only the four avatar images register this listener, so the loop finds a match for
			// any view that reaches here.
			int selectPos = -1;
			int i = 0;
			while (i < 4) {
				if (avatarImages[i].getId() == viewId) {
					selectPos = i;
					break;
				}
				i++;
			}
			if (pickCount == 0) {
				
				avatarImages[selectPos].playSoundEffect(SoundEffectConstants.CLICK);
				
				avatarImages[selectPos].setImageResource(

				R.drawable.p2);
				avatarImages[selectPos]
						.setBackgroundResource(avatarResIds[selectPos]);

				// Removing the listener from the picked image stops it being chosen again as the
				// second avatar in two-player mode.
				avatarImages[selectPos].setOnTouchListener(null);

				UIActivity.appState.firstPick = selectPos;
				if (UIActivity.appState.singlePlayer) {
					// Every image stops listening, so the user cannot tap during the computer's
					// delayed choice.
					for (ImageView img : avatarImages) {
						img.setOnTouchListener(null);
					}

					// The computer picks a different avatar for the second player.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							// This retries until the value differs from firstPick. With four
							// positions, each try succeeds with a chance of 3 in 4.
							int rand = new Random().nextInt(4);
							while (rand == UIActivity.appState.firstPick) {
								rand = new Random().nextInt(4);
							}

							avatarImages[rand].playSoundEffect(SoundEffectConstants.CLICK);
							
							avatarImages[rand]
									.setImageResource(R.drawable.p1);
							avatarImages[rand]
									.setBackgroundResource(avatarResIds[rand]);

							UIActivity.appState.secondPick = rand;
							

							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// The shared state itself is the extra, so its type must be
									// Serializable or Parcelable. Back during the delay cancels it.
									if (isFinishing()) {
										return;
									}
									nextIntent.putExtra("objInit", UIActivity.appState);
									startActivity(nextIntent);
									finish();
								}
							}, delayMillis);
						}
					}, 700L);

				}
				// The count rises in both modes. In single-player mode no further touch arrives,
				// because all listeners were removed.
				pickCount++;
			} else if (pickCount == 1) {
				
				avatarImages[selectPos].playSoundEffect(SoundEffectConstants.CLICK);
				
				avatarImages[selectPos].setImageResource(

				R.drawable.p1);
				avatarImages[selectPos]
						.setBackgroundResource(avatarResIds[selectPos]);

				// After the second pick every further tap is ignored, so only one delayed launch
				// is queued.
				for (ImageView img : avatarImages) {
					img.setOnTouchListener(null);
				}

				UIActivity.appState.secondPick = selectPos;

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (isFinishing()) {
							return;
						}
						nextIntent
								.putExtra("objInit", UIActivity.appState);
						startActivity(nextIntent);
						finish();
					}
				}, delayMillis);
			}
		}
		// Returning false leaves the event unconsumed, so the view's normal handling still runs.
		return false;
	}
}
