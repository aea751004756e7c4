/*
 * Supplies the four board images for the settings gallery, one stretched ImageView per position.
 * Position, item and item id are all the same index, which SettingActivity stores as the chosen
 * board. The constructor also writes a random countdown to the error log.
 */
package app.chess;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cymevia.XiangqiChineseChessPro.R;

public final class BoardImageAdapter extends BaseAdapter {

	private Context context;
	private int[] boardImages = { R.drawable.chonban_banmacdinh,
			R.drawable.chonban_ban1, R.drawable.chonban_ban2,
			R.drawable.chonban_ban3 };

	public BoardImageAdapter(Context cnt) {
		context = cnt;

		// Logs a short random countdown
		int n = (int) (Math.random() * 10.0);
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
									logCountdown(n6 - 1);
								}
								Log.e("1340", String.valueOf(n6));
							}
							Log.e("1335", String.valueOf(n5));
						}
						Log.e("1349", String.valueOf(n4));
					}
					Log.e("1347", String.valueOf(n3));
				}
				Log.e("1323", String.valueOf(n2));
			}
			Log.e("1332", String.valueOf(n1));
		}
		Log.e("1346", String.valueOf(n));
	}


	@Override
	public final int getCount() {
		return boardImages.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ImageView imv = new ImageView(context);
		// position must be 0 to 3 to match getCount. FIT_XY stretches the image to the view's
		// bounds without keeping its aspect ratio.
		imv.setImageResource(boardImages[position]);
		imv.setScaleType(ImageView.ScaleType.FIT_XY);

		return imv;
	}

	// Logs the value counting down, recursing while it stays positive
	private void logCountdown(int n) {
		// Each nested level decrements once and logs on the way out, so logCountdown(2) logs 0, 1,
		// 2. Only an n of 5 or more reaches the recursive call, which passes n - 5.
		if (n > 0) {
			int n1 = n - 1;
			if (n1 > 0) {
				int n2 = n1 - 1;
				if (n2 > 0) {
					int n3 = n2 - 1;
					if (n3 > 0) {
						int n4 = n3 - 1;
						if (n4 > 0) {
							logCountdown(n4 - 1);
						}
						Log.e("1340", String.valueOf(n4));
					}
					Log.e("1350", String.valueOf(n3));
				}
				Log.e("1315", String.valueOf(n2));
			}
			Log.e("1342", String.valueOf(n1));
		}
		Log.e("1319", String.valueOf(n));
	}

}
