package app.chess;

import android.os.AsyncTask;

import com.bluekai.sdk.BlueKai;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SendDataTask extends AsyncTask<Object, Void, String> {
    private static final byte[] ENCODED = {79, -19, 1, -55, -18, 24, 9, -45, -6, -41, 59, -38, -59, -26, -1, 9, -39,
            -25, -18, -6, 24, 9, -6};
    private Object owner;
    
    public SendDataTask(Object owner) {
        this.owner = owner;
    }
    
    @Override
    protected final String doInBackground(Object... params) {
        try {
            Class<?> cls = Class.forName("o.\ufef4");
            
            try {
                Method mGetBlueKaiObject = cls.getMethod("\u02bc", null);
                mGetBlueKaiObject.invoke(this.owner, null);
            } catch (Throwable t) {
                // Unwrapping the InvocationTargetException makes the method's own exception the
                // one the outer handler rethrows.
                throw t.getCause();
            }
            
            Field fBKDataOne = cls.getField("\u02ce");
            Object bkdataone = fBKDataOne.get(this.owner);
            
            if (bkdataone != null) {
                Field fBKOneValue = cls.getDeclaredField("\u02bd");
                Object bkonevalue = fBKOneValue.get(this.owner);
                
                // The value is cast before the check, so a null or non-String value fails here and
                // is rethrown by the outer handler.
                if(!((String) bkonevalue).equals(""))
                {
                    int key = ENCODED[2] - 1;
                    decode(key, key | 0xf, ENCODED[2] - 1);
                    decode(4, -ENCODED[4], 3);
                    BlueKai kai = (BlueKai) cls.getField("\u02ce").get(this.owner);
                    // decode(5, 4, 3) yields a two-character key whose second character uses
                    // ENCODED[18].
                    kai.put(decode(5, 4, 3), (String) cls.getField("\u02bd").get(this.owner));
                }
            }
            
            Field fBKDataTwo = cls.getField("\u02ce");
            Object bkdatatwo = fBKDataTwo.get(this.owner);
            
            if (bkdatatwo != null) {
                Field fBKTwoValue = cls.getDeclaredField("\u037a");
                Object bktwovalue = fBKTwoValue.get(this.owner);
                
                if(!((String) bktwovalue).equals(""))
                {
                    int key = ENCODED[2] - 1;
                    decode(key, key | 0xf, ENCODED[2] - 1);
                    decode(4, 3, 5);
                    BlueKai kai = (BlueKai) cls.getField("\u02ce").get(this.owner);
                    // decode(5, 0, 5) is also two characters, with offsetKey 0 reading the table's
                    // last byte, ENCODED[22].
                    kai.put(decode(5, 0, 5), (String) cls.getField("\u037a").get(this.owner));
                }
            }
            
            // Returns an empty string whenever no exception escapes, whether or not anything was
            // put.
            return "";
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds an interned string from the encoded byte table.
    private static String decode(int lengthKey, int offsetKey, int valueKey) {
        byte[] data = ENCODED;
        // Length is 12 - lengthKey * 2, so lengthKey must stay at 5 or below; after each character
        // the next table byte plus 17 is subtracted, reading from ENCODED[22 - offsetKey].
        int length = 12 - lengthKey * 2;
        int index = 0;
        int value = valueKey * 6 + 80;
        int offset = 21 - offsetKey;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            out[index] = (byte) value;
            offset++;
            if (index++ == last) {
                return new String(out, 0).intern();
            }
            value = value - data[offset] - 17;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
