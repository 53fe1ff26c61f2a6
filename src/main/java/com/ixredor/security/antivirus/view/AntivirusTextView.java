/*
 * Attributes are read only by the constructors that take an AttributeSet; a view built from code
 * with just a Context keeps the platform typeface and no marquee.
 */
package com.ixredor.security.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.ixredor.security.antivirus.R;

/**
 * TextView with a font chosen by index from fontPaths (attribute 0) and an
 * optional marquee (attribute 1).
 */
public class AntivirusTextView extends TextView {

	/**
	 * Indexed by the fontIndex attribute, valid from 0 to 4; the default 0 picks the regular face.
	 */
	private List<String> fontPaths = Arrays.asList(
			"fonts/linotte_regular.ttf", "fonts/linotte_light.ttf",
			"fonts/linotte_heavy.ttf", "fonts/linotte_bold.ttf",
			"fonts/linotte_semi_bold.ttf");

	public AntivirusTextView(Context context) {
		super(context);
	}

	public AntivirusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public AntivirusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.AntivirusTextView, 0, 0);
		// An index outside 0 to 4 or a missing font asset throws inside this block, which only
		// prints it; the marquee selection made before the typeface line still applies.
		try {
			int iFontIndex = arr.getInteger(R.styleable.AntivirusTextView_fontIndex, 0);
			boolean isMarquee = arr.getBoolean(R.styleable.AntivirusTextView_marquee, false);
			// A TextView whose ellipsize is marquee scrolls only while selected, so this starts or
			// stops the scrolling.
			this.setSelected(isMarquee);
			super.setTypeface(Typeface.createFromAsset(context.getAssets(),
					fontPaths.get(iFontIndex)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start text marquee.
	 */
	public void startMarquee() {
		setSelected(true);
	}

	/*
	 * set text and start marquee.
	 */
	public void setTextWithMarquee(CharSequence text) {
		super.setText(text);
		startMarquee();
	}
}
