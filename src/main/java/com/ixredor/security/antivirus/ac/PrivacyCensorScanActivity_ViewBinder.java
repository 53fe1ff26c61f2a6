/*
 * Butter Knife's hook for PrivacyCensorScanActivity: bind passes the target activity, the finder
 * and the source to a new PrivacyCensorScanUnbinder and returns it as the activity's Unbinder.
 */
package com.ixredor.security.antivirus.ac;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.PrivacyCensorScanUnbinder;

public final class PrivacyCensorScanActivity_ViewBinder implements ViewBinder<PrivacyCensorScanActivity> {
    @Override
    @NonNull
    public Unbinder bind(@NonNull Finder finder, @NonNull PrivacyCensorScanActivity target, @Nullable Object source) {
        return new PrivacyCensorScanUnbinder<>(target, finder, source);
    }
}
