/*
 * Forwards package-added and package-removed broadcasts to a single static IntentHandler.
 * Broadcasts with other actions, or arriving while no listener is set, are dropped.
 */
package com.ixredor.security.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.IntentHandler;

public class PackageBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by all instances of this receiver; setListener replaces any earlier
     * value.
     */
    static IntentHandler listener;

    public static void setListener(IntentHandler listener) {
        PackageBroadcastReceiver.listener = listener;
    }

    public PackageBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            listener.onPackageAdded(intent);
        }
        if (listener != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            listener.onPackageRemoved(intent);
        }
    }
}
