/*
 * Runs on the UI thread for AnimateCellTask. It takes the first cell of the current game's sorted
 * cell list and starts the screen's scale animation on that cell's button, which is also kept in
 * flipperView.
 */
package app.board;

import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;

public class AnimateCellRunnable implements Runnable {
    public final AnimateCellTask task;

    public AnimateCellRunnable(AnimateCellTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Cell cell;
            Game game = this.task.screen.gameEngine.game;
            // There is no cell to animate when no game exists or its sorted list is empty.
            if (game == null || game.getSortedCellList().isEmpty()) {
                cell = null;
            } else {
                cell = (Cell) this.task.screen.gameEngine.game.getSortedCellList().first();
            }
            if (cell != null && cell.getCellButton() != null) {
                this.task.screen.flipperView = cell.getCellButton();
                this.task.screen.flipperView.startAnimation(this.task.screen.scaleAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
