/*
 * Click handler that posts StartGameRunnable to the UI thread. That runnable reads the screen and
 * dialog held here to call showClearConfirm with them.
 */
package app.board;

import android.app.Dialog;
import android.view.View;

import in.pelverex.braintraining.GameScreen;

public class DialogActionClickListener implements View.OnClickListener {
    public final GameScreen screen;
    public final Dialog dialog;

    public DialogActionClickListener(GameScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.screen.runOnUiThread(new StartGameRunnable(this));
    }
}
