/*
 * Lets Butter Knife bind WhiteListActivity's annotated views by returning a
 * WhiteListActivityBinding built from the target, finder and source.
 */
package com.ixredor.security.antivirus.whitelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.WhiteListActivityBinding;

public final class WhiteListActivity_ViewBinder implements ViewBinder<WhiteListActivity> {
  @Override public Unbinder bind(Finder finder, WhiteListActivity target,
      Object source) {
    return new WhiteListActivityBinding<>(target, finder, source);
  }
}
