package com.bytedance.sdk.component.image.core;

import com.bytedance.sdk.component.image.Dispatcher;

/**
 * The dispatcher used when the config gives none.
 */
public class DefaultDispatcher implements Dispatcher {

    private static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public static DefaultDispatcher getInstance() {
        return INSTANCE;
    }
}
