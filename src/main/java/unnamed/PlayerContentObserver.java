package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Content observer that notifies the player whenever the observed content changes.
 */
class PlayerContentObserver extends ContentObserver {
  private final BaseVideoPlayer player;

  /**
   * PlayerContentObserver constructor
   *
   * @param handler An handler class
   * @param player The player to notify on changes.
   */
  public PlayerContentObserver(Handler handler, BaseVideoPlayer player) {
    super(handler);
    this.player = player;
  }

  /**
   * Returning false declines notifications for changes this observer itself makes.
   */
  @Override
  public boolean deliverSelfNotifications() {
    return false;
  }

  @Override
  public void onChange(boolean self) {
      // The self flag is ignored. Every delivered change triggers a player state refresh.
      player.refreshState();
  }

}
