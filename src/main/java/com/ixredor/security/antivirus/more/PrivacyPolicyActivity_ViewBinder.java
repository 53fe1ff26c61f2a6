/*
 * A Butter Knife view binder for PrivacyPolicyActivity: bind passes the target, finder and source
 * to PrivacyPolicyActivityBinding and returns it as the Unbinder.
 */
package com.ixredor.security.antivirus.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.PrivacyPolicyActivityBinding;

public final class PrivacyPolicyActivity_ViewBinder implements ViewBinder<PrivacyPolicyActivity> {
  @Override public Unbinder bind(Finder finder, PrivacyPolicyActivity target, Object source) {
    return new PrivacyPolicyActivityBinding<>(target, finder, source);
  }
}
