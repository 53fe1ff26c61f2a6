/*
 * Butter Knife view binder for OptimizationActivity: bind hands the target, finder and source to a
 * new OptimizationActivityBinding and returns it as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.OptimizationActivityBinding;

public final class OptimizationActivity_ViewBinder implements ViewBinder<OptimizationActivity> {
  @Override
  public Unbinder bind(Finder finder, OptimizationActivity target, Object source) {
    return new OptimizationActivityBinding<>(target, finder, source);
  }
}
