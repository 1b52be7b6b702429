package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the advertising ID binder service. Transaction codes 1, 2 and 6 must match the
 * remote side's numbering.
 */
public final class AdvertisingIdProxy extends BinderProxyBase implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean updateAdTracking(boolean z) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, z);
        Parcel transactAndRead = transactAndRead(2, createRequestParcel);
        boolean readBoolean = ParcelHelper.readBoolean(transactAndRead);
        // Each method reads its result before recycling the reply, and the reply parcel is never
        // used after that.
        transactAndRead.recycle();
        return readBoolean;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel transactAndRead = transactAndRead(1, createRequestParcel());
        // A null written by the service comes back as null.
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel transactAndRead = transactAndRead(6, createRequestParcel());
        boolean readBoolean = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }
}
