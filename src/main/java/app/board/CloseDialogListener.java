/*
 * Click listener for the close button of ScoreScreen's submit dialog; each click dismisses the
 * Dialog it holds.
 */
package app.board;

import android.app.Dialog;
import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
  public final Dialog dialog;

  public CloseDialogListener(ScoreScreen screen, Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
