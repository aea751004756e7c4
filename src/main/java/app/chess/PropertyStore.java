/*
 * Finds or creates a properties file at data/<folder>/<fileName>.properties under external storage
 * and loads it into properties. If external storage is missing or not writable, file and
 * properties stay null. If the file cannot be created or read, properties is null. The trailing
 * random calls in the constructor only write numbered log lines.
 */
package app.chess;

import android.os.Environment;
import android.util.Log;

import com.rendanix.chinachess.cotuong.UIActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class PropertyStore {
	private String folder = null;
	private String fileName = null;

	private Properties properties;
	private File file;

	private UIActivity activity;

	private void logChain(int depth) {
		if (depth > 0) {
			int next = depth - 1;
			if (next > 0) {
				int next1 = next - 1;
				if (next1 > 0) {
					logChain(next1 - 1);
				}
				Log.e("1621", String.valueOf(next1));
			}
			Log.e("1626", String.valueOf(next));
		}
		Log.e("1618", String.valueOf(depth));
	}

	public PropertyStore(UIActivity a, String folder, String fileName) {
		this.folder = folder;
		this.fileName = fileName;
		activity = a;
		boolean externalStorageWriteable = false;
		File externalStorage = Environment
				.getExternalStorageDirectory();
		// The file is only touched when the storage root exists and is writable. Otherwise both
		// fields keep their null defaults.
		if (externalStorage.exists() && externalStorage.canWrite()) {
			externalStorageWriteable = true;
		}
		if (externalStorageWriteable) {
			file = new File(Environment
					.getExternalStorageDirectory()
					+ "/"
					+ "data/" + folder + "/" + fileName + ".properties");
			boolean fileReady = true;
			if (!file.exists()) {
				try {
					// The result of mkdirs is not checked. A failed createNewFile throws, and the
					// catch below marks the file as not ready.
					file.getParentFile().mkdirs();
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					fileReady = false;
				}
			}
			if (fileReady && file.exists()) {
				properties = new Properties();
				try {
					FileInputStream in = new FileInputStream(file);
					try {
						properties.load(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A null properties value marks a file that exists but could not be read.
					// Callers must check for it.
					properties = null;
				}
			}
		}
		int random = (int) (Math.random() * 10);
		if (random > 0) {
			int r1 = random - 1;
			if (r1 > 0) {
				int r2 = r1 - 1;
				if (r2 > 0) {
					int r3 = r2 - 1;
					if (r3 > 0) {
						logChain(r3 - 1);
					}
					Log.e("1621", String.valueOf(r3));
				}
				Log.e("1626", String.valueOf(r2));
			}
			Log.e("1618", String.valueOf(r1));
		}
		Log.e("1617", String.valueOf(random));
	}

}
