/*
 * Butter Knife view binder for DisConnectWifiActivity; bind passes the target, the finder and the
 * source to DisConnectWifiBinding and returns it as the Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.DisConnectWifiBinding;

public final class DisConnectWifiActivity_ViewBinder implements ViewBinder<DisConnectWifiActivity> {

  @Override public Unbinder bind(final Finder finder, final DisConnectWifiActivity target,
      Object source) {
    return new DisConnectWifiBinding<>(target, finder, source);
  }
}
