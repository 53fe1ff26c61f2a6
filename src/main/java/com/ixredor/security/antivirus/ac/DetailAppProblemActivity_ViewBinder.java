/*
 * Butter Knife view binder for DetailAppProblemActivity; bind passes the target, the finder and
 * the source to DetailAppProblemBinding and returns that object as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DetailAppProblemBinding;

public final class DetailAppProblemActivity_ViewBinder implements ViewBinder<DetailAppProblemActivity> {

  @Override public Unbinder bind(final Finder finder, final DetailAppProblemActivity target,
      Object source) {
    return new DetailAppProblemBinding<>(target, finder, source);
  }
}
