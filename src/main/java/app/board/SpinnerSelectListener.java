/*
 * Spinner listener that calls showHighScores with the selected position, the count 5 and the view
 * given at construction. When the selection is cleared, nothing happens.
 */
package app.board;

import android.view.View;
import android.widget.AdapterView;

import in.pelverex.braintraining.GameScreen;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final GameScreen screen;
    public final View view;

    public SpinnerSelectListener(GameScreen screen, View view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view2, int position, long id) {
        // The view from the constructor is passed here, not the row view that Android supplies.
        this.screen.showHighScores(this.view, position, 5);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
