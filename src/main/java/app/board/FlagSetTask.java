/*
 * Callback whose d() sets the screen's hideBannerOnDelay flag, which FrameSizeRunnable reads when
 * sizing the board.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

public class FlagSetTask extends c.c.b.a.a.b_2 {
    public final GameScreen screen;

    public FlagSetTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void d() {
        this.screen.hideBannerOnDelay = true;
    }
}
