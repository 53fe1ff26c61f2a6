/*
 * Supplies the Butter Knife view binder for ScanActivity by passing the target, finder and source
 * to a new ScanActivityBinding, which is returned as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ScanActivityBinding;

public final class ScanActivity_ViewBinder
    implements ViewBinder<ScanActivity> {
  @Override
  public Unbinder bind(Finder finder, ScanActivity target, Object source) {
    return new ScanActivityBinding<>(target, finder, source);
  }
}
