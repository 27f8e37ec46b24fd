package app.ads.vivo;

import android.view.View;

/**
 * The splash's skip text ends it at once.
 */
class SkipClickListener implements View.OnClickListener {
    final AdManager manager;

    SkipClickListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        AdManager.releaseSplash(manager);
    }
}
