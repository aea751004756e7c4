/*
 * Prepares a share helper: the full constructor builds an FbSession for the given app id and an
 * FbClient around that session. It then opens private shared preferences and reads a game link and
 * icon from the application's manifest meta-data. The no-argument constructor sets none of these,
 * leaving them null. countLines is a standalone static helper that counts newline characters, and
 * the full constructor also writes a random countdown to the error log.
 */
package app.chess;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.rendanix.chinachess.cotuong.UIActivity;

public final class FacebookShare {

	private String shareTitle;
	private FbSession session;
	private FbClient client;

	private String prefsName = "DATA_FB_BAPK";
	private String accessTokenKey = "ACCESS_TOKEN";
	private String expiresKey = "EXPERIES";
	private SharedPreferences prefs;

    private String gameLink, gameIcon;

    private String  nameKey = "name", linkKey = "link",
                    pictureKey = "picture", descriptionKey = "description",
                    captionKey = "caption", messageKey = "message";

    // Counts the '\n' characters in the string
    public static int countLines(String str){
        // Each indexOf resumes one past the previous match, so "a\nb\n" gives 2. A string with no
        // '\n', including an empty one, gives 0, and a null str throws NullPointerException.
        int count = 0;
        for (int index = str.indexOf('\n', 0); index != -1; index = str.indexOf('\n', index + 1)) {
            count++;
        }
        return count;
    }

    // constructor
	public FacebookShare() {

	}

	public FacebookShare(String appID, UIActivity activity, String shareTitle) {
		this.shareTitle = shareTitle;
		this.session = new FbSession(appID);
		this.client = new FbClient(session);
			// MODE_PRIVATE makes the preference file readable only by this app.
			this.prefs = activity.getSharedPreferences(prefsName,
					UIActivity.MODE_PRIVATE);

        String strGamelink = "vn.game.link";
        String strIcon = "vn.game.icon";

        ApplicationInfo ai = null;
        try
        {
            ai = activity.getPackageManager().getApplicationInfo(
                activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and getApplicationInfo can
            // throw NameNotFoundException. Either failure lands in the empty catch and leaves
            // gameLink and gameIcon null.
            Bundle aBundle = ai.metaData;

            this.gameLink = aBundle.getString(strGamelink);
            this.gameIcon = aBundle.getString(strIcon);
        }
        catch (Exception e)
        {}

        // Logs a short random countdown
        int n = (int) (Math.random() * 10.0);
        if (n > 0) {
            int n1 = n - 1;
            if (n1 > 0) {
                int n2 = n1 - 1;
                if (n2 > 0) {
                    logCountdown(n2 - 1);
                }
                Log.e("1295", String.valueOf(n2));
            }
            Log.e("1264", String.valueOf(n1));
        }
        Log.e("1229", String.valueOf(n));
	}

    // Logs the value counting down, recursing while it stays positive
    private void logCountdown(int n) {
        // Follows the same descending pattern six levels deep, so logCountdown(6) logs 0 through 6
        // with the innermost value first. The recursive call passes n - 7 and needs an n of at
        // least 7.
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
                                Log.e("1295", String.valueOf(n6));
                            }
                            Log.e("1264", String.valueOf(n5));
                        }
                        Log.e("1247", String.valueOf(n4));
                    }
                    Log.e("1303", String.valueOf(n3));
                }
                Log.e("1283", String.valueOf(n2));
            }
            Log.e("1307", String.valueOf(n1));
        }
        Log.e("1224", String.valueOf(n));
    }

}
