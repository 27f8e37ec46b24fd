/*
 * A step that carries an error code, message and cause, and hands them unchanged to the listener's
 * onFailed when run. LoadStep adds one with its fetch or decode code.
 */
package com.bytedance.sdk.component.image.step;

import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * 失败步骤: reports the failure to the request's listener.
 */
public class FailStep implements Step {

    private final int code;

    private final String msg;

    /**
     * LoadStep passes null here in both of its failures.
     */
    private final Throwable cause;

    public FailStep(int code, String msg, Throwable cause) {
        this.code = code;
        this.msg = msg;
        this.cause = cause;
    }

    @Override
    public String getName() {
        return "fail";
    }

    @Override
    public void process(ImageRequest request) {
        request.getListener().onFailed(code, msg, cause);
    }
}
