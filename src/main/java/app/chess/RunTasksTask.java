package app.chess;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Makes sure the push client exists, queries it, stores the result and then runs two follow-up
 * calls.
 */
public final class RunTasksTask extends AsyncTask<Object, Void, String> {
    private static final byte[] ENCODED = {40, -57, 68, 42, -45, 0, 3, -3, 82, -26, 5, -5, -1, 6, -3, 2, -1, 3, -3, 1, 2,
            13, -2, 30, -27, -33, -17, 13, 6, -2, 69, -82, 13, -2, -2, -10, -1, 15, -13, 13, 1, 56, 12, -82, 13, -2, -2,
            -10, -1, 2, 17, -19, 11, -6, 1, 78, -73, 5, 39};
    private static int seed = 54;
    private Object owner;
    
    public RunTasksTask(Object owner) {
        this.owner = owner;
    }
    
    @Override
    protected final String doInBackground(Object... params) {
        try {
            String error = "";
            
            try {
                Class<?> cls = Class.forName("o.\ufef4");
                Field fTasks = cls.getDeclaredField("\u02cf");
                Object tasks = fTasks.get(this.owner);
                
                // An existing instance in the field is reused; a new one is created only when the
                // field is null.
                if (tasks == null) {
                    Field fAppContext = cls.getField("\u02cb");
                    Object appContext = fAppContext.get(this.owner);
                    tasks = AppBootstrap.getInstance((Context) appContext);
                    cls.getField("\u02cf").set(this.owner, tasks);
                }
                
                // Read again so the same field value is used whether it was just created or
                // already present.
                tasks = cls.getField("\u02cf").get(this.owner);
                
                byte valueSeed = ENCODED[5];
                byte offsetSeed = ENCODED[37];
                Object tasksResults = ((AppBootstrap) tasks).query(new String[] {
                    decode(valueSeed, offsetSeed, offsetSeed >>> 1).intern()
                });
                Field fTasksResults = cls.getDeclaredField("\u02bb");
                fTasksResults.set(this.owner, tasksResults);
                
                error += decode(ENCODED[42], ENCODED[5], ENCODED[23]).intern();
                // Even on success the result is not empty: it is the decoded prefix followed by
                // the stored field value.
                error += cls.getField("\u02bb").get(this.owner);
                decode(seed + 4, seed & 0xd, ENCODED[5]).intern();
                
                try {
                    Method mRun = cls.getMethod("\u02bb", null);
                    mRun.invoke(this.owner, null);
                } catch (Throwable ex) {
                    // Unwrapping lets an IOException from the called method reach the IOException
                    // handler; other failures leave through the outer handler.
                    throw ex.getCause();
                }
                
                Field fContext = cls.getField("\u02cb");
                Object context = fContext.get(this.owner);
                tasksResults = cls.getField("\u02bb").get(this.owner);
                
                try {
                    final Object[] args = { this.owner, context, tasksResults };
                    Method mCreateRequest = cls.getDeclaredMethod("\u02ca", cls, Context.class, String.class);
                    // Invoked with a null receiver, so the target method must be static.
                    mCreateRequest.invoke(null, args);
                } catch (Throwable t) {
                    throw t.getCause();
                }
            } catch (IOException ioex) {
                // Plain assignment drops the success text built above; offsetKey 21 makes reads
                // start at ENCODED[4].
                error = decode(ENCODED[21], 21, ENCODED[15]).intern();
                error += ioex.getMessage();
            }
            
            return error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string from the encoded byte table.
    private static String decode(int valueKey, int offsetKey, int lengthKey) {
        // Starts at valueKey + 56 and subtracts the next table byte after each character, reading
        // from ENCODED[25 - offsetKey]; length is lengthKey + 5.
        int length = lengthKey + 5;
        int offset = 24 - offsetKey;
        int value = valueKey + 56;
        byte[] data = ENCODED;
        int index = 0;
        byte[] out = new byte[length];
        while (true) {
            offset++;
            out[index++] = (byte) value;
            if (index == length) {
                return new String(out, 0);
            }
            value -= data[offset];
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
