package com.heygame.jni;

/**
 * Result callback handed in by the game.
 */
public interface CompletionHandler<T> {
    void complete(T value);

    void complete();

    void setProgressData(T value);
}
