package app.ads.vivo;

import android.animation.ValueAnimator;

/**
 * Keeps the remaining fraction of the splash countdown and its skip text up to date.
 */
class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AdManager manager;

    CountdownUpdateListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        manager.progressFraction = (float) animation.getAnimatedValue();
        AdManager.updateSkipText(manager);
    }
}
