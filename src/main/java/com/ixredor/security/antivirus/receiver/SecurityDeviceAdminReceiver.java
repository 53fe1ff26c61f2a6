package com.ixredor.security.antivirus.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator, for the advanced protection switch in settings. Its policies are
 * in res/xml/device_admin.xml, named by the receiver's meta-data in the manifest.
 */
public class SecurityDeviceAdminReceiver extends DeviceAdminReceiver {
}
