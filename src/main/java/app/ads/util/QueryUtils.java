/*
 * Turns an object's own instance fields into URL query text by reflection, one name=value pair per
 * field joined by ampersands.
 */
package app.ads.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class QueryUtils {

    /**
     * The object's instance fields as a URL query, "a=1&b=2", names and values URL-encoded.
     */
    public static String buildQuery(Object obj) throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        // getDeclaredFields gives only this class's fields, not inherited ones, and in no
        // guaranteed order.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed to read private fields, which field.get would otherwise refuse with
            // IllegalAccessException.
            field.setAccessible(true);
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes the text null; a field named "a b" holding 3 gives a+b=3.
            sb.append(URLEncoder.encode(field.getName(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(field.get(obj)), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
