/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The small "Ad" mark shown next to a native ad.
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("Ad");
    }
}
