/*
 * Dialog button handler that clears stored scores through GameScreen.clearScores. It then
 * dismisses the dialog that was clicked and also the dialog passed in at construction.
 */
package app.board;

import android.app.Dialog;
import android.content.DialogInterface;

import in.pelverex.braintraining.GameScreen;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final GameScreen screen;
    public final Dialog dialog;

    public DialogConfirmListener(GameScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GameScreen.clearScores(screen);
        dialogInterface.dismiss();
        // The outer dialog is optional; when it is null, only the clicked dialog is closed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
