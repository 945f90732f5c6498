/*
 * Runs on the UI thread after FrameSizeTimerTask fires. It stops the flipper, then measures the
 * board's usable size once, rebuilds the board and starts the time-up timer. The measured size
 * goes both to the game engine and to the FrameSize preferences. frameSizeSet keeps later runs
 * from measuring again. When gameBoard is null, only the flipper is stopped.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppHelper;

public class FrameSizeRunnable implements Runnable {
    public final FrameSizeTimerTask task;

    public FrameSizeRunnable(FrameSizeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        float heightOffset;
        this.task.flipper.stopFlipping();
        if (this.task.screen.gameBoard != null) {
            if (!this.task.screen.gameEngine.frameSizeSet) {
                int height = this.task.screen.gameBoard.getHeight();
                // The strip is subtracted only while the banner is not hidden; otherwise the full
                // board height is used.
                if (!this.task.screen.hideBannerOnDelay) {
                    // Leave room below the board; its height depends on the screen height in dp
                    if (((float) AppHelper.heightOffset) / AppHelper.density <= 400.0f) {
                        heightOffset = 32.0f;
                    } else if (((float) AppHelper.heightOffset) / AppHelper.density <= 400.0f || ((float) AppHelper.heightOffset) / AppHelper.density > 720.0f) {
                        heightOffset = ((float) AppHelper.heightOffset) / AppHelper.density > 720.0f ? 90.0f : 50.0f;
                    } else {
                        heightOffset = 50.0f;
                    }
                    // Example: offset 800 px at density 2 is 400 dp, so 32 dp applies and ceil(32
                    // * 2) = 64 px is removed from the height.
                    height -= (int) Math.ceil(heightOffset * AppHelper.density);
                }
                int width = this.task.screen.gameBoard.getWidth();
                this.task.screen.gameEngine.frameHeight = height;
                this.task.screen.gameEngine.frameWidth = width;
                this.task.screen.gameEngine.frameSizeSet = true;
                SharedPreferences.Editor editor = this.task.screen.gameEngine.context.getSharedPreferences("FrameSize", Context.MODE_PRIVATE).edit();
                editor.putBoolean("FRAME_SIZE_SET", true);
                editor.putInt("FrameHeight", height);
                editor.putInt("FrameWidth", width);
                // commit writes synchronously, so the stored size is on disk before the board is
                // rebuilt.
                editor.commit();
            }
            // Old cell views are removed before buildBoard adds new ones, so cells are not
            // doubled.
            this.task.screen.gameBoard.removeAllViews();
            this.task.screen.gameBoard.invalidate();
            this.task.screen.buildBoard();
            this.task.screen.startTimeUpTimer();
        }
    }
}
