/*
 * Butter Knife's hook for RemoveVirus: bind wraps the target, finder and source in a new
 * RemoveVirusUnbinder and returns it.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.RemoveVirusUnbinder;

public final class RemoveVirus_ViewBinder implements ViewBinder<RemoveVirus> {
  @Override public Unbinder bind(Finder finder, RemoveVirus target, Object source) {
    return new RemoveVirusUnbinder<>(target, finder, source);
  }
}
