package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's exit callback (a platform service, not rebuilt here).
 */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
