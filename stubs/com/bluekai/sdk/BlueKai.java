// Stand-in for the BlueKai tracking SDK: there is no tracking server here. It keeps each pair
// that it is given and reports it ("key=value") to its listener; resume() reports again what it
// holds.
package com.bluekai.sdk;

import android.content.Context;

import com.bluekai.sdk.listeners.DataPostedListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BlueKai {
	private final Context context;
	private final String siteId;
	private final DataPostedListener listener;
	private final Map<String, String> data = new LinkedHashMap<String, String>();

	private BlueKai(Context context, String siteId, DataPostedListener listener) {
		this.context = context;
		this.siteId = siteId;
		this.listener = listener;
	}

	public static BlueKai getInstance(Context context, String siteId, DataPostedListener listener) {
		return new BlueKai(context, siteId, listener);
	}

	public void put(String key, String value) {
		data.put(key, value);
		listener.onDataPosted(true, key + "=" + value);
	}

	public void resume() {
		for (Map.Entry<String, String> pair : data.entrySet()) {
			listener.onDataPosted(true, pair.getKey() + "=" + pair.getValue());
		}
	}
}
