package app.chess;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class LoadHandlesTask extends AsyncTask<Object, Void, String> {
    private static final byte[] ENCODED = {80, 56, -21, 122, -63, -18, -15, -21, 64, -44, -12, -26, -13};
    private Object owner;
    
    public LoadHandlesTask(Object owner) {
        this.owner = owner;
    }

    @Override
    protected final String doInBackground(Object... params) {
        try {
            String error = "";
            
            try {
                Class<?> cls = Class.forName("o.\ufef4");
                Field fRefFactory = cls.getDeclaredField("\u02cb");
                Object refFactory = fRefFactory.get(this.owner);
                Object handles;
                
                try {
                    final Object[] args = { refFactory };
                    Method mLoadHandles = cls.getMethod("\u02ca", Context.class);
                    handles = mLoadHandles.invoke(this.owner, args);
                } catch (Throwable t) {
                    // Unwrapping the InvocationTargetException lets an Exception from the called
                    // method reach the catch below, while an Error escapes through the outer
                    // handler.
                    throw t.getCause();
                }
                
                Field fHandles = cls.getDeclaredField("\u02bc");
                fHandles.set(this.owner, handles);
                decode(0, 1, 5).intern();
            } catch(Exception ex) {
                // Assignment replaces the empty status, so only this prefix and the message are
                // returned.
                error = decode(1, 0, -1).intern();
                error += ex.getMessage();
            }
            
            return error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string from the encoded byte table.
    private static String decode(int valueKey, int lengthKey, int offsetKey) {
        // The running value becomes each character, and after each write the next table byte plus
        // 18 is subtracted, reading from ENCODED[offsetKey + 5]; length is 7 - lengthKey * 3, so
        // lengthKey must be 2 or less.
        int index = -1;
        int length = 7 - lengthKey * 3;
        int value = 71 - valueKey * 2;
        byte[] data = ENCODED;
        int offset = offsetKey + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            offset++;
            value = value - data[offset] - 18;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the original throwable is thrown unchanged
        // and nothing is ever returned.
        throw (T) thrown;
    }
}
