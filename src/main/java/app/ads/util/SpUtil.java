/*
 * Reads stored long values from one private preferences file; getInstance builds a new wrapper on
 * each call, always over the same file.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences("heygame", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    /**
     * Gives defaultValue when the key is absent.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
