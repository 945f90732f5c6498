/*
 * Dismisses the dialog on click; the HomeScreen argument is accepted but not stored.
 */
package app.board;

import android.content.DialogInterface;

public class NotNowClickListener implements DialogInterface.OnClickListener {
    public NotNowClickListener(HomeScreen homeScreen) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
