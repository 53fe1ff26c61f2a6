package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class ViewUtils {

	/**
	 * Finds a specific view from its id. Does caching for optimization
	 *
	 * @param container
	 *            the parent view that the view belongs to
	 * @param id
	 *            the id of the view
	 * @return desired View or null if none
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(final View container, final int id) {
		// The container's tag serves as the cache, so the tag must hold nothing else. Any other
		// tag type makes this cast throw.
		SparseArray<View> cache = (SparseArray<View>) container.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			container.setTag(cache);
		}
		View view = cache.get(id);
		// An id that is not found stays null in the cache, so it is searched for again on each
		// call.
		if (view == null) {
			view = container.findViewById(id);
			cache.put(id, view);
		}
		return (T) view;
	}

}
