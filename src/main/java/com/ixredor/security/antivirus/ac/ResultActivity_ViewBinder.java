/*
 * Butter Knife's hook for ResultActivity: bind wraps the target, finder and source in a new
 * ResultActivityUnbinder and returns it.
 */
package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ResultActivityUnbinder;

public final class ResultActivity_ViewBinder implements ViewBinder<ResultActivity> {
  @Override public Unbinder bind(Finder finder, ResultActivity target, Object source) {
    return new ResultActivityUnbinder<>(target, finder, source);
  }
}
