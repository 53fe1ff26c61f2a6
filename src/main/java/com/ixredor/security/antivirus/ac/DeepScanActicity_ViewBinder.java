/*
 * Butter Knife view binder for DeepScanActicity; bind passes the target, the finder and the source
 * to DeepScanBinding and returns it as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DeepScanBinding;

public final class DeepScanActicity_ViewBinder implements ViewBinder<DeepScanActicity> {

  @Override public Unbinder bind(final Finder finder, final DeepScanActicity target,
      Object source) {
    return new DeepScanBinding<>(target, finder, source);
  }
}
