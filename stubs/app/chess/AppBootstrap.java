// Stand-in for the push-service client: there is no push server here. One client per app;
// query() registers and returns an id computed from the sender keys and the app's package, and
// fails when there is no active network.
package app.chess;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class AppBootstrap {
	private static AppBootstrap instance;
	private final Context context;

	private AppBootstrap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppBootstrap getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppBootstrap(context);
		}
		return instance;
	}

	public static void start(Context context) {
		getInstance(context);
	}

	public String query(String[] senderIds) throws IOException {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			throw new IOException("no active network");
		}
		String seed = context.getPackageName() + ":" + Arrays.toString(senderIds);
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
	}
}
