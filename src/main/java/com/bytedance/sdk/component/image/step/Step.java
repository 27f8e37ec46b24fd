package com.bytedance.sdk.component.image.step;

import com.bytedance.sdk.component.image.request.ImageRequest;

/**
 * 请求处理步骤, run in queue order by the request's runner.
 */
public interface Step {

    String getName();

    void process(ImageRequest request);
}
