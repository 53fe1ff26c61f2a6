/*
 * Connects a BaseVideoPlayer to the event bus of its PlayerController. Each constructor registers
 * nine anonymous subscribers, and each subscriber turns one kind of bus event into a call on the
 * player's own hooks, such as refreshState, onPlaybackStarted, updatePosition or onPaused. The
 * position and duration handlers ignore the event payload and query the controller for current
 * values, while the progress handler uses the event's own current and total. The listener fields
 * are initialized after super(...) returns and before either constructor body runs, so they are
 * non-null when registered. unregisterListeners is the counterpart that detaches the same nine
 * objects.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Wrapper class for BaseVideoPlayer that subscribes for Player events and forwards them
 * to the base player.
 */
public class VideoPlayerView extends BaseVideoPlayer {

  /**
   * Kept so that unregisterListeners and the position and duration handlers reach the same
   * controller the listeners were registered with.
   */
  private final PlayerController controller;
  /**
   * Shared across all replay events for the life of this view; the first ReplayEvent sets it and
   * nothing resets it.
   */
  private boolean firstReplaySeen = false;

  /**
   * Both constructors register the identical set of listeners, so any change to one list must be
   * mirrored in the other constructor and in unregisterListeners.
   */
  public VideoPlayerView(Context context, PlayerConfig config, PlayerController controller, String id,
                         String webUrl) {
    super(context, config, controller, id, webUrl);
    this.controller = controller;
    controller.getEventBus().register(genericListener);
    controller.getEventBus().register(positionListener);
    controller.getEventBus().register(playbackStartListener);
    controller.getEventBus().register(replayListener);
    controller.getEventBus().register(playbackReadyListener);
    controller.getEventBus().register(durationListener);
    controller.getEventBus().register(progressListener);
    controller.getEventBus().register(pauseListener);
    controller.getEventBus().register(resumeListener);
  }

  public VideoPlayerView(Context context, PlayerConfig config, PlayerController controller, String adItemId,
                         String htmlTag, @Nullable Bundle savedState) {
    super(context, config, controller, adItemId, htmlTag, savedState);
    this.controller = controller;
    controller.getEventBus().register(genericListener);
    controller.getEventBus().register(positionListener);
    controller.getEventBus().register(playbackStartListener);
    controller.getEventBus().register(replayListener);
    controller.getEventBus().register(playbackReadyListener);
    controller.getEventBus().register(durationListener);
    controller.getEventBus().register(progressListener);
    controller.getEventBus().register(pauseListener);
    controller.getEventBus().register(resumeListener);
  }

  /**
   * Reacts to any GenericEvent by re-reading the player state; unlike the typed subscribers below,
   * it declares no event class.
   */
  private final GenericEventSubscriber genericListener = new GenericEventSubscriber(){
    @Override
    public void onEvent(GenericEvent event) {
      assert VideoPlayerView.this != null;
      VideoPlayerView playerView = VideoPlayerView.this;
      if (playerView != null) {
        playerView.refreshState();
      }
    }
  };
  private final TypedEventSubscriber<PlaybackStartEvent> playbackStartListener = new TypedEventSubscriber<PlaybackStartEvent>() {

    @Override
    public Class<PlaybackStartEvent> getEventClass() {
      return PlaybackStartEvent.class;
    }

    @Override
    public void onEvent(PlaybackStartEvent event) {
      assert VideoPlayerView.this != null;
      VideoPlayerView playerView = VideoPlayerView.this;
      if (playerView != null) {
        playerView.onPlaybackStarted();
      }
    }
  };
  private final TypedEventSubscriber<PlaybackReadyEvent> playbackReadyListener = new TypedEventSubscriber<PlaybackReadyEvent>() {

    @Override
    public Class<PlaybackReadyEvent> getEventClass() {
      return PlaybackReadyEvent.class;
    }

    @Override
    public void onEvent(PlaybackReadyEvent event) {
      assert VideoPlayerView.this != null;
      VideoPlayerView playerView = VideoPlayerView.this;
      if (playerView != null) {
        playerView.onPlaybackReady();
      }
    }
  };
  /**
   * For example, replay events R1, R2 and R3 call onReplay twice, for R2 and R3; R1 only sets the
   * flag.
   */
  private final TypedEventSubscriber<ReplayEvent> replayListener = new TypedEventSubscriber<ReplayEvent>() {
    @Override
    public Class<ReplayEvent> getEventClass() {
      return ReplayEvent.class;
    }

    @Override
    public void onEvent(ReplayEvent event) {
      assert VideoPlayerView.this != null;
      VideoPlayerView playerView = VideoPlayerView.this;
      if (playerView != null) {
        // The first replay event is only recorded; later ones are forwarded.
        if (!firstReplaySeen)
          firstReplaySeen = true;
        else
          playerView.onReplay();
      }
    }
  };
  private final TypedEventSubscriber<PositionEvent> positionListener = new TypedEventSubscriber<PositionEvent>() {

    @Override
    public Class<PositionEvent> getEventClass() {
      return PositionEvent.class;
    }

    @Override
    public void onEvent(PositionEvent event) {
      // The position is read from the controller when the handler runs, not taken from the event.
      VideoPlayerView.this.updatePosition(VideoPlayerView.this.controller.getCurrentPosition());
    }
  };
  private final TypedEventSubscriber<DurationEvent> durationListener = new TypedEventSubscriber<DurationEvent>() {

    @Override
    public Class<DurationEvent> getEventClass() {
      return DurationEvent.class;
    }

    @Override
    public void onEvent(DurationEvent event) {
      // As with position, the duration comes from the controller rather than from the
      // DurationEvent.
      VideoPlayerView.this.updateDuration(VideoPlayerView.this.controller.getDuration());
    }
  };
  private final TypedEventSubscriber<ProgressEvent> progressListener = new TypedEventSubscriber<ProgressEvent>() {

    @Override
    public Class<ProgressEvent> getEventClass() {
      return ProgressEvent.class;
    }

    @Override
    public void onEvent(ProgressEvent event) {
      // Here, unlike position and duration, the values are taken from the event itself.
      VideoPlayerView.this.onProgress(event.getCurrent(), event.getTotal());
    }
  };
  private final TypedEventSubscriber<PauseEvent> pauseListener = new TypedEventSubscriber<PauseEvent>() {

    @Override
    public Class<PauseEvent> getEventClass() {
      return PauseEvent.class;
    }

    @Override
    public void onEvent(PauseEvent event) {
      VideoPlayerView.this.onPaused();
    }
  };
  private final TypedEventSubscriber<ResumeEvent> resumeListener = new TypedEventSubscriber<ResumeEvent>() {

    @Override
    public Class<ResumeEvent> getEventClass() {
      return ResumeEvent.class;
    }

    @Override
    public void onEvent(ResumeEvent event) {
      VideoPlayerView.this.onResumed();
    }
  };

  /**
   * The listener fields are final, so these are exactly the instances the constructors registered.
   */
  public void unregisterListeners() {
    controller.getEventBus().unregister(genericListener);
    controller.getEventBus().unregister(positionListener);
    controller.getEventBus().unregister(playbackStartListener);
    controller.getEventBus().unregister(replayListener);
    controller.getEventBus().unregister(playbackReadyListener);
    controller.getEventBus().unregister(durationListener);
    controller.getEventBus().unregister(progressListener);
    controller.getEventBus().unregister(pauseListener);
    controller.getEventBus().unregister(resumeListener);
  }
}
