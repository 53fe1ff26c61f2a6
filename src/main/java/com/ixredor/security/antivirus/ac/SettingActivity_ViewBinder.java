/*
 * Supplies the Butter Knife view binder for SettingActivity by passing the target, finder and
 * source to a new SettingActivityBinding, which is returned as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.SettingActivityBinding;

public final class SettingActivity_ViewBinder
    implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingActivityBinding<>(target, finder, source);
  }
}
