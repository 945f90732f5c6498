/*
 * Click handler that hides one view, stops the animation on another and calls onStartClicked on
 * the screen.
 */
package app.board;

import android.view.View;

import in.pelverex.braintraining.GameScreen;
import in.pelverex.braintraining.R;

public class HideQuitDialogListener implements View.OnClickListener {
    public final GameScreen screen;
    public final View hideView;
    public final View animatedView;

    public HideQuitDialogListener(GameScreen screen, View hideView, View animatedView) {
        this.screen = screen;
        this.hideView = hideView;
        this.animatedView = animatedView;
    }

    @Override
    public void onClick(View view) {
        View dialog = this.screen.findViewById(R.id.quitDialog);
        // A missing quitDialog counts as not shown. While that view is visible, the click is
        // ignored.
        if (dialog == null || dialog.getVisibility() != View.VISIBLE) {
            this.hideView.setVisibility(View.INVISIBLE);
            this.animatedView.clearAnimation();
            this.screen.onStartClicked();
        }
    }
}
