package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderProxyBase(IBinder iBinder, String descriptor) {
        this.binder = iBinder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The caller owns the returned parcel and must pass it to transactAndRead, which recycles it.
     */
    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Always recycles the request. On success the caller must recycle the reply. On a
     * RuntimeException the reply is recycled and the exception rethrown.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call that waits for the reply.
            this.binder.transact(i, parcel, parcel2, 0);
            // Rethrows any exception the remote side wrote into the reply.
            parcel2.readException();
        } catch (RuntimeException e) {
            parcel2.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return parcel2;
    }
}
