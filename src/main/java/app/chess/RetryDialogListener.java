/*
 * Records a dialog press in preferences: below three it stores the next count, and from three on
 * it sets a boolean flag instead. Both branches commit before the dialog is dismissed.
 */
package app.chess;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
    private static final byte[] ENCODED = {105, 39, -86, 82, -18, 18, -16, -2, 14, -1, -18, 12, -12, 19, -8, -12, 4,
            -10, 3, 11, 5, -8, 5};
    private SharedPreferences prefs = null;
    private Object owner = null;
    /**
     * Supplied by the creator and never changed here; only count + 1 is written.
     */
    private int count = 0;
    
    public RetryDialogListener(Object owner, int count, SharedPreferences prefs) {
        this.owner = owner;
        this.count = count;
        this.prefs = prefs;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if(this.count >= 3) {
            SharedPreferences.Editor editor = this.prefs.edit();
            int key = ENCODED[9] + 1;
            editor.putBoolean(decode(key, key, ENCODED[9]).intern(), true);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = this.prefs.edit();
            int key = -ENCODED[9];
            // For example, count 2 stores 3 under the counter key.
            editor.putInt(decode(key, key, ENCODED[18]).intern(), this.count + 1);
            editor.commit();
        }
        dialog.dismiss();
    }

    // Builds a string from the encoded byte table.
    private static String decode(int valueKey, int lengthKey, int offsetKey) {
        int index = 0;
        byte[] data = ENCODED;
        // Unlike the other decoders this one adds: each step adds the next table byte plus 1,
        // reading from ENCODED[offsetKey + 5], and length is lengthKey * 11 + 5.
        int value = 114 - valueKey * 17;
        int length = lengthKey * 11 + 5;
        int offset = offsetKey + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            offset++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value = data[offset] + value + 1;
        }
    }
}
