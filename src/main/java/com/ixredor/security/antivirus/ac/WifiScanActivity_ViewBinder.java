package com.ixredor.security.antivirus.ac;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.WifiScanActivityBinding;

public final class WifiScanActivity_ViewBinder implements ViewBinder<WifiScanActivity> {
    @Override
    public Unbinder bind(Finder finder, WifiScanActivity target, Object source) {
        // Binding is delegated to WifiScanActivityBinding with target, finder and source passed
        // unchanged.
        return new WifiScanActivityBinding<WifiScanActivity>(target, finder, source);
    }

}
