/*
 * Main menu with three image buttons: single player, two players and exit. A down touch on a mode
 * button sets UIActivity.appState.singlePlayer, adds "mode" 1 or 2 to the intent and opens
 * ChooseAvatarActivity. The startSelectIntent flag blocks a second launch until onResume clears
 * it. The exit button asks for confirmation and then sends the user to the home screen. Up touches
 * and onRestart clear the pressed look, and the paired logDepth methods only write numbered log
 * lines.
 */
package app.chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rendanix.chinachess.cotuong.UIActivity;
import com.cymevia.XiangqiChineseChessPro.R;

public class ChoosePlayerActivity extends Activity implements View.OnTouchListener{
	private ImageView btnSingle, btnMultiPlayer, btnExit;
	private Intent avatarIntent;
	/**
	 * This is set once an avatar screen has been started and cleared in onResume, so repeated taps
	 * before this screen is left open only one avatar screen.
	 */
	private boolean startSelectIntent;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		this.setContentView(R.layout.chooseplayer);

		btnSingle = (ImageView) findViewById(R.id.imgSingle);
		btnSingle.setOnTouchListener(this);
		btnMultiPlayer = (ImageView) findViewById(R.id.imgMutilPlayer);
		btnMultiPlayer.setOnTouchListener(this);
		btnExit = (ImageView) findViewById(R.id.imgExit);
		btnExit.setOnTouchListener(this);
		// The random value, 0 to 9, only sets how deep the logging recursion goes.
		int random = (int)(Math.random() * 10);
		if(random > 0) {
			logDepthFirst(random - 1);
		};
		Log.e("592", String.valueOf(random));
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.imgExit:
				btnExit.playSoundEffect(SoundEffectConstants.CLICK);
				btnExit.setSelected(true);
				final Activity activity = this;
				new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Exit Game")
					.setMessage("Are you sure?")
					.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
								int id) {
								// A HOME intent moves the user to the launcher. This activity is
								// not finished by it.
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.startActivity(intent);
							}
						}).setNegativeButton("No", null).show();
				break;
			case R.id.imgSingle:
				btnSingle.playSoundEffect(SoundEffectConstants.CLICK);
				if (!startSelectIntent) {
					btnSingle.setSelected(true);
					avatarIntent = new Intent(ChoosePlayerActivity.this,
									ChooseAvatarActivity.class);
					// The avatar screen receives 1 for single player and 2 for two players. The
					// same choice is also stored in appState.singlePlayer.
					avatarIntent.putExtra("mode", 1);
					UIActivity.appState.singlePlayer = true;
					startActivity(avatarIntent);
					startSelectIntent = true;
				}
				break;
			case R.id.imgMutilPlayer:
				btnMultiPlayer.playSoundEffect(SoundEffectConstants.CLICK);
				if (!startSelectIntent) {
					btnMultiPlayer.setSelected(true);
					avatarIntent = new Intent(ChoosePlayerActivity.this,
									ChooseAvatarActivity.class);
					avatarIntent.putExtra("mode", 2);
					UIActivity.appState.singlePlayer = false;
					startActivity(avatarIntent);
					startSelectIntent = true;
				}
				break;
			}
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.imgExit:		
				btnExit.setSelected(false);
				break;
			case R.id.imgSingle:		
				btnSingle.setSelected(false);
				break;
			case R.id.imgMutilPlayer:
				btnMultiPlayer.setSelected(false);
				break;
			}
		}		
		// Every touch event, down, up or move, runs this logging chain, which recurses with a
		// random depth.
		int random = (int)(Math.random() * 10);
		if(random > 0) {
			int r1 = random - 1;
			if(r1 > 0) {
				int r2 = r1 - 1;
				if(r2 > 0) {
					int r3 = r2 - 1;
					if(r3 > 0) {
						int r4 = r3 - 1;
						if(r4 > 0) {
							int r5 = r4 - 1;
							if(r5 > 0) {
								int r6 = r5 - 1;
								if(r6 > 0) {
									logDepthSecond(r6 - 1);
								};
								Log.e("605", String.valueOf(r6));
							};
							Log.e("581", String.valueOf(r5));
						};
						Log.e("607", String.valueOf(r4));
					};
					Log.e("588", String.valueOf(r3));
				};
				Log.e("606", String.valueOf(r2));
			};
			Log.e("593", String.valueOf(r1));
		};
		Log.e("601", String.valueOf(random));
		// Returning true consumes the event, so later events of the same gesture, including the
		// up, keep coming to this listener.
		return true;
	}

	@Override
	protected void onRestart() {
		// This clears any pressed look left when the user comes back from the avatar screen before
		// an up touch was seen.
		btnSingle.setSelected(false);
		btnMultiPlayer.setSelected(false);
		btnExit.setSelected(false);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The launch guard is reset on every resume, so returning here lets the user pick a mode
		// again.
		startSelectIntent = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		
	}

	@Override
	protected void onStop() {		
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// This returns false for every key, including back after finish(), so no key is reported
		// as handled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * logDepthFirst and logDepthSecond call each other with a smaller depth each time, so the
	 * recursion ends. They only write to the error log.
	 */
	private void logDepthFirst(int depth) {
		if(depth > 0) {
			int d1 = depth - 1;
			if(d1 > 0) {
				int d2 = d1 - 1;
				if(d2 > 0) {
					int d3 = d2 - 1;
					if(d3 > 0) {
						int d4 = d3 - 1;
						if(d4 > 0) {
							logDepthSecond(d4 - 1);
						};
						Log.e("605", String.valueOf(d4));
					};
					Log.e("581", String.valueOf(d3));
				};
				Log.e("585", String.valueOf(d2));
			};
			Log.e("610", String.valueOf(d1));
		};
		Log.e("574", String.valueOf(depth));
	}
	
	private void logDepthSecond(int depth) {
		if(depth > 0) {
			int d1 = depth - 1;
			if(d1 > 0) {
				int d2 = d1 - 1;
				if(d2 > 0) {
					int d3 = d2 - 1;
					if(d3 > 0) {
						int d4 = d3 - 1;
						if(d4 > 0) {
							int d5 = d4 - 1;
							if(d5 > 0) {
								logDepthFirst(d5 - 1);
							};
							Log.e("592", String.valueOf(d5));
						};
						Log.e("600", String.valueOf(d4));
					};
					Log.e("575", String.valueOf(d3));
				};
				Log.e("579", String.valueOf(d2));
			};
			Log.e("576", String.valueOf(d1));
		};
		Log.e("589", String.valueOf(depth));
	}
}
