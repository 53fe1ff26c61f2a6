package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ActivityUnbinder;

public final class WifiScanActivity_ViewBinder implements ViewBinder<WifiScanActivity> {
    @Override
    public Unbinder bind(Finder finder, WifiScanActivity target, Object source) {
        // Binding is delegated to ActivityUnbinder with target, finder and source passed
        // unchanged.
        return new ActivityUnbinder<WifiScanActivity>(target, finder, source);
    }

}
