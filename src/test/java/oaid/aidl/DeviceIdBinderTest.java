/*
 * Checks two device-identifier binder interfaces. Each Stub is implemented in place and the
 * interface is obtained through asInterface, then every method is called through it. Each stub is
 * also asked for its descriptor over a raw transaction.
 */
package oaid.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zui.deviceid.DeviceIdInterface;

/** Both device-id binder contracts, served by a Stub and read back through asInterface's Proxy. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdBinderTest {

    private static String descriptorOf(IBinder binder) throws Exception {
        // Sends INTERFACE_TRANSACTION, which a binder answers by writing its interface descriptor
        // into reply; transact returning true means the code was handled.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        // Writing left the reply's position at its end, so the parcel is rewound before the string
        // is read.
        reply.setDataPosition(0);
        String descriptor = reply.readString();
        // Both parcels came from the pool through obtain and go back to it once the string has
        // been read.
        data.recycle();
        reply.recycle();
        return descriptor;
    }

    @Test
    public void openDeviceIdentifierServiceAnswersThroughProxy() throws Exception {
        OpenDeviceIdentifierService.Stub stub = new OpenDeviceIdentifierService.Stub() {
            @Override public String getOaid() { return "oaid-1"; }
            @Override public boolean isOaidTrackLimited() { return true; }
            @Override public IBinder asBinder() { return this; }
        };
        OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(stub);
        assertEquals("oaid-1", service.getOaid());
        assertTrue(service.isOaidTrackLimited());
        // asBinder on the returned interface gives the stub itself, the same binder that was
        // passed in.
        assertEquals(stub, service.asBinder());
        assertEquals("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", descriptorOf(stub));
        // A null binder gives a null interface rather than an exception.
        assertEquals(null, OpenDeviceIdentifierService.Stub.asInterface(null));
    }

    @Test
    public void deviceIdInterfaceMapsEachCodeToItsMethod() throws Exception {
        DeviceIdInterface.Stub stub = new DeviceIdInterface.Stub() {
            @Override public String getAaid(String pkg) { return "aaid:" + pkg; }
            @Override public String getOaid() { return "oaid"; }
            @Override public String getSudid(String pkg) { return "sudid:" + pkg; }
            @Override public String getUdid(String pkg) { return "udid:" + pkg; }
            @Override public String getVaid() { return "vaid"; }
            @Override public boolean isSupported() { return false; }
            @Override public IBinder asBinder() { return this; }
        };
        DeviceIdInterface service = DeviceIdInterface.Stub.asInterface(stub);
        assertEquals("oaid", service.getOaid());
        assertEquals("vaid", service.getVaid());
        assertFalse(service.isSupported());
        // Each method returns a distinct value and echoes the package argument. A method wired to
        // the wrong transaction code, or an argument that is not carried across, therefore shows
        // up as a mismatch.
        assertEquals("aaid:p", service.getAaid("p"));
        assertEquals("udid:p", service.getUdid("p"));
        assertEquals("sudid:p", service.getSudid("p"));
        assertEquals("com.zui.deviceidservice.IDeviceidInterface", descriptorOf(stub));
    }
}
