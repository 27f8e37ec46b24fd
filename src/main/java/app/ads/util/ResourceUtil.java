package app.ads.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; 0 when the name is absent.
 */
public class ResourceUtil {
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
