/*
 * Shared base for Binder proxies: it holds the remote IBinder and the interface descriptor.
 * Subclasses call createRequestParcel, write their arguments and then call transactAndRead. The
 * request is recycled inside transactAndRead, and the caller owns the returned reply and must
 * recycle it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request is recycled in every exit path, so callers must not touch it after this call.
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the caller reads
            // the payload.
            reply.readException();
        } catch (RuntimeException e) {
            // On a runtime failure the reply is released here because the caller never receives
            // it.
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
