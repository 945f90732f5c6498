/*
 * When run, calls initGame on the wrapped timer task's screen, passing the bundle that task
 * carries.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

public class GameScreenCallback implements Runnable {
    public final GameScreen.BundleTimerTask callback;

    public GameScreenCallback(GameScreen.BundleTimerTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.initGame(callback.bundle);
    }
}
