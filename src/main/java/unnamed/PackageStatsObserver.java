/*
 * Binder interface for receiving the result of a package size query. Stub registers under the
 * descriptor android.content.pm.IPackageStatsObserver and turns an incoming call into
 * onPackageStats. A subclass implements only onPackageStats, which receives the parcel's
 * PackageStats, or null when none was sent, and the success flag.
 */
package unnamed;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageStatsObserver extends IInterface {
    public static abstract class Stub extends Binder implements PackageStatsObserver {
        public Stub() {
            attachInterface(this, "android.content.pm.IPackageStatsObserver");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The first call transaction is the only method. Arguments are read in the same order
                // the proxy writes them.
                case IBinder.FIRST_CALL_TRANSACTION:
                    boolean succeeded;
                    data.enforceInterface("android.content.pm.IPackageStatsObserver");
                    // A leading int flags whether a PackageStats follows; 0 means none, so stats
                    // is null.
                    PackageStats stats = data.readInt() != 0 ? PackageStats.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        succeeded = true;
                    } else {
                        succeeded = false;
                    }
                    onPackageStats(stats, succeeded);
                    return true;
                // Answers a query for the interface descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.content.pm.IPackageStatsObserver");
                    return true;
                default:
                    // Other codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onPackageStats(PackageStats packageStats, boolean succeeded);
}
