package app.ads.vivo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the splash when its countdown runs out. A cancelled countdown (a skip, or a new countdown
 * taking over) ends nothing.
 */
class CountdownListener extends AnimatorListenerAdapter {
    final AdManager manager;
    private boolean canceled;

    CountdownListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled) {
            AdManager.releaseSplash(manager);
        }
    }
}
