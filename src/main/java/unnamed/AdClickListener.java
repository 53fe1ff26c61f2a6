package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Ad listener for callers that only care about clicks: load and error events do nothing, and
 * subclasses supply onAdClicked.
 */
public abstract class AdClickListener implements AdListener {

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public abstract void onAdClicked(Ad ad);
}
