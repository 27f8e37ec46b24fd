package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

/**
 * Stand-in for the vivo ad SDK's native template view (an ad service, not rebuilt here), sized
 * from the request's express width and height in dp.
 */
public class VivoNativeExpressView extends FrameLayout {

    VivoNativeExpressView(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int width = params.getNativeExpressWidth() > 0 ? (int) (params.getNativeExpressWidth() * density) : -1;
        int height = (int) ((params.getNativeExpressHeight() > 0 ? params.getNativeExpressHeight() : 250) * density);
        addView(StandInAd.view(context, "原生模板广告 " + params.getPositionId(), "关闭", 0xFF1565C0,
                () -> listener.onAdClick(this), () -> listener.onAdClose(this), () -> listener.onAdShow(this)),
                new LayoutParams(width, height));
    }

    public void destroy() {
        StandInAd.remove(this);
    }
}
