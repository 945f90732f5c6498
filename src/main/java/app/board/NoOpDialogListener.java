/*
 * Dialog button handler whose click does nothing; the screen argument is accepted but not stored.
 */
package app.board;

import android.content.DialogInterface;

import in.pelverex.braintraining.GameScreen;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(GameScreen screen) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
