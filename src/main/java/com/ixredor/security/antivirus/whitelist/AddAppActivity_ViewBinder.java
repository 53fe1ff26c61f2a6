/*
 * Lets Butter Knife bind AddAppActivity's annotated views by returning an AddAppActivityBinding
 * built from the target, finder and source.
 */
package com.ixredor.security.antivirus.whitelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AddAppActivityBinding;

public final class AddAppActivity_ViewBinder implements ViewBinder<AddAppActivity> {
  @Override public Unbinder bind(Finder finder, AddAppActivity target,
      Object source) {
    return new AddAppActivityBinding<>(target, finder, source);
  }
}
