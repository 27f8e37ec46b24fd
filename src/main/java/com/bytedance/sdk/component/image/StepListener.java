package com.bytedance.sdk.component.image;

/**
 * 步骤回调, called on the request's thread around each step.
 */
public interface StepListener {

    void onStepStart(String name, Request request);

    void onStepEnd(String name, Request request);
}
