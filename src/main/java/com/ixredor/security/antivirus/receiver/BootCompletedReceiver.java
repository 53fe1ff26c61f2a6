/*
 * Starts MonitorShieldService for every broadcast this receiver gets, without checking the
 * intent's action.
 */
package com.ixredor.security.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixredor.security.antivirus.service.MonitorShieldService;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MonitorShieldService.class));
    }
}
