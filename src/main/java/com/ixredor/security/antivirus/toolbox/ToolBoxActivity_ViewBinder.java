/*
 * Binds ToolBoxActivity's annotated views for ButterKnife by creating a ToolBoxActivityBinding for
 * the target, finder and source and returning it as the Unbinder.
 */
package com.ixredor.security.antivirus.toolbox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ToolBoxActivityBinding;

public final class ToolBoxActivity_ViewBinder implements ViewBinder<ToolBoxActivity> {
  public Unbinder bind(Finder finder, ToolBoxActivity target, Object source) {
    return new ToolBoxActivityBinding<>(target, finder, source);
  }
}
