/*
 * Asks the package manager for the receivers in this app's package that handle the
 * device-admin-enabled broadcast, expects exactly one, and builds the platform's DeviceAdminInfo
 * from it to check the receiver's class name and that it declares the force-lock policy.
 */
package com.ixredor.security.antivirus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Issue 7's job 6: the device admin receiver as the system finds it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeviceAdminTest {

    @Test
    public void job6_deviceAdminReceiverIsDeclaredWithItsPolicies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, and GET_META_DATA brings in the meta-data that
        // DeviceAdminInfo reads.
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(enabled, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        // Reads res/xml/device_admin.xml through the manifest's meta-data, and requires the
        // BIND_DEVICE_ADMIN permission on the receiver.
        DeviceAdminInfo info = new DeviceAdminInfo(app, found.get(0));
        assertEquals(SecurityDeviceAdminReceiver.class.getName(), info.getReceiverName());
        // Force lock must be among the policies the admin XML declares.
        assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
    }
}
