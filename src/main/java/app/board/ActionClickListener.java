/*
 * Click handler that asks AppHelper to open the market link from AppLinks, with the store link as
 * the fallback and the screen as the context.
 */
package app.board;

import android.view.View;

import app.common.AppHelper;
import app.config.AppLinks;
import in.pelverex.braintraining.GameScreen;

public class ActionClickListener implements View.OnClickListener {
    public final GameScreen screen;

    public ActionClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AppHelper.openUrlOrFallback(screen, AppLinks.marketUrl, AppLinks.storeUrl);
    }
}
