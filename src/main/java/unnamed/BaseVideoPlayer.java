/*
 * Each player callback sets one or more of the state fields and then calls show(), which redraws
 * the bar and the status line from those fields alone, so the view always reflects the last
 * report. refreshState() is the one path that pulls values from the controller instead of being
 * pushed them. saveState() and the restoring constructor form a round trip through the three KEY_
 * names, so a recreated view can resume showing the same state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

import java.util.Locale;

/**
 * Player view for one ad's media. It keeps the state the player reports (playing, paused,
 * position, duration, replays) and shows it: a progress bar of position over duration and a line
 * such as "Playing 0:05 / 0:30". Calls are expected on the main thread.
 */
public class BaseVideoPlayer extends FrameLayout {

    public enum PlaybackState {
        LOADING, READY, PLAYING, PAUSED
    }

    /**
     * These keys are shared by saveState and the restoring constructor; renaming one means bundles
     * saved under the old name no longer restore that value.
     */
    static final String KEY_STATE = "player_state";
    static final String KEY_POSITION = "player_position";
    static final String KEY_DURATION = "player_duration";

    private final PlayerConfig config;
    private final PlayerController controller;
    private final String id;
    private final String source;

    private final ProgressBar progressBar;
    private final TextView statusView;

    /**
     * A fresh view starts in LOADING with position and duration at zero, so its first status line
     * shows both times as 0:00.
     */
    private PlaybackState state = PlaybackState.LOADING;
    private int position = 0;
    private int duration = 0;
    /**
     * Not written by saveState, so a view rebuilt from a bundle counts replays from zero again.
     */
    private int replayCount = 0;

    /**
     * A player for the media at webUrl.
     */
    public BaseVideoPlayer(Context context, PlayerConfig config, PlayerController controller, String id,
                           String webUrl) {
        this(context, config, controller, id, webUrl, null);
    }

    /**
     * A player for the media of an html tag; savedState, from {@link #saveState}, brings back the
     * state a former view of the same item reached.
     */
    public BaseVideoPlayer(Context context, PlayerConfig config, PlayerController controller, String adItemId,
                           String htmlTag, @Nullable Bundle savedState) {
        super(context);
        this.config = config;
        this.controller = controller;
        this.id = adItemId;
        this.source = htmlTag;

        // The horizontal style makes setMax/setProgress draw a filled bar; without it the default
        // spinner ignores progress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        statusView = new TextView(context);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        if (savedState != null) {
            // A bundle without the key falls back to LOADING, but a stored string that names no
            // constant makes valueOf throw IllegalArgumentException.
            state = PlaybackState.valueOf(savedState.getString(KEY_STATE, PlaybackState.LOADING.name()));
            position = savedState.getInt(KEY_POSITION, 0);
            duration = savedState.getInt(KEY_DURATION, 0);
        }
        // Draws the restored or initial state at once, before any callback arrives.
        show();
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_STATE, state.name());
        outState.putInt(KEY_POSITION, position);
        outState.putInt(KEY_DURATION, duration);
    }

    /**
     * Rereads position and duration from the controller and shows them.
     */
    public void refreshState() {
        position = controller.getCurrentPosition();
        duration = controller.getDuration();
        show();
    }

    public void onPlaybackReady() {
        state = PlaybackState.READY;
        show();
    }

    public void onPlaybackStarted() {
        state = PlaybackState.PLAYING;
        show();
    }

    /**
     * Playing again from the start.
     */
    public void onReplay() {
        // Duration is left as it was, since a replay runs the same media from 0.
        replayCount++;
        position = 0;
        state = PlaybackState.PLAYING;
        show();
    }

    public void updatePosition(int position) {
        this.position = position;
        show();
    }

    public void updateDuration(int duration) {
        this.duration = duration;
        show();
    }

    /**
     * Sets both values before a single redraw, rather than the two redraws that updatePosition
     * plus updateDuration would cause.
     */
    public void onProgress(int current, int total) {
        this.position = current;
        this.duration = total;
        show();
    }

    public void onPaused() {
        state = PlaybackState.PAUSED;
        show();
    }

    public void onResumed() {
        state = PlaybackState.PLAYING;
        show();
    }

    public PlaybackState getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public int getReplayCount() {
        return replayCount;
    }

    private void show() {
        // The max is set before the progress, and the progress is clamped to it, e.g. position
        // 40000 with duration 30000 gives a full bar at 30000. While the duration is still 0, the
        // bar stays empty.
        progressBar.setMax(duration);
        progressBar.setProgress(Math.min(position, duration));
        statusView.setText(getContext().getString(R.string.player_status, getContext().getString(stateLabel()),
                formatTime(position), formatTime(duration)));
    }

    /**
     * LOADING and any state without its own case fall to the default label.
     */
    private int stateLabel() {
        switch (state) {
            case READY:
                return R.string.player_state_ready;
            case PLAYING:
                return R.string.player_state_playing;
            case PAUSED:
                return R.string.player_state_paused;
            default:
                return R.string.player_state_loading;
        }
    }

    /**
     * Milliseconds as m:ss, e.g. 65000 gives "1:05".
     */
    private static String formatTime(int millis) {
        // Integer division drops partial seconds, e.g. 65999 gives 65 s and "1:05". Minutes aren't
        // capped, so 3600000 gives "60:00". Locale.US keeps the digits ASCII whatever the device
        // language.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
