package com.bytedance.sdk.component.image;

/**
 * Marker for the dispatcher a config may supply; ImageFactory only holds it.
 */
public interface Dispatcher {
}
