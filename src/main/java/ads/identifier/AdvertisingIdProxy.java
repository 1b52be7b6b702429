/*
 * Client-side Binder proxy for the advertising-id service. Each method builds a request stamped
 * with the interface descriptor and sends it under a fixed transaction code: 1 for the id, 2 for
 * the ad-tracking update and 6 for the limit flag. It then reads one value from the reply and
 * recycles the reply. BinderProxyBase does the parcel and transaction handling.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxyBase implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder binder) {
        // The descriptor is written as the interface token of every request, so the remote side
        // can check that the caller speaks the same interface.
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean updateAdTracking(boolean z) throws RemoteException {
        Parcel request = createRequestParcel();
        // The flag goes into the request after the interface token, which createRequestParcel has
        // already written.
        ParcelHelper.writeBoolean(request, z);
        Parcel reply = transactAndRead(2, request);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = transactAndRead(1, createRequestParcel());
        String advertisingId = reply.readString();
        reply.recycle();
        return advertisingId;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transactAndRead(6, createRequestParcel());
        boolean limited = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return limited;
    }
}
