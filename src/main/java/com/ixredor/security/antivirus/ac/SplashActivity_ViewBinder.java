/*
 * Supplies the Butter Knife view binder for SplashActivity by passing the target, finder and
 * source to a new SplashActivityBinding, which is returned as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.SplashActivityBinding;

public final class SplashActivity_ViewBinder
    implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return new SplashActivityBinding<>(target, finder, source);
  }
}
