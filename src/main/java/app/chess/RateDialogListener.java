package app.chess;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.reflect.Field;

public final class RateDialogListener implements DialogInterface.OnClickListener {
    private static final byte[] ENCODED = {36, -97, -96, -24, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65,
            -56, -7, -22, 6, -11, -4, 59, -45, 8, -1, -23, 7, -22, 2, 1, -20, 53, 6, -5, -58, -6, -20, 14, -13, -8, -12,
            47, -47, 0, 34, 12, -24, 10, -4};
    private SharedPreferences prefs = null;
    private Object owner = null;
    
    public RateDialogListener(Object owner, SharedPreferences prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        try {
            Class<?> cls = Class.forName("o.\ufef4");
            
            // getDeclaredField finds the field even if it is not public, while the second lookup
            // of the same name below needs it to be public.
            Field fRefActivity = cls.getDeclaredField("\u02ca");
            Object refActivity = fRefActivity.get(this.owner);
            
            // The key bytes come from ENCODED itself, so changing any table entry can alter both
            // the keys and the strings they decode.
            String action = decode(17, ENCODED[29], 44).intern();
            byte prefixKey = ENCODED[5];
            String prefix = decode(prefixKey, prefixKey, -ENCODED[6]).intern();
            
            Field fActivity = cls.getField("\u02ca");
            Activity activity = (Activity) fActivity.get(this.owner);
            Context appContext = activity.getApplicationContext();
            
            ((Activity) refActivity).startActivity(new Intent(action, Uri.parse(prefix + appContext.getPackageName())));
            
            // This is written only after startActivity returns. If no app can take the intent, the
            // flag stays unset and the dialog is dismissed.
            SharedPreferences.Editor editor = this.prefs.edit();
            byte flagKey = ENCODED[9];
            editor.putBoolean(decode(flagKey, flagKey, flagKey).intern(), true);
            // commit writes synchronously on this UI callback before the dialog is dismissed.
            editor.commit();
            
            dialog.dismiss();
        } catch (ActivityNotFoundException noApp) {
            dialog.dismiss();
        } catch (Throwable undeclared) {
            // Any other failure, including reflection errors, propagates unchecked without a
            // throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string from the encoded byte table.
    private static String decode(int valueKey, int lengthKey, int offsetKey) {
        // The value starts at 114 - valueKey and, after each character, drops by the next table
        // byte plus 5; reads begin at ENCODED[48 - offsetKey], so 48 - offsetKey + length - 2 must
        // stay inside the 52-byte table.
        int offset = 47 - offsetKey;
        byte[] data = ENCODED;
        // Lengths step by 3 from 5: lengthKey 0 gives 5 characters, 1 gives 8.
        int length = lengthKey * 3 + 5;
        int index = 0;
        int value = 114 - valueKey;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            out[index] = (byte) value;
            if (index++ == last) {
                return new String(out, 0);
            }
            offset++;
            value = value - data[offset] - 5;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
