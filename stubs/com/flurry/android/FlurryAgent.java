// Stand-in for the Flurry analytics SDK: there is no analytics server here. It keeps the
// session's state and the events logged, and writes them to the log when logging is on.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static boolean useHttps, logEnabled, logEvents, sessionActive;
	private static int logLevel = Log.WARN;
	private static String apiKey;
	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	/**
	 * This stub stores the value but reads it nowhere, while Flurry uses it to send its reports
	 * over HTTPS.
	 */
	public static void setUseHttps(boolean value) {
		useHttps = value;
	}

	public static void setLogEnabled(boolean value) {
		logEnabled = value;
	}

	public static void setLogEvents(boolean value) {
		logEvents = value;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void onStartSession(Context context, String key) {
		apiKey = key;
		sessionActive = true;
		log("session started");
	}

	public static void onEndSession(Context context) {
		sessionActive = false;
		log("session ended");
	}

	public static void logEvent(String event) {
		if (logEvents) {
			events.add(event);
			log("event " + event);
		}
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	public static List<String> getLoggedEvents() {
		return events;
	}

	private static void log(String message) {
		if (logEnabled) {
			Log.println(logLevel, TAG, message);
		}
	}
}
