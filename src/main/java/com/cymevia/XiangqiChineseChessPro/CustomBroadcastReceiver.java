/*
 * On every broadcast it starts AppBootstrap. For push-message broadcasts it reads a message type,
 * defaulting to "gcm". Unless that type matches one of two strings built by decode, it posts
 * notification 1, whose text comes from an intent extra and whose tap opens GameActivity. The
 * service name, extra key, title and log tags are all built by decode from encodedStrings. The
 * logTick methods recurse to a random depth and only write to the error log.
 */
package com.cymevia.XiangqiChineseChessPro;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.chess.AppBootstrap;
import app.chess.GameActivity;

public class CustomBroadcastReceiver extends BroadcastReceiver {
	Context appContext;
	private NotificationManager notificationManager; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		logRandomFirst();
		AppBootstrap.start(context);
		
		appContext = context;
		// msg stays null for any other action. Null never equals a decoded string, so those
		// broadcasts also post the notification.
		String msg = null;
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) 
		{
			msg = intent.getStringExtra("message_type");
			if (msg == null) {
				msg = "gcm";
			}	
		}
		
		if(!decode(encodedStrings[7] - 1, -encodedStrings[29], -encodedStrings[29] << 2).equals(msg)
				&& !decode(-encodedStrings[9], -encodedStrings[9] - 2, (-encodedStrings[9] - 2) | 0x20).equals(msg))
		{
			String content = intent.getStringExtra(decode(-encodedStrings[38], -encodedStrings[38] - 2, -encodedStrings[77]));	
			logRandomSecond();
			notificationManager = (NotificationManager)appContext
							.getSystemService(decode(seedBase & 0x1d, -encodedStrings[4], 19));
			// Tapping the notification opens the game screen.
			PendingIntent pIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, GameActivity.class), 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
		        .setSmallIcon(R.drawable.icon)
		        .setContentTitle(decode(encodedStrings[1], -encodedStrings[25], encodedStrings[7] - 1))
		        .setStyle(new NotificationCompat.BigTextStyle()
		        .bigText(content))	        
		        .setContentText(content)
		        .setContentIntent(pIntent);
			// The fixed id 1 means each new message replaces the previous notification instead of
			// adding another.
			notificationManager.notify(1, builder.build());	
		}
		// RESULT_OK is set on every path, whether or not a notification was posted.
		setResultCode(Activity.RESULT_OK);
	}
	
	/**
	 * logTickA, logTickC, logTickB and logTickE call one another in a cycle, and logTickD enters
	 * it. Each call lowers ticks by one, so a start value of at most 9 ends within ten calls.
	 */
	public void logTickA(int ticks) {
		if(ticks > 0) {
			logTickC(ticks - 1);
		};
		Log.e(decode(encodedStrings[75], encodedStrings[7] - 1, -encodedStrings[66]), String.valueOf(ticks));
	}
	
	public void logTickB(int ticks) {
		if(ticks > 0) {
			logTickE(ticks - 1);
		};
		Log.e(decode(encodedStrings[75], encodedStrings[7] - 1, -encodedStrings[32]), String.valueOf(ticks));
	}
	
	public void logTickC(int ticks) {
		if(ticks > 0) {
			logTickB(ticks - 1);
		};
		Log.e(decode(encodedStrings[75], encodedStrings[7] - 1, -encodedStrings[38]), String.valueOf(ticks));
	}
	
	public void logRandomFirst() {
		logTickD((int)(Math.random() * 10));
	}
	
	public void logTickD(int ticks) {
		if(ticks > 0) {
			logTickA(ticks - 1);
		};
		Log.e(decode(-encodedStrings[76], encodedStrings[7] - 1, -encodedStrings[14]), String.valueOf(ticks));
	}
	
	public void logRandomSecond() {
		logTickE((int)(Math.random() * 10));
	}
	
	public void logTickE(int ticks) {
		if(ticks > 0) {
			logTickA(ticks - 1);
		};
		Log.e(decode(-encodedStrings[76], encodedStrings[7] - 1, encodedStrings[7] - 1 + 4), String.valueOf(ticks));
	}	
	
	private static final byte[] encodedStrings = {
		52, 27, 61, -58, -9, -31, -17, 1, -23, -15, -18, -24, -10, -32, -2, -16, 
		-12, -31, -9, -31, -17, 1, -23, -15, -31, -22, -14, -3, -26, -7, -12, 
		-23, -30, -17, -14, -20, -18, -22, -6, -14, -20, -11, -15, -36, -6, -23, -16, 
		-21, -21, -22, -17, -18, -22, -18, -21, -34, -9, -30, -10, -27, -9, 56, -52, 
		-54, -18, -22, -8, -31, -3, 52, -52, -54, -14, -31, -17, 66, -65, -51, -14, 
	};
	private static int seedBase = 127 * 1 + 8;

	// Rebuilds a string from the packed table, one byte per step.
	private static String decode(int seed, int length, int offset)
	{
		// The output has length + 3 bytes. The first byte is 115 - seed, and each later byte is
		// the previous byte minus the table entry at j minus 17, cut to a byte, with j starting at
		// 55 - offset. The hibyte-0 String constructor maps each byte to one char, and intern
		// returns the shared instance.
		byte[] temp = new byte[length + 3];
		int i = 0, j = 55 - offset, x = 115 - seed;
		for(;;)
		{
			temp[i++] = (byte)x;
			if(i == temp.length)
			{
				return new String(temp, 0).intern();
			}
			x = x - encodedStrings[j] - 17;
			j++;
		}
	}	
}
