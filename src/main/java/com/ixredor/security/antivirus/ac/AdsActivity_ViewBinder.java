package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.AdsActivityBinder;

/**
 * Butter Knife binder for AdsActivity; the binding is done by AdsActivityBinder.
 */
public final class AdsActivity_ViewBinder implements ViewBinder<AdsActivity> {
  @Override
  public Unbinder bind(Finder finder, AdsActivity target, Object source) {
    return new AdsActivityBinder<>(target, finder, source);
  }
}
