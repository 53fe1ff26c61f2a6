/*
 * Butter Knife binding that finds the views of a native ad row in a source and stores them on an
 * AdAdapter.AdViewHolder. The constructor binds all eight fields at once. unbind clears them and
 * then drops the target, so it may run only once per binding.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.toolbox.AdAdapter;
import com.facebook.ads.MediaView;

public class AdViewHolderBinding<T extends AdAdapter.AdViewHolder> implements Unbinder {
	protected T target;

	public AdViewHolderBinding(T target, Finder finder, Object source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type makes it fail, and the
		// quoted field name identifies which lookup failed.
		target.mMediaView = finder.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mMediaView'", MediaView.class);
		target.mIcon = finder.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'mIcon'", ImageView.class);
		target.mTitle = finder.findRequiredViewAsType(source, R.id.native_ad_title, "field 'mTitle'", TextView.class);
		target.mBody = finder.findRequiredViewAsType(source, R.id.native_ad_body, "field 'mBody'", TextView.class);
		target.mButton = finder.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'mButton'", TextView.class);
		// These two are bound as plain Views, with no type check.
		target.mLayoutMedia = finder.findRequiredView(source, R.id.layout_media, "field 'mLayoutMedia'");
		target.mAdsInfo1 = finder.findRequiredView(source, R.id.ads_info_1, "field 'mAdsInfo1'");
		target.mAdchoiceContainer = finder.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'mAdchoiceContainer'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds the target already dropped and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mMediaView = null;
		target.mIcon = null;
		target.mTitle = null;
		target.mBody = null;
		target.mButton = null;
		target.mLayoutMedia = null;
		target.mAdsInfo1 = null;
		target.mAdchoiceContainer = null;

		this.target = null;
	}
}
