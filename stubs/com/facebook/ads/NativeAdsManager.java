/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present.
 *
 * It opens no connection: it serves the ads listed in the JSON file that the system property
 * "ads.stub.file" names, a list of objects with the fields title, body, callToAction, link and
 * icon (a local image path, or empty). With no property, no file or no ads it reports "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads up to a number of native ads and hands them out one by one.
 */
public class NativeAdsManager {
    public static final String ADS_FILE_PROPERTY = "ads.stub.file";

    /**
     * Load results, delivered on the main thread.
     */
    public interface Listener {
        /** The ads are loaded. */
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final int count;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Loads the ads, then posts onAdsLoaded() or onAdError to the main thread.
     */
    public void loadAds() {
        ads.clear();
        next = 0;
        ads.addAll(readAds(System.getProperty(ADS_FILE_PROPERTY), count));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /** How many ads are loaded. */
    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** The next loaded ad, going round; null when none is loaded. */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }

    private static List<NativeAd> readAds(String path, int max) {
        List<NativeAd> result = new ArrayList<NativeAd>();
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return result;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] data = new byte[(int) new File(path).length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                JSONArray array = new JSONArray(new String(data, 0, off, "UTF-8"));
                for (int i = 0; i < array.length() && result.size() < max; i++) {
                    JSONObject o = array.getJSONObject(i);
                    result.add(new NativeAd(o.optString("title"), o.optString("body"),
                            o.optString("callToAction"), o.optString("link"), o.optString("icon")));
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.clear();
        }
        return result;
    }
}
