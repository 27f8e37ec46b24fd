package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the vivo union SDK (a platform service, not rebuilt here): exit asks in a plain
 * dialog.
 */
public class VivoUnionSDK {
    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
