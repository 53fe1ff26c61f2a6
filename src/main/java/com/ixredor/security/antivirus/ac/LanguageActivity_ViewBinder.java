/*
 * Butter Knife view binder for LanguageActivity: bind passes the target, finder and source to a
 * new LanguageActivityBinding and returns it as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LanguageActivityBinding;

public final class LanguageActivity_ViewBinder implements ViewBinder<LanguageActivity> {
  @Override
  public Unbinder bind(Finder finder, LanguageActivity target, Object source) {
    return new LanguageActivityBinding<>(target, finder, source);
  }
}
