/*
 * Serializes objects to JSON text with one shared Gson instance.
 */
package app.ads.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
