// Stand-in for the BlueKai tracking SDK's listener.
package com.bluekai.sdk.listeners;

public interface DataPostedListener {
	void onDataPosted(boolean wasSuccessful, String dataType);
}
