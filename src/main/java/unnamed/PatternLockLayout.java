/*
 * Runs a pattern lock screen in one of three modes, chosen by the intent action. Create mode takes
 * two drawings, a first one and a matching redraw. Compare mode checks a drawing against an
 * encoded saved pattern. Captcha mode shows a random pattern, animated, for the user to repeat.
 * setupLayout reads settings, builds the view and wires patternListener, which sends each finished
 * drawing to handleCreatePattern or verifyPattern. Those end in finishWithPattern or
 * finishWithResult, which report to the activity, a ResultReceiver and a PendingIntent, then
 * finish the activity or, without one, dismiss the lock through LockServices. The intent's
 * EXTRA_PATTERN holds working state: the first drawing in create mode and the captcha cells.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredor.security.antivirus.lock.model.ModelTheme;
import com.ixredor.security.antivirus.lock.service.LockServices;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.DisplayMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lock view that creates a new pattern, compares a drawn pattern with the
 * saved one, or verifies a captcha pattern.
 */
public class PatternLockLayout extends BaseLockView implements
		View.OnClickListener {

	/**
	 * Create-mode progress: CONTINUE while the first drawing is awaited, DONE once it is recorded
	 * and the confirming redraw is awaited.
	 */
	enum Stage {

		CONTINUE,

		FORGOT_PATTERN,

		DONE;
	}

	/**
	 * Prefixing the keys with PatternActivity's fully qualified name keeps these actions and
	 * extras apart from other keys in the same intent.
	 */
	private static final String extraPrefix = PatternActivity.class.getName();

	public static final String ACTION_CREATE_PATTERN = extraPrefix
			+ ".create_pattern";

	public static final String ACTION_COMPARE_PATTERN = extraPrefix
			+ ".compare_pattern";

	public static final String ACTION_VERIFY_CAPTCHA = extraPrefix
			+ ".verify_captcha";

	public static final String EXTRA_RESULT_RECEIVER = extraPrefix
			+ ".result_receiver";

	public static final String EXTRA_PENDING_INTENT_OK = extraPrefix
			+ ".pending_intent_ok";

	public static final String EXTRA_PENDING_INTENT_CANCELLED = extraPrefix
			+ ".pending_intent_cancelled";

	/**
	 * Carried back in resultIntent and in the receiver bundle; on success it counts the successful
	 * try as well.
	 */
	public static final String EXTRA_RETRY_COUNT = extraPrefix + ".retry_count";

	public static final String EXTRA_PATTERN_INVISIBLE = extraPrefix
			+ ".pattern_invisible";

	/**
	 * The type depends on the action: a char array of the encoded drawing in create and compare
	 * modes, and an ArrayList of cells in captcha mode.
	 */
	public static final String EXTRA_PATTERN = extraPrefix + ".pattern";

	public static final String EXTRA_INTENT_FORGOT_PATTERN = extraPrefix
			+ ".intent_activity_forgot_pattern";

	/**
	 * Encoded form of the latest drawing; only verifyPattern's compare branch sets it, and
	 * matchesPattern reads it.
	 */
	public char[] drawnPattern;
	public int minDots;
	public int maxAttempts;
	public boolean storePattern;
	/**
	 * Loaded by reflection in setupLayout when a class name is stored. While it is null,
	 * encodePattern falls back to PatternCodec's string form.
	 */
	public PatternEncoder patternEncoder;
	/**
	 * Replaced on every setupLayout run. It carries the created pattern or the retry count back to
	 * the caller.
	 */
	public Intent resultIntent;

	public LockPatternView patternView;
	private TextView infoText;
	private View footerView;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Null until setupLayout sets CONTINUE in create mode; because setupLayout only sets it when
	 * null, it survives layout rebuilds.
	 */
	public Stage stage;
	/**
	 * Counts failed drawings in verifyPattern; once it reaches maxAttempts, the lock ends with
	 * result code 2.
	 */
	public int attemptCount = 0;

	/**
	 * Attached only in create mode, where setupLayout also hides the cancel button.
	 */
	final private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finishWithResult(Activity.RESULT_CANCELED);
		}
	};

	final private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In create mode the button is Continue, then Confirm. In compare mode it is the
			// forgot-pattern button.
			if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
				// Moving to DONE keeps the first drawing in EXTRA_PATTERN, so the next drawing is
				// checked against it.
				if (stage == Stage.CONTINUE) {
					stage = Stage.DONE;

					patternView.clearPattern();

					infoText
							.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);

					confirmButton
							.setText(com.ixredor.security.antivirus.R.string.alp_cmd_confirm);

					confirmButton.setEnabled(false);
				} else {
					// In DONE the button stores the first drawing whether or not storePattern is
					// set, unlike the matching-redraw path in handleCreatePattern.
					final char[] pattern = intent
							.getCharArrayExtra(EXTRA_PATTERN);

					PatternStorage.setPattern(getContext(), pattern);

					finishWithPattern(pattern);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				// Starting the forgot-pattern intent needs an activity; in a service-hosted lock
				// the press does nothing.
				if (activity != null) {
					activity.startActivity((Intent) intent
							.getParcelableExtra(EXTRA_INTENT_FORGOT_PATTERN));

					// Finishes with the custom result code 3 after launching the forgot-pattern
					// intent.
					finishWithResult(3);
				}
			}
		}
	};

	private boolean inStealthMode = false;

	/**
	 * Maps a level to the grid width: 0 gives 3, 1 gives 4, 2 gives 5, and any other value keeps
	 * 3. In create mode the int extra "extra_level" wins. Otherwise, or when that extra is -1, the
	 * stored string preference passLevelPattern (default "0") is parsed, and a non-numeric value
	 * throws NumberFormatException. Example: creating with extra_level 2 gives a 5 by 5 grid.
	 */
	public int getMatrixWidth()
	{
		int width = 3;
		int level = -1;
		if(isCreateMode() && intent.hasExtra("extra_level"))
		{
			level = intent.getExtras().getInt("extra_level");
		}

		if(level == -1)
		{
			String levelPass = StringPrefs.getString(getContext(),
					"passLevelPattern", "0");
			level = Integer.parseInt(levelPass);
		}

		switch(level)
		{
			case 0:
				width = 3;
				break;
			case 1:
				width = 4;
				break;
			case 2:
				width = 5;
				break;
		}
		return width;
	}

	final private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternCellAdded(List<Cell> pattern) {

		}

		@Override
		public void onPatternDetected(List<Cell> pattern) {
			if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
				handleCreatePattern(pattern);
			} else if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				verifyPattern(pattern);
			} else if (ACTION_VERIFY_CAPTCHA.equals(intent.getAction())) {
				// While the captcha is still animating, drawings are ignored. onPatternStart
				// switches the mode to Correct, and only then is input accepted.
				if (!DisplayMode.Animate.equals(patternView.getDisplayMode()))
					verifyPattern(pattern);
			}
		}

		@Override
		public void onPatternStart() {
			// Cancels a pending delayed clear so that it cannot wipe a drawing that has just
			// started.
			patternView.removeCallbacks(clearPatternRunnable);
			patternView.setDisplayMode(DisplayMode.Correct);

			if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_release_finger_when_done);

				confirmButton.setEnabled(false);

				// Dropping the recorded drawing while still in CONTINUE makes handleCreatePattern
				// treat the next drawing as a new first drawing.
				if (stage == Stage.CONTINUE) {
					intent
							.removeExtra(EXTRA_PATTERN);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_draw_pattern_to_unlock);
			} else if (ACTION_VERIFY_CAPTCHA.equals(intent.getAction())) {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);
			}
		}

		@Override
		public void onPatternCleared() {
			// Reached both from the view and from clearPatternRunnable. It cancels another queued
			// clear so the reset happens only once.
			patternView.removeCallbacks(clearPatternRunnable);
			if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
				patternView
						.setDisplayMode(DisplayMode.Correct);
				confirmButton.setEnabled(false);

				if (stage == Stage.CONTINUE) {
					intent
							.removeExtra(EXTRA_PATTERN);

					infoText
							.setText(com.ixredor.security.antivirus.R.string.alp_msg_draw_an_unlock_pattern);
				} else {
					infoText
							.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				patternView.setDisplayMode(DisplayMode.Correct);

				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_draw_pattern_to_unlock);
			} else if (ACTION_VERIFY_CAPTCHA.equals(intent.getAction())) {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);

				// In captcha mode, clearing replays the stored captcha cells in Animate mode,
				// which blocks input again until a new drawing starts.
				@SuppressWarnings("unchecked")
				final ArrayList<Cell> pattern = intent
						.getParcelableArrayListExtra(EXTRA_PATTERN);
				patternView.setPattern(
						DisplayMode.Animate, pattern);
			}
		}
	};

	/**
	 * Posted with a 1000 ms delay after a wrong or too-short drawing. It clears the cells and then
	 * calls onPatternCleared directly to reset the text and display mode.
	 */
	public final Runnable clearPatternRunnable = new Runnable() {

		@Override
		public void run() {
			patternView.clearPattern();

			patternListener.onPatternCleared();
		}
	};

	public PatternLockLayout(Context context, Activity activity,
			ModelTheme theme, Intent intent, int level) {
		super(context, activity, theme, intent, level);

		// The whole view is built in the constructor. onConfigurationChanged calls the same method
		// again to rebuild it.
		setupLayout();
	}

	/**
	 * Picks a style by comparing themeName with the app package name joined to a display name.
	 * When an activity is given it also sets the status bar color; otherwise only the service's
	 * theme is set. Unmatched names fall back to the Moon style with the default moon background
	 * color. themeName must be non-null, because the Transparent check calls equals on it
	 * directly.
	 */
	public static void applyTheme(Activity activity, Service service,
			String themeName) {
		if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "1. Default")) {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyle);
				WindowUtils
						.setStatusBarColorRes(
								activity,
								com.ixredor.security.antivirus.R.color.color_pattern_default_background_moon);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyle);
		} else if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "3. Blur")) {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleLight);
				WindowUtils.setStatusBarColorRes(activity, android.R.color.transparent);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleLight);
		} else if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "2. Moon")) {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMoon);
				WindowUtils
						.setStatusBarColorRes(activity, com.ixredor.security.antivirus.R.color.al_primary_color);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMoon);
		} else if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "5. Transparent")
				|| themeName.equals("com.ixredor.security.antivirus" + "Pattern Blur Icon")) {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleWinter);
				WindowUtils.setStatusBarColorRes(activity, android.R.color.transparent);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleWinter);
		} else if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "6. MIUI")) {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMiui);
				WindowUtils
						.setStatusBarColorRes(activity, com.ixredor.security.antivirus.R.color.statusbar_miui_theme);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMiui);
		} else if (TextUtils.equals(themeName, "com.ixredor.security.antivirus" + "4. HTC Sense 6")) {
			if (activity != null) {
				WindowUtils.setStatusBarColorRes(activity, android.R.color.transparent);
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleSense6);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleSense6);
		} else {
			if (activity != null) {
				activity
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMoon);
				WindowUtils
						.setStatusBarColorRes(
								activity,
								com.ixredor.security.antivirus.R.color.color_pattern_default_background_moon);
			} else
				service
						.setTheme(com.ixredor.security.antivirus.R.style.PatternStyleMoon);
		}
	}

	/**
	 * Compares the drawnPattern field, not the pattern argument, with the digest of the given
	 * string; an empty digest never matches.
	 */
	private boolean matchesPattern(List<Cell> pattern, String password) {
		String md5 = StringDigest.digest(password);

		if (TextUtils.isEmpty(md5))
			return false;

		return Arrays.equals(drawnPattern, md5.toCharArray());
	}

	/**
	 * Handles to create new pattern.
	 *
	 * @param pattern
	 */
	private void handleCreatePattern(List<Cell> pattern) {
		// Too short: marks the drawing Wrong, shows the connect-x-dots plural with minDots as both
		// the count and the argument, and clears after 1000 ms. Example: with minDots 4, a 3-cell
		// drawing is rejected and nothing is recorded.
		if (pattern.size() < minDots) {
			patternView.setDisplayMode(DisplayMode.Wrong);

			infoText.setText(getResources().getQuantityString(
					com.ixredor.security.antivirus.R.plurals.alp_pmsg_connect_x_dots, minDots,
					minDots));

			patternView.postDelayed(clearPatternRunnable, 1000);

			return;
		}

		// No first drawing yet: its encoding goes into the intent extra, and the stage moves
		// straight to DONE, so the next drawing is the confirming redraw without a Continue press.
		if (!intent.hasExtra(EXTRA_PATTERN)) {
			intent.putExtra(EXTRA_PATTERN,
					encodePattern(pattern));

			infoText
					.setText(com.ixredor.security.antivirus.R.string.alp_msg_pattern_recorded);

			confirmButton.setEnabled(true);

			if (stage == Stage.CONTINUE) {
				stage = Stage.DONE;

				patternView.clearPattern();

				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);

				confirmButton
						.setText(com.ixredor.security.antivirus.R.string.alp_cmd_confirm);

				confirmButton.setEnabled(false);
			}

			return;
		}

		// Second drawing: the encodings must match element by element. On a match, the recorded
		// copy is saved only when storePattern is set, and it is returned through
		// finishWithPattern.
		if (Arrays.equals(
				intent
						.getCharArrayExtra(EXTRA_PATTERN),
				encodePattern(pattern))) {
			confirmButton.setEnabled(true);

			final char[] pt = intent
					.getCharArrayExtra(EXTRA_PATTERN);

			if (storePattern) {
				PatternStorage.setPattern(getContext(),pt);
			}

			finishWithPattern(pt);
		} else {
			// On a mismatch the first drawing stays recorded, so the user can retry the redraw
			// without starting over.
			infoText
					.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);

			confirmButton.setEnabled(false);

			patternView.setDisplayMode(DisplayMode.Wrong);

			patternView.postDelayed(clearPatternRunnable, 1000);
		}
	}

	private void hookLayout() {}

	/**
	 * Applies the pattern drawables and colors of the external theme package.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void applyExternalTheme() {
		String externalThemePackage = ThemeHelper.getThemePackage();
		try {
			// The resources come from another installed package. getIdentifier returns 0 for a
			// missing name, and the following getDrawable or getColor then throws. The catch logs
			// that, and the remaining theme values are not applied.
			themeResources = packageManager.getResourcesForApplication(externalThemePackage);

			int normalDotIds = themeResources.getIdentifier("ic_pattern_normal", "drawable",
					externalThemePackage);
			Drawable normalDot = themeResources.getDrawable(normalDotIds);
			// The same normal-dot bitmap serves the plain, animating and touched dot.
			patternView.bitmapDotAnimating = WindowUtils.toBitmap(normalDot);
			patternView.bitmapDot = WindowUtils.toBitmap(normalDot);
			patternView.bitmapDotTouched = WindowUtils.toBitmap(normalDot);

			int touchDotIds = themeResources.getIdentifier("ic_pattern_touch", "drawable",
					externalThemePackage);
			patternView.bitmapMarkTouched = WindowUtils.toBitmap(themeResources.getDrawable(touchDotIds));

			int touchDotWrongIds = themeResources.getIdentifier("ic_pattern_touch_wrong", "drawable",
					externalThemePackage);
			patternView.bitmapMarkWrong = WindowUtils.toBitmap(themeResources.getDrawable(touchDotWrongIds));

			int colorPathIds = themeResources.getIdentifier("color_pattern_line", "color",
					externalThemePackage);
			int colorPath = themeResources.getColor(colorPathIds);
			patternView.setColorPath(colorPath);

			int colorPathWrongIds = themeResources.getIdentifier("color_pattern_line_wrong", "color",
					externalThemePackage);
			int colorPathWrong = themeResources.getColor(colorPathWrongIds);
			patternView.setColorPathWrong(colorPathWrong);

			int colorTextIds = themeResources.getIdentifier("color_pattern_text", "color",
					externalThemePackage);
			int colorText = themeResources.getColor(colorTextIds);
			infoText.setTextColor(colorText);

			// With a status-bar theme, only the bar color and the icon color id are read.
			// Returning early when there is no activity or no statusbar_color also skips the
			// LockStateManager call after the try.
			if(ThemeHelper.hasStatusBarColor()) {
				int statusbarBgIds = themeResources.getIdentifier("statusbar_color", "color", externalThemePackage);
				iconColorId = themeResources.getIdentifier("icon_color", "color", externalThemePackage);
				if(activity == null || statusbarBgIds == 0) {
					return;
				}
				WindowUtils.setStatusBarColor(activity, themeResources.getColor(statusbarBgIds));
			} else {
				int backgroundIds = themeResources.getIdentifier("background", "drawable",
						externalThemePackage);
				setBackground(themeResources.getDrawable(backgroundIds));
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
		LockStateManager.getInstance(getContext()).setState(0);
	}

	/**
	 * Every create-mode comparison and compare-mode check goes through here, so a saved pattern
	 * matches only if it was encoded the same way.
	 */
	public char[] encodePattern(List<Cell> cells) {
		return patternEncoder != null ? patternEncoder.encode(getContext(),
				cells) : PatternCodec.patternToString(cells).toCharArray();
	}

	/**
	 * Ends without a pattern. In compare mode the retry count goes into resultIntent and into the
	 * receiver bundle. The cancelled PendingIntent is sent with whatever code is passed, including
	 * 2 and 3, and send failures are ignored. Without an activity, LockServices.dismissLock is
	 * called both at the start and at the end.
	 */
	public void finishWithResult(int resultCode) {
		if (ACTION_COMPARE_PATTERN.equals(intent.getAction()))
			resultIntent.putExtra(EXTRA_RETRY_COUNT, attemptCount);

		if (activity != null) {
			activity.setResult(resultCode, resultIntent);
		} else LockServices.dismissLock(getContext());

		final ResultReceiver receiver = intent
				.getParcelableExtra(EXTRA_RESULT_RECEIVER);

		if (receiver != null) {
			Bundle data = null;

			if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				data = new Bundle();
				data.putInt(EXTRA_RETRY_COUNT, attemptCount);
			}

			receiver.send(resultCode, data);
		}

		final PendingIntent pendingIntent = intent
				.getParcelableExtra(EXTRA_PENDING_INTENT_CANCELLED);

		if (pendingIntent != null) {
			try {
				pendingIntent.send(getContext(), resultCode, resultIntent);
			} catch (Throwable ignored) {
				// ignore
			}
		}

		if(activity != null){
			activity.finish();
		} else LockServices.dismissLock(getContext());
	}

	/**
	 * Success path: create mode returns the pattern chars, and the other modes report attemptCount
	 * + 1. Example: two failures followed by a success report 3. verifyPattern passes null for pt,
	 * which is read only in create mode.
	 */
	public void finishWithPattern(char[] pt) {
		if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
			resultIntent.putExtra(EXTRA_PATTERN, pt);
		} else {
			resultIntent.putExtra(EXTRA_RETRY_COUNT,
					attemptCount + 1);
		}

		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, resultIntent);
		}

		final ResultReceiver receiver = intent
				.getParcelableExtra(EXTRA_RESULT_RECEIVER);

		if (receiver != null) {
			final Bundle data = new Bundle();

			if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
				data.putCharArray(EXTRA_PATTERN, pt);
			} else {
				data
						.putInt(EXTRA_RETRY_COUNT,
								attemptCount + 1);
			}

			receiver.send(Activity.RESULT_OK, data);
		}

		final PendingIntent pendingIntent = intent
				.getParcelableExtra(EXTRA_PENDING_INTENT_OK);

		if (pendingIntent != null) {
			try {
				pendingIntent.send(getContext(), Activity.RESULT_OK,
						resultIntent);
			} catch (Throwable t) {
				// ignore
			}
		}

		if(activity != null){
			activity.finish();
		} else LockServices.dismissLock(getContext());
	}

	private boolean isCreateMode(){
		return intent != null
				&& ACTION_CREATE_PATTERN.equals(intent.getAction());
	}

	/**
	 * Runs at construction and again on every configuration change. It reloads settings, snapshots
	 * the old view's text, button state, display mode and cells, inflates a fresh layout, and
	 * restores what applies to the current mode.
	 */
	@SuppressLint({ "NewApi", "ServiceCast" })
	@Override
	public void setupLayout() {
		super.setupLayout();

		minDots = PatternSettings.getMinDots(getContext());
		maxAttempts = PatternSettings.getMaxRetries(getContext());
		storePattern = PatternStorage.shouldSavePattern(getContext());

		// The class name is stored as chars. The class needs a no-argument constructor and must
		// implement PatternEncoder; any failure is only logged, and patternEncoder keeps its
		// previous value, which is null on the first run.
		final char[] patternEncoderCls = PatternStorage
				.getEncoderClassName(getContext());

		if (patternEncoderCls != null) {
			try {
				final Class<?> cls = Class.forName(new String(patternEncoderCls),
						false, getContext().getClassLoader());

				patternEncoder = (PatternEncoder) cls.newInstance();
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}

		// The activity's result defaults to cancelled with an empty intent until a finish method
		// overwrites it.
		resultIntent = new Intent();

		if (activity != null) {
			activity.setResult(Activity.RESULT_CANCELED, resultIntent);
		}

		// Remembers the old state
		final CharSequence instructions = infoText != null ? infoText.getText() : null;
		// A boxed Boolean, so that null can mean no earlier button existed, as on the first run.
		final Boolean confirmBtnState = confirmButton != null ? confirmButton.isEnabled() : null;
		final DisplayMode patternDisplayMode = patternView != null ? patternView.getDisplayMode() : null;
		final List<Cell> pattern = patternView != null ? patternView.getPattern() : null;

		// Inflates the layout
		addView(inflater.inflate(com.ixredor.security.antivirus.R.layout.alp_lock_pattern_activity, null));

		hookLayout();

		infoText = (TextView) findViewById(com.ixredor.security.antivirus.R.id.alp_textview_info);

		patternView = (LockPatternView) findViewById(com.ixredor.security.antivirus.R.id.alp_view_lock_pattern);

		// Setup matrix size
		patternView.setMatrixWidth(getMatrixWidth());

		footerView = findViewById(com.ixredor.security.antivirus.R.id.alp_viewgroup_footer);

		cancelButton = (Button) findViewById(com.ixredor.security.antivirus.R.id.alp_button_cancel);

		confirmButton = (Button) findViewById(com.ixredor.security.antivirus.R.id.alp_button_confirm);

		// External theme values are applied only after the views are found, because they set
		// bitmaps on patternView and the text color on infoText.
		if(!ThemeHelper.isBuiltInTheme())
			applyExternalTheme();

		// The blur-icon background is used only when the theme package joined to the theme name
		// equals this app's package plus "Pattern Blur Icon".
		if(ThemeHelper.isBlurTheme()) {
			String blurName = getContext().getPackageName() + "Pattern Blur Icon";
			if(TextUtils.equals(blurName, ThemeHelper.getThemePackage() + ThemeHelper.getThemeName()))
				applyBlurIconBackground();
			else
				applyBlurBackground();
		} else {
			if(ThemeHelper.hasStatusBarColor())
				applyStatusBarTheme();
		}

		appIcon = (ImageView) findViewById(com.ixredor.security.antivirus.R.id.imageApp);

		loadAppIcon();

		// On large screens the pattern view gets a fixed square size from a dimension resource.
		if (getResources().getBoolean(
				com.ixredor.security.antivirus.R.bool.alp_is_large_screen)) {
			final int size = getResources().getDimensionPixelSize(
					com.ixredor.security.antivirus.R.dimen.alp_lockpatternview_size);

			final ViewGroup.LayoutParams lp = patternView.getLayoutParams();

			lp.width = size;
			lp.height = size;

			patternView.setLayoutParams(lp);
		}

		// Haptic feedback follows the "vibrate" boolean preference and is off when the preference
		// is unset.
		patternView.setTactileFeedbackEnabled(BoolPrefs.getBoolean(getContext(), "vibrate",  false));

		inStealthMode = intent.getBooleanExtra(
				EXTRA_PATTERN_INVISIBLE, false);

		patternView.setInStealthMode(inStealthMode);

		patternView.setOnPatternListener(patternListener);

		// Restores the previous drawing after a rebuild, except in captcha mode, where the captcha
		// animation set below is shown instead.
		if (pattern != null && patternDisplayMode != null)
			if (!ACTION_VERIFY_CAPTCHA.equals(intent.getAction()))
				patternView.setPattern(
						patternDisplayMode, pattern);

		if (ACTION_CREATE_PATTERN.equals(intent.getAction())) {
			cancelButton.setOnClickListener(cancelClickListener);
			confirmButton.setOnClickListener(confirmClickListener);

			cancelButton.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);

			if (instructions != null) {
				infoText.setText(instructions);
			} else {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_draw_an_unlock_pattern);
			}

			if (stage == null)
				stage = Stage.CONTINUE;

			switch (stage) {
			case CONTINUE:
				confirmButton
						.setText(com.ixredor.security.antivirus.R.string.alp_cmd_continue);
				break;

			case DONE:
				confirmButton
						.setText(com.ixredor.security.antivirus.R.string.alp_cmd_confirm);
				break;
			}

			// After a rebuild the confirm button keeps its earlier enabled state; on the first run
			// the layout's default applies.
			if (confirmBtnState != null)
				confirmButton.setEnabled(confirmBtnState.booleanValue());
		} else if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
			if (TextUtils.isEmpty(instructions)) {
				infoText
						.setText(com.ixredor.security.antivirus.R.string.alp_msg_draw_pattern_to_unlock);
			} else {
				infoText.setText(instructions);
			}

			// The confirm button becomes the forgot-pattern button only when the intent carries
			// the intent to launch for it.
			if (intent.hasExtra(EXTRA_INTENT_FORGOT_PATTERN)) {
				confirmButton.setOnClickListener(confirmClickListener);
				confirmButton
						.setText(com.ixredor.security.antivirus.R.string.alp_cmd_forgot_pattern);
				confirmButton.setEnabled(true);
				footerView.setVisibility(View.GONE);
			}
		} else if (ACTION_VERIFY_CAPTCHA.equals(intent.getAction())) {
			infoText.setText(com.ixredor.security.antivirus.R.string.alp_msg_redraw_pattern_to_confirm);

			final ArrayList<Cell> captcha;

			// The captcha is generated once and kept in the intent, so a rebuild shows the same
			// cells instead of a new random pattern.
			if (intent.hasExtra(EXTRA_PATTERN)) {
				captcha = intent.getParcelableArrayListExtra(EXTRA_PATTERN);
			} else {
				intent.putParcelableArrayListExtra(EXTRA_PATTERN,
						captcha = PatternCodec
								.randomPattern(PatternSettings
										.getCaptchaDots(getContext())));
			}

			patternView.setPattern(DisplayMode.Animate, captcha);
		}

		showLockView();

		reset();
	}

	/**
	 * Null drawings are ignored. In captcha mode, the drawing must have the captcha's size and
	 * equal cells in the same order. Example: captcha a, b, c against drawing a, c, b fails at
	 * index 1.
	 */
	public void verifyPattern(List<Cell> pattern) {
		if (pattern != null) {
			if (ACTION_COMPARE_PATTERN.equals(intent.getAction())) {
				char[] savedPattern = intent
						.getCharArrayExtra(EXTRA_PATTERN);

				// A pattern passed in the intent takes priority over the one in PatternStorage.
				if (savedPattern == null)
					savedPattern = PatternStorage
							.getPattern(getContext());

				this.drawnPattern = encodePattern(pattern);

				unlocked = Arrays.equals(this.drawnPattern, savedPattern);
			} else if (ACTION_VERIFY_CAPTCHA.equals(intent.getAction())) {
				final List<Cell> captcha = intent
						.getParcelableArrayListExtra(EXTRA_PATTERN);

				unlocked = captcha.size() == pattern.size();

				if (unlocked) {
					for (int i = 0; i < captcha.size(); i++) {
						if (!captcha.get(i).equals(pattern.get(i))) {
							unlocked = false;
							break;
						}
					}
				}
			}

			// The drawing is also accepted when the drawnPattern field equals the digest of
			// unlockPassword.
			boolean isScreenUnlockPassword = matchesPattern(pattern, unlockPassword);

			if (unlocked || isScreenUnlockPassword) {
				finishWithPattern(null);

				// unlocked is set to true before onUnlocked runs when only the unlock-password
				// digest matched.
				if (!unlocked && isScreenUnlockPassword)
					unlocked = isScreenUnlockPassword;

				onUnlocked();
			} else {
				// Each failure is counted and recorded. Example: with maxAttempts 5, the fifth
				// wrong drawing ends with code 2; with maxAttempts 0 or less, the first one does.
				attemptCount++;
				resultIntent.putExtra(EXTRA_RETRY_COUNT,
						attemptCount);

				if (attemptCount >= maxAttempts) {
					finishWithResult(2);
				} else {
					patternView.setDisplayMode(DisplayMode.Wrong);

					infoText
							.setText(com.ixredor.security.antivirus.R.string.alp_msg_try_again);

					// Clear the wrong pattern
					patternView.postDelayed(clearPatternRunnable, 1000);
				}

				// The icon shakes on every failure, including the one that ends the lock.
				appIcon.startAnimation(AnimationUtils.loadAnimation(
						getContext(), com.ixredor.security.antivirus.R.anim.shaking));
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilding replaces resultIntent and reloads settings, while the attemptCount, stage and
		// drawnPattern fields keep their values.
		setupLayout();
	}
}
