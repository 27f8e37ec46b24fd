/*
 * Drives one ImageRequest: it takes the queued steps in order and brackets each with the
 * StepListener start and end callbacks. Cancellation or any thrown error is turned into a failure
 * through ImageRequest.fail.
 */
package com.bytedance.sdk.component.image.request;

import com.bytedance.sdk.component.image.step.Step;

/**
 * 请求执行
 */
class RequestRunner implements Runnable {

    final ImageRequest request;

    RequestRunner(ImageRequest request) {
        this.request = request;
    }


    @Override
    public void run() {
        try {
            Step step;
            // 顺序处理每个步骤
            while (!request.canceled && (step = request.steps.poll()) != null) {
                // 步骤开始回调
                if (request.callback != null) {
                    request.callback.onStepStart(step.getName(), request);
                }
                // 执行操作
                step.process(request);
                // 处理的之后回调
                if (request.callback != null) {
                    request.callback.onStepEnd(step.getName(), request);
                }
            }

            // 请求已取消
            if (request.canceled) {
                // Any steps still queued at cancellation are cleared by fail.
                ImageRequest.fail(request, 1003, "canceled", null);
            }
        } catch (Throwable e) {
            // Catching Throwable, errors included, keeps anything from escaping run; code 2000 is
            // reported with the exception's message.
            ImageRequest.fail(request, 2000, e.getMessage(), e);
            // 异常，回调步骤终止
            if (request.callback != null) {
                request.callback.onStepEnd("exception", request);
            }
        }
    }
}
