/*
 * Runs the game's main menu screen: three touchable images open player selection, open settings,
 * or ask to close the activity, and the Back key raises the same exit dialog. onCreate builds a
 * helper object by reflection that holds the banner and interstitial ads, and runs two setup calls
 * on it when a static method on another reflected class returns true. onResume, the ad click
 * callbacks and onDestroy reach that same helper through reflected fields and methods, so onCreate
 * must have built it first. onStart and onStop open and close the analytics session as a pair.
 */
package com.rendanix.chinachess.cotuong;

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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;
import com.flurry.android.FlurryAgent;
import com.cymevia.XiangqiChineseChessPro.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

import app.chess.AppState;
import app.chess.ChoosePlayerActivity;
import app.chess.FacebookShare;
import app.chess.PropertyStore;
import app.chess.SettingActivity;

public class UIActivity extends Activity implements OnTouchListener, BannerAdListener, InterstitialAdListener, DataPostedListener{
	

	/**
	 * Both stay null until onDestroy reads them back from the helper's getters so they can be
	 * destroyed.
	 */
	private MoPubInterstitial secondInterstitial, firstInterstitial;
	private MoPubView bannerView;
	private ImageView choiImage, optionImage,exitImage;
	/**
	 * Set when the player-selection screen is launched and cleared in onResume, so repeated taps
	 * before the menu comes back start that screen only once.
	 */
	private boolean choiOpened = false;
	/**
	 * Held as Object and reached only through reflection; it must be built in onCreate before
	 * onResume or any ad callback uses it.
	 */
	private Object adManager;
	/**
	 * Static, so one AppState is shared by all code that reads UIActivity.appState, whatever
	 * activity instance is running.
	 */
	public static AppState appState = new AppState();
	private FacebookShare facebookShare;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            facebookShare = new FacebookShare("YOUR-FACE-BOOK-APP-ID", this, "China Chess");
            // Hide the window title.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The window feature and flags are set before setContentView, because window features
            // must be requested before any content is added.
            this.setContentView(R.layout.menu);
            this.choiImage = (ImageView) this.findViewById(R.id.imgChoi);
            this.choiImage.setOnTouchListener(this);
            this.optionImage = (ImageView) this.findViewById(R.id.imgTuyChon);
            this.optionImage.setOnTouchListener(this);
            // Built only for what its constructor does; the instance is not kept.
            new PropertyStore(this, this.getPackageName(), "oiudfg");
            this.exitImage = (ImageView) this.findViewById(R.id.imgExit);
            this.exitImage.setOnTouchListener(this);
            bannerView = null;
            try {
                // bannerView was just set to null and both interstitials are still unset, so the
                // helper gets null references for all three.
                this.adManager = Class.forName("o.\ufef4").getDeclaredConstructor(Activity.class, MoPubView.class, MoPubInterstitial.class, MoPubInterstitial.class).newInstance(this, bannerView, firstInterstitial, secondInterstitial);
            } catch (Throwable cause) {
                // Rethrows the exception raised inside the reflected call rather than its
                // reflection wrapper.
                throw cause.getCause();
            }
            Boolean enableAds;
            try {
                enableAds = (Boolean) Class.forName("o.\u012b").getMethod("\u02ca", null).invoke(null, null);
            } catch (Throwable cause) {
                throw cause.getCause();
            }
            // Only when the switch returns true are the helper's two setup methods run, in this
            // order.
            if(enableAds)
            {
                try {
                    Class.forName("o.\ufef4").getMethod("\u037a", null).invoke(adManager, null);
                } catch (Throwable cause) {
                    throw cause.getCause();
                }
                try {
                    Class.forName("o.\ufef4").getMethod("\u02ca", null).invoke(adManager, null);
                } catch (Throwable cause) {
                    throw cause.getCause();
                }
            }
            // level is 0 to 9 and each true branch logs one value; for level 6, countDownDeep(2)
            // logs 0, 1, 2, then the branches log 3, 4, 5, 6, giving 0 up to level in rising
            // order.
            int level = (int) (Math.random() * 10);
            if (level > 0) {
                int level1 = level - 1;
                if (level1 > 0) {
                    int level2 = level1 - 1;
                    if (level2 > 0) {
                        int level3 = level2 - 1;
                        if (level3 > 0) {
                            countDownDeep(level3 - 1);
                        }
                        Log.e("1601", String.valueOf(level3));
                    }
                    Log.e("1611", String.valueOf(level2));
                }
                Log.e("1591", String.valueOf(level1));
            }
            Log.e("1553", String.valueOf(level));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	   // The handler always returns true, so the DOWN is consumed and the matching UP still
	   // arrives to clear the pressed look.
	   if (event.getAction() == MotionEvent.ACTION_DOWN) 
	   {
	      switch (v.getId()) 
	      {
	         case R.id.imgChoi:
	            choiImage.playSoundEffect(SoundEffectConstants.CLICK);
	            choiImage.setSelected(true);
	            // Guarded by choiOpened, so a second DOWN before onResume does not stack another
	            // player-selection screen.
	            if(!choiOpened)
	            {
		            Intent intent1 = new Intent(this, ChoosePlayerActivity.class);
		 	        startActivity(intent1);
		 	        this.choiOpened = true;
	            }
	            break;
	         case R.id.imgTuyChon:
	              optionImage.playSoundEffect(SoundEffectConstants.CLICK);
	              optionImage.setSelected(true);
		          Intent intent2 = new Intent(this, SettingActivity.class);
		          startActivity(intent2);
		          break;
	         case R.id.imgExit:
		          exitImage.playSoundEffect(SoundEffectConstants.CLICK);
		          exitImage.setSelected(true);
		          final Activity activity = this;
		          // Yes closes only this activity through finish(); No closes the dialog and
		          // leaves the menu as it was.
		          new   
		          AlertDialog.Builder(this)
		              .setIcon(android.R.drawable.ic_dialog_alert)
		              .setTitle("Exit game")
		              .setMessage("Are you sure?")
		              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {     
		                      activity.finish();  
		                  }
		              })
		              .setNegativeButton("No", null)
		              .show();
	      }
	   }
	   else if (event.getAction() == MotionEvent.ACTION_UP) 
	   {
	      // Clears only the selected state set on DOWN; the action already ran on DOWN, so lifting
	      // the finger starts nothing.
	      switch (v.getId()) 
	      {
	         case R.id.imgExit:
	            exitImage.setSelected(false);
	         break;
	         case R.id.imgChoi:
	            choiImage.setSelected(false);
	            break;
	         case R.id.imgTuyChon:
	            optionImage.setSelected(false);
	         break;
	      }
	   }
	   return true;
	}
	
	// Recursive countdown that logs each step.
	private void countDown(int i){
		// Each call covers seven steps and then recurses with i minus 7; for i = 10 it calls
		// countDown(3), which logs 0 to 3, then logs 4 up to 10, so values print from 0 to i in
		// rising order, and i of 0 or below logs just i.
		if (i > 0) {
			int level1 = i - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								int level6 = level5 - 1;
								if (level6 > 0) {
									countDown(level6 - 1);
								}
								Log.e("1568", String.valueOf(level6));
							}
							Log.e("1595", String.valueOf(level5));
						}
						Log.e("1556", String.valueOf(level4));
					}
					Log.e("1599", String.valueOf(level3));
				}
				Log.e("1562", String.valueOf(level2));
			}
			Log.e("1575", String.valueOf(level1));
		}
		Log.e("1554", String.valueOf(i));
	}
	
	// Recursive countdown that logs each step.
	private void countDownDeep(int i){
		// Like countDown, but it covers nine steps per call and recurses with i minus 9; for i =
		// 11 it calls countDownDeep(2), which logs 0 to 2, then logs 3 up to 11.
		if (i > 0) {
			int level1 = i - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								int level6 = level5 - 1;
								if (level6 > 0) {
									int level7 = level6 - 1;
									if (level7 > 0) {
										int level8 = level7 - 1;
										if (level8 > 0) {
											countDownDeep(level8 - 1);
										}
										Log.e("1601", String.valueOf(level8));
									}
									Log.e("1574", String.valueOf(level7));
								}
								Log.e("1578", String.valueOf(level6));
							}
							Log.e("1610", String.valueOf(level5));
						}
						Log.e("1572", String.valueOf(level4));
					}
					Log.e("1597", String.valueOf(level3));
				}
				Log.e("1589", String.valueOf(level2));
			}
			Log.e("1571", String.valueOf(level1));
		}
		Log.e("1584", String.valueOf(i));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a random level from 0 to 9, countDown(level - 1) logs 0 up to level - 1 and the next
		// line logs level; this runs for every key, before the key is checked.
		int level = (int) (Math.random() * 10);
		if (level > 0) {
		    countDown(level - 1);
		}
		Log.e("1568", String.valueOf(level));
		// Only the Back key's DOWN event opens the exit dialog and is reported handled; all other
		// keys and actions return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			final Activity activity = this;
			new   AlertDialog.Builder(this)
			  .setIcon(android.R.drawable.ic_dialog_alert)
			  .setTitle("Exit game")
			  .setMessage("Are you sure?")
			  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {     
			          activity.finish();     
			      }
			  })
			  .setNegativeButton("No", null)
			  .show();
			return true;
		}
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	} 

	 @Override
	 protected void onRestart()
	 {
		 super.onRestart();
	 }
 
     @Override
     protected void onResume()
     {
         try {
             // Clears any pressed look left from the tap that opened another screen, and resets
             // choiOpened so Play works again.
             this.choiImage.setSelected(false);
             this.optionImage.setSelected(false);
             this.exitImage.setSelected(false);
             super.onResume();
             this.choiOpened = false;
             // The helper field is read twice; the second read is cast to BlueKai and resumed only
             // if the first read found it non-null.
             if(Class.forName("o.\ufef4").getField("\u02ce").get(adManager) != null)
                 ((BlueKai) Class.forName("o.\ufef4").getField("\u02ce").get(adManager)).resume();
         } catch (Throwable undeclared) {
             throw sneakyThrow(undeclared);
         }
     }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session opened in onStart, keeping start and end calls paired.
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Set use https.
		FlurryAgent.setUseHttps(true);
		// Set whether log enabled or not.
		FlurryAgent.setLogEnabled(false);
		// Set log events.
		FlurryAgent.setLogEvents(true);
		// Set log level.
		FlurryAgent.setLogLevel(Log.VERBOSE);
		// The session starts only after HTTPS, logging and log-level options are set, and the
		// load_main event is logged after it starts.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("load_main");
	}
 	     
	@Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            try {
                // Each getter is read from the helper just before the ads are torn down, since
                // this activity never stores them itself.
                this.firstInterstitial = (MoPubInterstitial) Class.forName("o.\ufef4").getMethod("\u1fbe", null).invoke(adManager, null);
            } catch (Throwable cause) {
                throw cause.getCause();
            }
            try {
                this.secondInterstitial = (MoPubInterstitial) Class.forName("o.\ufef4").getMethod("\u02be", null).invoke(adManager, null);
            } catch (Throwable cause) {
                throw cause.getCause();
            }
            // Either getter may give null, and destroy is called only on the ads that exist.
            if (firstInterstitial != null) {
                firstInterstitial.destroy();
            }
            if (secondInterstitial != null) {
                secondInterstitial.destroy();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// Any error except NETWORK_NO_FILL triggers a reload; no-fill failures are left without a
		// retry.
		if(MoPubErrorCode.NETWORK_NO_FILL != errorCode) {
			banner.loadAd();
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		try {
			// The helper method runs only when the same helper field checked in onResume is
			// non-null.
			if(Class.forName("o.\ufef4").getField("\u02ce").get(adManager) != null) {
				try {
					Class.forName("o.\ufef4").getMethod("\u02cf", null).invoke(adManager, null);
				} catch (Throwable cause) {
					throw cause.getCause();
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.e("DEBUG MOPUB", "onInterstitialLoaded()");
		// An interstitial is shown as soon as it loads, so loading is what makes it appear.
		interstitial.show();
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// Retries the same way as banners: every failure except NETWORK_NO_FILL reloads.
		if(MoPubErrorCode.NETWORK_NO_FILL != errorCode) {
			interstitial.load();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.e("DEBUG MOPUB", "onInterstitialShown()");
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		try {
			// Same guard as onBannerClicked, but it calls a different helper method.
			if(Class.forName("o.\ufef4").getField("\u02ce").get(adManager) != null) {
				try {
					Class.forName("o.\ufef4").getMethod("\u02ce", null).invoke(adManager, null);
				} catch (Throwable cause) {
					throw cause.getCause();
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	}

	@Override
	public void onDataPosted(boolean wasSuccessful, String dataType) {
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at each call site and the cast is erased, so checked
		// exceptions pass through undeclared; returning RuntimeException lets callers write throw
		// sneakyThrow(x) so the compiler sees the path end.
		throw (T) thrown;
	}
}
