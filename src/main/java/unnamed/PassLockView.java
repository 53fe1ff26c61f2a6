/*
 * Builds and runs a numeric PIN lock screen that either records a new PIN (typed twice) or checks
 * a typed PIN to unlock. init picks the PIN length from the pass level, inflates a layout chosen
 * by theme, wires the ten digit buttons and the delete button, and reads the launching intent to
 * choose between set-up and unlock modes. Each key press in onClick appends the pressed button's
 * label text to inputBuffer and mirrors it into the disabled passInput field. That text change
 * reaches onTextChanged, which acts once the length reaches passLength: it stores or returns a
 * hash in set-up mode, or compares hashes and the optional time PIN in unlock mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.model.ModelTheme;
import com.ixredor.security.antivirus.lock.service.LockServices;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the keypad and as the TextWatcher of passInput; of the three
 * watcher callbacks, only onTextChanged does any work.
 */
public class PassLockView extends BaseLockView implements View.OnClickListener, TextWatcher {
    private ImageView deleteButton;

    /**
     * Required PIN length, 4, 5 or 6, set from passLevel in init; onTextChanged compares the
     * field's length against it.
     */
    public int passLength;

    /**
     * Theme identifier that inflateTheme compares with package-prefixed theme names: the package
     * plus the theme name for built-in themes, otherwise the name alone.
     */
    private String themeKey;

    private View digitButton0;

    private View digitButton1;

    private View digitButton2;

    private View digitButton3;

    private View digitButton4;

    private View digitButton5;

    private View digitButton6;

    private View digitButton7;

    private View digitButton8;

    private View digitButton9;

    private TextView digitLabel0;

    private TextView digitLabel1;

    private TextView digitLabel2;

    private TextView digitLabel3;

    private TextView digitLabel4;

    private TextView digitLabel5;

    private TextView digitLabel6;

    private TextView digitLabel7;

    private TextView digitLabel8;

    private TextView digitLabel9;

    private View divider;

    /**
     * Index i holds the button for digit i, filled in that order by init so the theme loop and
     * click wiring cover all ten.
     */
    private ArrayList<View> digitButtons = new ArrayList<>();

    /**
     * Display mirror of inputBuffer; it is disabled, so only the keypad changes it, and every
     * setText on it runs onTextChanged.
     */
    private EditText passInput;

    /**
     * True after the first full-length entry in set-up mode; the next full-length entry is then
     * checked against firstEntry.
     */
    private boolean awaitingRetype = false;

    /**
     * Set when the intent carries "create_password"; switches onTextChanged and the OK button from
     * unlock behaviour to set-up behaviour.
     */
    private boolean settingPassword = false;

    private TextView warningText;

    /**
     * Secondary labels of the ten buttons; only recoloured, and only when the external theme
     * defines a "tv_button_char_color" colour.
     */
    private ArrayList<TextView> charLabels = new ArrayList<>();

    /**
     * Labels whose text is what a button actually enters, so relabelling them changes the PIN each
     * button produces.
     */
    private ArrayList<TextView> digitLabels = new ArrayList<>();

    private View themeView = null;

    /**
     * When the launching activity's intent has this extra, a newly set PIN is only returned in the
     * result and is not written to "keyPassword".
     */
    public static String EXTRA_MULTI_PASS = "extra_multi_pass";

    /**
     * Digits typed so far; it is the source of truth, and passInput is reset from it after every
     * change.
     */
    private String inputBuffer = "";
    /**
     * First entry of a new PIN, held until the retyped entry is compared with it.
     */
    private String firstEntry = "";

    /**
     * init runs straight away, so a view is fully built and wired as soon as it is constructed.
     */
    public PassLockView(Context context, Activity activity, ModelTheme theme, Intent lock_intent, int passLevel) {
        super(context, activity, theme, lock_intent, passLevel);
        init();
    }

    /**
     * Maps level 0 to 4 digits and level 1 to 5; every other value, such as 2 or 9, gives 6.
     */
    private int passLengthFor(int level) {
        return level == 0 ? 4 : (level == 1 ? 5 : 6);
    }

    /**
     * Time PIN type 1 (the default) must equal the current time as HHmm, and type 2 must equal
     * that string reversed; any other stored type never matches.
     */
    private boolean matchesTimePin(String input) {
        int type = IntPrefs.getInt(getContext(), "timePinType", 1);
        return (type == 1 && input.equals(getCurrentTimeNormal()))
                || (type == 2 && input.equals(getCurrentTimeReverse()));
    }

    /**
     * Digests the first argument with StringDigest and compares the result with the second; an
     * empty digest is always a mismatch.
     */
    private boolean matchesHash(String input, String stored) {
        String digest = StringDigest.digest(input);
        return !TextUtils.isEmpty(digest) && digest.equals(stored);
    }

    /**
     * Returns the current time as four digits, hour then minute, each zero-padded: 9:07 gives
     * "0907", and 14:05 gives "1405" on a 24-hour clock.
     */
    @SuppressLint("NewApi")
    private String getCurrentTimeNormal() {
        long currentTime = System.currentTimeMillis();
        String hour = String.valueOf(new Time(currentTime).getHours());
        String min = String.valueOf(new Time(currentTime).getMinutes());

        // On a 12-hour clock, hours above 12 drop by 12, so 14:05 gives "0205"; hour 0 stays "00"
        // and hour 12 stays "12".
        if (!DateFormat.is24HourFormat(getContext()) && Integer.parseInt(hour) > 12) {
            hour = String.valueOf(Integer.parseInt(hour) - 12);
            hour = hour.length() == 1 ? "0" + hour : hour;
        }
        hour = hour.length() == 1 ? "0" + hour : hour;
        min = min.length() == 1 ? "0" + min : min;
        return hour + min;
    }

    /**
     * Same digits in reverse order, so "0907" becomes "7090".
     */
    private String getCurrentTimeReverse() {
        return new StringBuilder(getCurrentTimeNormal()).reverse().toString();
    }

    /**
     * Loads resources from the external theme package named by ThemeHelper and applies them to the
     * keypad, divider, icons, background, warning text and status bar.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyThemeColors() {
        String themePackage = ThemeHelper.getThemePackage();
        try {
            themeResources = this.getContext().getPackageManager().getResourcesForApplication(themePackage);

            // getIdentifier returns 0 for a missing name, and getColor or getDrawable with 0
            // throws, which sends a missing required resource to the outer catch.
            int buttonDrawable = themeResources.getIdentifier("bg_button", "drawable", themePackage);
            int backspaceDrawable = themeResources.getIdentifier("ic_backspace", "drawable", themePackage);
            int themeBackground = themeResources.getIdentifier("background", "drawable", themePackage);
            int warningColor = themeResources.getIdentifier("tv_warning_color", "color", themePackage);
            int buttonColor = themeResources.getIdentifier("tv_button_color", "color", themePackage);
            int dividerColor = themeResources.getIdentifier("divider_color", "color", themePackage);
            int statusColor = themeResources.getIdentifier("statusbar_color", "color", themePackage);
            divider.setBackgroundColor(themeResources.getColor(dividerColor));

            for (int i = 0; i < digitButtons.size(); i++) {
                digitButtons.get(i).setBackground(themeResources.getDrawable(buttonDrawable));
            }
            for (int i = 0; i < digitLabels.size(); i++) {
                digitLabels.get(i).setTextColor(themeResources.getColor(buttonColor));
            }

            // These colours are optional; a failure here is swallowed and the remaining theming
            // still runs.
            try {
                iconColorId = themeResources.getIdentifier("icon_color", "color", themePackage);
                int letterId = themeResources.getIdentifier("tv_button_char_color", "color", themePackage);
                if (letterId != 0) {
                    for (int i = 0; i < charLabels.size(); i++) {
                        charLabels.get(i).setTextColor(themeResources.getColor(letterId));
                    }
                }
                int passDotId = themeResources.getIdentifier("dot_color", "color", themePackage);
                passInput.setTextColor(themeResources.getColor(passDotId));
            } catch (Exception e) {
            }

            deleteButton.setImageDrawable(themeResources.getDrawable(backspaceDrawable));
            // Before Lollipop the delete button also gets the theme's button drawable, though init
            // later replaces it with a transparent colour on those versions.
            if (!WindowUtils.isLollipopOrAbove()) {
                deleteButton.setBackground(themeResources.getDrawable(buttonDrawable));
            }

            findViewById(R.id.background).setBackground(themeResources.getDrawable(themeBackground));
            warningText.setTextColor(themeResources.getColor(warningColor));

            if (activity != null) {
                WindowUtils.setStatusBarColor(activity, themeResources.getColor(statusColor));
            }

        } catch (Exception e) {
            // Any failure while theming calls setThemeType(1) on LockStateManager; views styled
            // before the failure keep their new look.
            e.printStackTrace();
            LockStateManager.getInstance(getContext()).setThemeType(1);
        }
    }

    /**
     * Required by TextWatcher; nothing happens after a text change here.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Builds the whole view and is run again by onConfigurationChanged.
     */
    @Override
    @SuppressLint("NewApi")
    public void init() {
        super.init();
        // -1 means no level was supplied, so the level is read from the "passLevelClassic" string
        // preference, defaulting to "0" (four digits).
        if (passLevel == -1) {
            passLevel = Integer.parseInt(StringPrefs.getString(getContext(), "passLevelClassic", "0"));
        }

        passLength = passLengthFor(passLevel);

        // themeKey must be set before inflateTheme, which picks the layout by comparing against it.
        if (ThemeHelper.isBuiltInTheme()) {
            themeKey = ThemeHelper.getThemePackage() + ThemeHelper.getThemeName();
        } else {
            themeKey = ThemeHelper.getThemeName();
        }
        inflateTheme();

        deleteButton = (ImageView) findViewById(R.id.ivDelete);
        deleteButton.setOnClickListener(this);
        divider = findViewById(R.id.divider);

        passInput = (EditText) findViewById(R.id.etextPass);
        // setLetterSpacing is only called on Lollipop and above.
        if (WindowUtils.isLollipopOrAbove()) {
            passInput.setLetterSpacing(0.2f);
        }
        // The field is disabled so typing can only come from the keypad, which keeps it in step
        // with inputBuffer.
        passInput.setEnabled(false);

        // From here on, every setText on passInput runs onTextChanged.
        passInput.addTextChangedListener(this);
        warningText = (TextView) findViewById(R.id.textWarning);
        appIcon = (ImageView) findViewById(R.id.imageApp);

        digitButton0 = findViewById(R.id.button0);
        digitButton1 = findViewById(R.id.button1);
        digitButton2 = findViewById(R.id.button2);
        digitButton3 = findViewById(R.id.button3);
        digitButton4 = findViewById(R.id.button4);
        digitButton5 = findViewById(R.id.button5);
        digitButton6 = findViewById(R.id.button6);
        digitButton7 = findViewById(R.id.button7);
        digitButton8 = findViewById(R.id.button8);
        digitButton9 = findViewById(R.id.button9);

        digitLabel0 = (TextView) findViewById(R.id.tv0);
        digitLabel1 = (TextView) findViewById(R.id.tv1);
        digitLabel2 = (TextView) findViewById(R.id.tv2);
        digitLabel3 = (TextView) findViewById(R.id.tv3);
        digitLabel4 = (TextView) findViewById(R.id.tv4);
        digitLabel5 = (TextView) findViewById(R.id.tv5);
        digitLabel6 = (TextView) findViewById(R.id.tv6);
        digitLabel7 = (TextView) findViewById(R.id.tv7);
        digitLabel8 = (TextView) findViewById(R.id.tv8);
        digitLabel9 = (TextView) findViewById(R.id.tv9);

        // The order of these lists must stay digit 0 to 9 so index and digit agree.
        digitButtons.add(digitButton0);
        digitButtons.add(digitButton1);
        digitButtons.add(digitButton2);
        digitButtons.add(digitButton3);
        digitButtons.add(digitButton4);
        digitButtons.add(digitButton5);
        digitButtons.add(digitButton6);
        digitButtons.add(digitButton7);
        digitButtons.add(digitButton8);
        digitButtons.add(digitButton9);

        digitLabels.add(digitLabel0);
        digitLabels.add(digitLabel1);
        digitLabels.add(digitLabel2);
        digitLabels.add(digitLabel3);
        digitLabels.add(digitLabel4);
        digitLabels.add(digitLabel5);
        digitLabels.add(digitLabel6);
        digitLabels.add(digitLabel7);
        digitLabels.add(digitLabel8);
        digitLabels.add(digitLabel9);

        charLabels.add((TextView) findViewById(R.id.tvChar0));
        charLabels.add((TextView) findViewById(R.id.tvChar1));
        charLabels.add((TextView) findViewById(R.id.tvChar2));
        charLabels.add((TextView) findViewById(R.id.tvChar3));
        charLabels.add((TextView) findViewById(R.id.tvChar4));
        charLabels.add((TextView) findViewById(R.id.tvChar5));
        charLabels.add((TextView) findViewById(R.id.tvChar6));
        charLabels.add((TextView) findViewById(R.id.tvChar7));
        charLabels.add((TextView) findViewById(R.id.tvChar8));
        charLabels.add((TextView) findViewById(R.id.tvChar9));

        for (int i = 0; i < digitButtons.size(); i++) {
            digitButtons.get(i).setOnClickListener(this);
        }

        // Built-in themes are styled by their layout; only an external theme package is applied at
        // runtime.
        if (!ThemeHelper.isBuiltInTheme()) {
            applyThemeColors();
        }

        Intent intent = this.intent;
        Bundle bundle = intent.getExtras();
        // With no extras, neither mode flag is set, so the view behaves as an unlock screen with
        // the default prompt text from the layout.
        if (bundle != null) {
            if (intent.hasExtra("create_password")) {
                // Setting a new password
                settingPassword = true;
                warningText.setText(getContext().getString(R.string.setup_password));
            } else if (intent.hasExtra("extra_password")) {
                // User confirming entering
                warningText.setText(getContext().getString(R.string.enter_password));
                // With the "randomKey" preference on, the keypad labels are shuffled on each build
                // so the digit positions change.
                if (BoolPrefs.getBoolean(getContext(), "randomKey", false)) {
                    List<Integer> digits = new ArrayList<>();
                    for (int i = 0; i < 9; i++) {
                        digits.add(i);
                    }
                    Collections.shuffle(digits);
                    // Only the first nine labels are relabelled, with a shuffled order of the
                    // values 0 to 8; the tenth label is not touched here.
                    for (int i = 0; i < digits.size(); i++) {
                        digitLabels.get(i).setText(digits.get(i).toString());
                    }
                }
            }
        }

        // Runs after applyThemeColors, so on these versions it overrides any theme drawable set on
        // the delete button.
        if (!WindowUtils.isLollipopOrAbove()) {
            deleteButton.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        applyCommonSettings();
        finishSetup();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Method allows to inflate theme view.
     */
    public void inflateTheme() {
        // Without an activity there is no package name to compare, so the dark layout is used.
        if (activity == null) {
            themeView = this.inflater.inflate(R.layout.activity_classic_default_dark, null);
            if (activity != null) {
                WindowUtils.setStatusBarColorRes(activity, R.color.al_primary_color);
            }
            this.addView(themeView);
            return;
        }
        // Only the built-in "3. Dark" key gets the dark layout; every other key, including
        // external themes, gets the 2016 layout.
        if (TextUtils.equals(themeKey, activity.getPackageName() + "3. Dark")) {
            themeView = this.inflater.inflate(R.layout.activity_classic_default_dark, null);
            if (activity != null) {
                WindowUtils.setStatusBarColorRes(activity, R.color.al_primary_color);
            }
            this.addView(themeView);
        } else {
            themeView = this.inflater.inflate(R.layout.activity_classic_2016, null);
            this.addView(themeView);

            // A transparent theme clears the status bar colour and applies a transparent
            // background on top of the 2016 layout.
            if (ThemeHelper.isTransparentTheme()) {
                if (activity != null) {
                    WindowUtils.setStatusBarColorRes(activity, android.R.color.transparent);
                }
                applyTransparentBackground();
            }

            // The blur variants are applied only on Jelly Bean and above; on older versions these
            // themes show the plain 2016 layout.
            if (TextUtils.equals(themeKey, activity.getPackageName() + "2. Digital Blur")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    applyDigitalBlur();
                }
            } else if (TextUtils.equals(themeKey, activity.getPackageName() + "CLassic Blur Icon")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    WindowUtils.setStatusBarColorRes(activity, R.color.al_default_statusbar_color_theme_blur_icon);
                    applyBlurIcon();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With "vibrate" on, haptic feedback is sent even if the view or the system has it turned
        // off.
        if (BoolPrefs.getBoolean(getContext(), "vibrate", false)) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                    | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        switch (v.getId()) {
            // Each digit case appends that button's current label text, which may be shuffled,
            // rather than a fixed digit.
            case R.id.button0:
                inputBuffer += digitLabel0.getText().toString();
                // This setText runs onTextChanged, which may check or clear the entry before the
                // cursor is moved to the end.
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button1:
                inputBuffer += digitLabel1.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button2:
                inputBuffer += digitLabel2.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button3:
                inputBuffer += digitLabel3.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button4:
                inputBuffer += digitLabel4.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button5:
                inputBuffer += digitLabel5.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button6:
                inputBuffer += digitLabel6.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button7:
                inputBuffer += digitLabel7.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button8:
                inputBuffer += digitLabel8.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            case R.id.button9:
                inputBuffer += digitLabel9.getText().toString();
                passInput.setText(inputBuffer);
                passInput.setSelection(inputBuffer.length());
                break;
            // In set-up mode OK just closes the activity without saving a PIN.
            case R.id.buttonOK:
                if (settingPassword) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // Without "extra_accept_back", OK opens the home screen and dismisses the
                    // lock, so the locked app is not shown.
                    if (!intent.hasExtra("extra_accept_back")) {
                        Intent home_intent = new Intent();
                        home_intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                        home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        this.getContext().startActivity(home_intent);
                        LockServices.dismissLock(getContext());
                    } else {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                break;
            // Removes the last digit; with an empty buffer nothing changes.
            case R.id.ivDelete:
                if (inputBuffer.length() > 0) {
                    inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                    passInput.setText(inputBuffer);
                    passInput.setSelection(inputBuffer.length());
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The field and the buffer are cleared before the layout is built again, so a half-typed
        // PIN is not checked against the new layout.
        if (null != passInput) {
            passInput.setText("");
        }
        inputBuffer = "";

        // The whole view is set up again from the start, including layout, theme and mode.
        init();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set-up flow: the first full entry is stored, and the second must match it before a hash
        // is saved.
        if (settingPassword) {
            if (count == passLength) {
                if (awaitingRetype) {
                    // With passLength 4: typing 1,2,3,4 stores "1234" and asks for a retype;
                    // typing 1,2,3,4 again matches, and the hash is saved and returned.
                    if (s.toString().equals(firstEntry)) {
                        // inputBuffer holds the same digits as s, since passInput is always set
                        // from it.
                        String pw = PassHasher.hash(inputBuffer);
                        Intent intent = activity.getIntent();
                        // The intent is the launching activity's own, not the view's lock intent.
                        if (intent != null && !intent.hasExtra(EXTRA_MULTI_PASS)) {
                            StringPrefs.putString(getContext(), "keyPassword", pw);
                        }
                        Intent result = new Intent();
                        result.putExtra("extra_password", pw);
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();

                        awaitingRetype = false;
                        settingPassword = false;
                    } else {
                        // On a mismatch awaitingRetype stays true, so the next full entry is
                        // checked against the same firstEntry.
                        failedAttempts++;
                        passInput.setText("");
                        inputBuffer = "";
                        warningText.setText(getContext().getString(R.string.wrong_pass));
                        warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
                    }
                } else {
                    firstEntry = inputBuffer;
                    warningText.setText(getContext().getString(R.string.re_type_password));
                    warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
                    // The buffer is cleared before the field, so the nested onTextChanged from
                    // setText("") sees an empty entry.
                    inputBuffer = "";
                    passInput.setText("");
                    awaitingRetype = true;
                }
            } else if (count > passLength) {
                passInput.setText("");
                inputBuffer = "";
                warningText.setText(getContext().getString(R.string.wrong_pass));
                warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
            }
        } else {
            if (count == passLength) {
                // With no stored PIN the default is null, so the first test below is false.
                String stored_hash = StringPrefs.getString(this.getContext(), "keyPassword", null);
                String input_hash = PassHasher.hash(s.toString());

                // Unlock succeeds on any of three matches: the stored hash, alternatePassword
                // checked by matchesHash, or the time PIN when the "timePin" preference is on.
                if (input_hash.equals(stored_hash) || matchesHash(alternatePassword, input_hash) ||
                        (BoolPrefs.getBoolean(this.getContext(), "timePin", false)
                                && matchesTimePin(s.toString()))) {
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        LockServices.dismissLock(getContext());
                    }
                    // onUnlocked runs after the activity is finished or the lock is dismissed, and
                    // the failure count then resets to zero.
                    onUnlocked();
                    failedAttempts = 0;
                } else {
                    // A wrong PIN shakes the app icon and the warning text, counts a failure and
                    // clears the entry.
                    appIcon.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.shaking));
                    warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shaking));
                    failedAttempts++;
                    passInput.setText("");
                    inputBuffer = "";
                    warningText.setText(getContext().getString(R.string.wrong_pass));
                }
            } else if (count > passLength) {
                // In unlock mode, overlong input also counts as a failed attempt.
                failedAttempts++;
                passInput.setText("");
                inputBuffer = "";
                warningText.setText(getContext().getString(R.string.wrong_pass));
                warningText.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
            }
        }
    }
}
