/*
 * Binder IPC contract for querying an identifier service in another process. asInterface wraps an
 * IBinder: it returns the local implementation when the binder is in the same process, and
 * otherwise a Proxy that packs calls into Parcels. Transaction code 1 carries getOaid and returns
 * a string. Code 2 carries isOaidTrackLimited and returns an int read as a boolean.
 * Stub.onTransact decodes the same codes on the serving side, and both sides check the same
 * descriptor token, so the codes and the descriptor must match the remote service exactly.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {
   String getOaid() throws RemoteException;

   boolean isOaidTrackLimited() throws RemoteException;

   public abstract static class Stub extends Binder implements OpenDeviceIdentifierService {
      public static OpenDeviceIdentifierService asInterface(IBinder binder) {
         // A null binder gives null rather than a proxy, so callers must check the result before
         // use.
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            return localInterface instanceof OpenDeviceIdentifierService ? (OpenDeviceIdentifierService)localInterface : new OpenDeviceIdentifierService.Stub.Proxy(binder);
         }
      }

      public static OpenDeviceIdentifierService getDefaultImpl() {
         // Returns the fallback stored in Proxy.sDefaultImpl, which the proxy calls only when
         // transact reports the code as unhandled.
         return OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Code 1 is getOaid and code 2 is isOaidTrackLimited. INTERFACE_TRANSACTION replies with
         // the descriptor, and any other code goes to Binder's default handling.
         if (code != 1) {
            if (code != 2) {
               if (code != INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               }

               reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
               return true;
            }

            data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // The boolean goes on the wire as an int, 1 for true and 0 for false, matching the
            // proxy's readInt() != 0.
            int limited = this.isOaidTrackLimited() ? 1 : 0;
            reply.writeNoException();
            reply.writeInt(limited);
            return true;
         }

         data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
         String oaid = this.getOaid();
         // writeNoException comes before the result, so the proxy's readException consumes that
         // header before readString.
         reply.writeNoException();
         reply.writeString(oaid);
         return true;
      }

      private static class Proxy implements OpenDeviceIdentifierService {
         public static OpenDeviceIdentifierService sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
               // transact returns false when the remote did not handle code 1. Only then, and only
               // if a default implementation is set, is the call passed to that fallback.
               if (!this.remote.transact(1, data, reply, 0) && OpenDeviceIdentifierService.Stub.getDefaultImpl() != null) {
                  return OpenDeviceIdentifierService.Stub.getDefaultImpl().getOaid();
               }

               reply.readException();
               result = reply.readString();
            } finally {
               // Both Parcels came from the pool through obtain(), and finally returns them even
               // when readException throws.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isOaidTrackLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
               if (!this.remote.transact(2, data, reply, 0) && OpenDeviceIdentifierService.Stub.getDefaultImpl() != null) {
                  return OpenDeviceIdentifierService.Stub.getDefaultImpl().isOaidTrackLimited();
               }

               reply.readException();
               // Any nonzero int counts as true: a reply of 1 gives true and 0 gives false.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
