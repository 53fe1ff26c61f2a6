/*
 * Lets ButterKnife bind AppAdapter's row holder: bind passes the target holder, finder and source
 * view to AppListViewHolderBinding and returns that object as the Unbinder.
 */
package com.ixredor.security.antivirus.lock.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AppListViewHolderBinding;

public final class AppAdapter$AppListViewHolder_ViewBinder implements ViewBinder<AppAdapter.AppListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AppAdapter.AppListViewHolder target, Object source) {
    return new AppListViewHolderBinding<>(target, finder, source);
  }
}
