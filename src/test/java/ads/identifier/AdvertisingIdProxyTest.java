/*
 * Checks the advertising id proxy against a local Binder that plays the remote service, so each
 * call goes through real Parcel transactions. One test reads the id, then the limit flag before
 * and after it changes, then the answers to two updates. The other has the service write an
 * exception and expects the proxy to raise it.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {

    /** Plays the remote advertising id service: 1 id, 6 limit flag, 2 echoes the setting sent. */
    static class Service extends Binder {
        boolean limited;
        boolean denied;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // This throws unless the proxy wrote this interface token first, so a call sent with a
            // wrong descriptor fails.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (denied) {
                // The exception is written in place of any result, so reading the reply turns it
                // back into a SecurityException with the same message.
                reply.writeException(new SecurityException("denied"));
                return true;
            }
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else if (code == 6) {
                reply.writeInt(limited ? 1 : 0);
            } else if (code == 2) {
                reply.writeInt(data.readInt());
            }
            return true;
        }
    }

    @Test
    public void readsIdLimitFlagAndUpdateAnswerOverTheBinder() throws Exception {
        Service service = new Service();
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(service);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getAdvertisingId());
        assertFalse(proxy.isAdTrackingLimited());
        service.limited = true;
        // The second query has to see the new flag, so the proxy must ask the service on each
        // call.
        assertTrue(proxy.isAdTrackingLimited());
        assertTrue(proxy.updateAdTracking(true));
        assertFalse(proxy.updateAdTracking(false));
    }

    @Test
    public void rethrowsTheExceptionTheServiceWrote() throws Exception {
        Service service = new Service();
        service.denied = true;
        try {
            new AdvertisingIdProxy(service).getAdvertisingId();
            fail();
        } catch (SecurityException e) {
            assertEquals("denied", e.getMessage());
        }
    }
}
