/*
 * On the UI thread, makes the screen's bannerAd and adView visible, skipping either one when it is
 * null.
 */
package app.board;

import android.view.View;

public class ShowViewsRunnable implements Runnable {
    public final ShowViewsTimerTask owner;

    public ShowViewsRunnable(ShowViewsTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.screen.bannerAd != null) owner.screen.bannerAd.setVisibility(View.VISIBLE);
        if (owner.screen.adView != null) owner.screen.adView.setVisibility(View.VISIBLE);
    }
}
