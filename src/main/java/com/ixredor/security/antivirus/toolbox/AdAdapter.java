/*
 * Shows NativeAd items in a RecyclerView, one row per ad, by overriding the hooks of
 * BaseListAdapter. The binding, click and long-click overrides cast the holder to AdViewHolder and
 * the item to NativeAd before passing them to the ad-typed methods, so every item in the list must
 * be a NativeAd. bindAd fills a row from its ad, hands the row to the ad for interaction and adds
 * a fresh AdChoices view. Rows at positions 0 and 5 also show a media view whose height comes from
 * the screen size measured once in the constructor.
 */
package com.ixredor.security.antivirus.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Browser;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixredor.security.antivirus.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.List;

import unnamed.BaseListAdapter;

public class AdAdapter extends BaseListAdapter {
	/**
	 * Display size in pixels, measured in the constructor; only its height is used, to size the
	 * media view.
	 */
	private Point screenSize;
	private View adView;

	public AdAdapter(Context context, List items) {
		super(context, items);

		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException here.
		Activity activity = (Activity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_ads_tool_box;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(View rowView) {
		return createAdViewHolder(rowView);
	}

	protected AdViewHolder createAdViewHolder(View rowView) {
		// adView keeps the row view from the latest call only.
		adView = rowView;
		return new AdViewHolder(adView);
	}

	/**
	 * A row click goes to onAdClick and a long click to onAdLongClick. Both are empty
	 * hooks here.
	 */
	@Override
	protected void onItemClick(RecyclerView.ViewHolder viewHolder, View v,
			Object item) {
		onAdClick((AdViewHolder) viewHolder, v, (NativeAd) item);
	}

	protected void onAdClick(AdViewHolder holder, View adView, NativeAd ad) {
	}

	@Override
	protected void onItemLongClick(RecyclerView.ViewHolder viewHolder, View v,
			Object item) {
		onAdLongClick((AdViewHolder) viewHolder, v, (NativeAd) item);
	}

	protected void onAdLongClick(AdViewHolder holder, View adView, NativeAd ad) {
	}

	@Override
	protected void onBindItem(RecyclerView.ViewHolder viewHolder, Object item,
			int position) {
		bindAd((AdViewHolder) viewHolder, (NativeAd) item, position);
	}

	/**
	 * Only positions 0 and 5 show media, and every other position sets the media layout to GONE,
	 * so a recycled holder never keeps the media it showed for an earlier position.
	 */
	protected void bindAd(AdViewHolder viewHolder, final NativeAd ad, int position) {
		// Add the Media View
		if (position == 0 || position == 5) {
			viewHolder.mLayoutMedia.setVisibility(View.VISIBLE);
			viewHolder.mMediaView.setNativeAd(ad);

			// Two sevenths of the screen height, multiplied before the integer division: on a
			// 1920-pixel-tall screen, 1920 * 2 = 3840 and 3840 / 7 = 548 pixels.
			viewHolder.mMediaView.getLayoutParams().height = screenSize.y * 2
					/ 7;
		} else
			viewHolder.mLayoutMedia.setVisibility(View.GONE);

		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), viewHolder.mIcon);
		viewHolder.mTitle.setText(ad.getAdTitle());
		viewHolder.mBody.setText(ad.getAdBody());
		viewHolder.mButton.setText(ad.getAdCallToAction());
		// Registers the whole row, not just the button, so taps anywhere on the row go to the ad.
		ad.registerViewForInteraction(viewHolder.itemView);

		ad.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

		});

		// A recycled row drops the AdChoices view of its earlier ad, so it shows only this ad's one.
		viewHolder.mAdchoiceContainer.removeAllViews();
		AdChoicesView adChoicesView = new AdChoicesView(getContext(),
				ad, true);
		viewHolder.mAdchoiceContainer.addView(adChoicesView);

		// The listener captures this call's final ad, so each rebind points the info view at the
		// AdChoices link of the ad now in the row.
		viewHolder.mAdsInfo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInBrowser(getContext(), Uri.parse(ad.getAdChoicesLinkUrl()));
			}
		});
	}

	/**
	 * Opens uri with an ACTION_VIEW intent limited to browsable handlers. NEW_TASK lets a
	 * non-Activity context start it, and the app's package name as EXTRA_APPLICATION_ID with
	 * EXTRA_CREATE_NEW_TAB false asks the browser to reuse one tab for this app. startActivity
	 * throws ActivityNotFoundException when no handler exists.
	 */
	public static void openInBrowser(Context ctx, Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Browser.EXTRA_APPLICATION_ID, ctx.getPackageName());
		i.putExtra(Browser.EXTRA_CREATE_NEW_TAB, false);
		ctx.startActivity(i);
	}

	/**
	 * ButterKnife fills every field below from the row view in the constructor, so each field is
	 * set as soon as the holder exists.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.native_ad_media)
		public MediaView mMediaView;

		@BindView(R.id.native_ad_title)
		public TextView mTitle;

		@BindView(R.id.native_ad_body)
		public TextView mBody;

		@BindView(R.id.native_ad_call_to_action)
		public TextView mButton;

		@BindView(R.id.native_ad_icon)
		public ImageView mIcon;

		@BindView(R.id.ad_choices_container)
		public LinearLayout mAdchoiceContainer;

		@BindView(R.id.ads_info_1)
		public View mAdsInfo1;

		/**
		 * Wraps the media view; bindAd toggles its visibility by row position.
		 */
		@BindView(R.id.layout_media)
		public View mLayoutMedia;

		public AdViewHolder(View v) {
			super(v);

			ButterKnife.bind(this, v);
		}
	}
}
