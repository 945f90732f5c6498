/*
 * Dismisses the given dialog on any click; the GameScreen constructor argument is ignored, so only
 * the dialog is kept.
 */
package app.board;

import android.app.Dialog;
import android.view.View;

import in.pelverex.braintraining.GameScreen;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(GameScreen gameScreen, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
