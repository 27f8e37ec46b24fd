/*
 * Static logging front end that forwards to a Logger delegate installed by ImageFactory.init;
 * while the delegate is null, every call is silently dropped.
 */
package com.bytedance.sdk.component.image.request;

import com.bytedance.sdk.component.image.Logger;

public class ImageLogger {

    private static Logger delegate;

    public static void setDelegate(Logger delegate) {
        ImageLogger.delegate = delegate;
    }

    /**
     * Forwards the message to the delegate's a method.
     */
    public static void logVerbose(String msg) {
        if (delegate != null) {
            delegate.a(msg);
        }
    }

    public static void logWarn(String className, String msg) {
        if (delegate != null) {
            delegate.w(className, msg);
        }
    }

    public static void logError(String msg) {
        if (delegate != null) {
            delegate.e(msg);
        }
    }

    public static void logErrorTagged(String className, String msg) {
        if (delegate != null) {
            delegate.e(className, msg);
        }
    }

}
