/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present. The ads come from the file
 * that NativeAdsManager reads; images are local files, nothing is downloaded.
 */
package com.facebook.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One native ad: title, body, call to action, link and icon.
 */
public class NativeAd implements Ad {

    /**
     * An ad image; its url is a local file path here.
     */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String body;
    private final String callToAction;
    private final String link;
    private final Image icon;
    private AdListener adListener;

    public NativeAd(String title, String body, String callToAction, String link, String iconPath) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.link = link;
        this.icon = iconPath == null || iconPath.length() == 0 ? null : new Image(iconPath);
    }

    /** The icon image, null when the ad has none. */
    public Image getAdIcon() {
        return icon;
    }

    /** Title. */
    public String getAdTitle() {
        return title;
    }

    /** Body text. */
    public String getAdBody() {
        return body;
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return callToAction;
    }

    /** The AdChoices link; here the link the ad opens. */
    public String getAdChoicesLinkUrl() {
        return link;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A click on the view, or on any view inside it, opens the ad's link and tells the listener.
     */
    public void registerViewForInteraction(View view) {
        if (view == null) {
            return;
        }
        registerClicks(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
                if (link != null && link.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static void registerClicks(View view, View.OnClickListener click) {
        view.setOnClickListener(click);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                registerClicks(((ViewGroup) view).getChildAt(i), click);
            }
        }
    }

    /**
     * Shows the image's file in the view; an absent image or unreadable file leaves it as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image == null || imageView == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getUrl());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
