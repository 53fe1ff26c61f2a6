/*
 * Binds an AdAdapter.AdViewHolder's views for ButterKnife by passing the target, finder and source
 * to a new AdViewHolderBinding, which it returns as the Unbinder.
 */
package com.ixredor.security.antivirus.toolbox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AdViewHolderBinding;

public final class AdAdapter$AdViewHolder_ViewBinder implements ViewBinder<AdAdapter.AdViewHolder> {
  public Unbinder bind(Finder finder, AdAdapter.AdViewHolder target, Object source) {
    return new AdViewHolderBinding<>(target, finder, source);
  }
}
