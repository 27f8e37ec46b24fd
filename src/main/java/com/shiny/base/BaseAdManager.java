package com.shiny.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.heygame.jni.CompletionHandler;

/**
 * What every platform's ad manager shares: the game's activity, the handler of the pending
 * result, and the windows its ad layouts go on screen in.
 */
public abstract class BaseAdManager {
    public Activity activity;
    public CompletionHandler<Integer> resultHandler;

    /**
     * Puts the view on screen in a window of its own over the activity.
     */
    public void addView(View view, WindowManager.LayoutParams params) {
        activity.getWindowManager().addView(view, params);
    }

    /**
     * Takes the view off screen, whether it has a window of its own or was added to the
     * activity's content. A view that is not on screen is left alone.
     */
    public void removeView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            activity.getWindowManager().removeView(view);
        }
    }

    /**
     * The exit ad is the video interstitial; the handler completes once, when it closes or
     * cannot show.
     */
    public void showExitGameAd(CompletionHandler<Integer> handler) {
        showInsertVideoAd(handler);
    }

    public abstract void showInsertVideoAd(CompletionHandler handler);
}
