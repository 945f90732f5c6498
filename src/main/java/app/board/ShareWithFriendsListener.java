/*
 * Click listener that forwards each click, with its view, to shareWithFriends on the ScoreScreen
 * it holds.
 */
package app.board;

import android.view.View;

public class ShareWithFriendsListener implements View.OnClickListener {
  public final ScoreScreen screen;

  public ShareWithFriendsListener(ScoreScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.shareWithFriends(v);
  }
}
