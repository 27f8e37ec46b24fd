/*
 * Four logging callbacks, each taking a message; two also take a class name.
 */
package com.bytedance.sdk.component.image;

/**
 * 日志输出, used through ImageLogger.
 */
public interface Logger {

    void a(String msg);

    void w(String className, String msg);

    void e(String msg);

    void e(String className, String msg);
}
