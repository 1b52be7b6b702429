/*
 * Methods a remote advertising-id service exposes; AdvertisingIdProxy implements them over Binder.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;

    boolean updateAdTracking(boolean z) throws RemoteException;
}
