/*
 * Binder IPC contract for a device identifier service with six queries. Proxy turns each call into
 * a transaction with a fixed code: 1 getOaid, 2 getVaid, 3 isSupported, 4 getAaid, 5 getUdid, 6
 * getSudid. Stub.onTransact maps the same codes back to method calls, so the numbers on both sides
 * must stay in step. The three methods that take a package name write it right after the interface
 * token, and the serving side reads it from the same position. asInterface chooses between a
 * same-process implementation and a Proxy over the remote binder.
 */
package zui.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
   String getAaid(String packageName) throws RemoteException;

   String getOaid() throws RemoteException;

   String getSudid(String packageName) throws RemoteException;

   String getUdid(String packageName) throws RemoteException;

   String getVaid() throws RemoteException;

   boolean isSupported() throws RemoteException;

   public abstract static class Stub extends Binder implements DeviceIdInterface {
      /**
       * A same-process binder gives back its implementing object from queryLocalInterface, which
       * is used directly with no Parcel marshalling. Any other binder is wrapped in a Proxy,
       * including a local one registered under a different descriptor.
       */
      public static DeviceIdInterface asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return localInterface instanceof DeviceIdInterface ? (DeviceIdInterface)localInterface : new DeviceIdInterface.Stub.Proxy(binder);
         }
      }

      public static DeviceIdInterface getDefaultImpl() {
         // Fallback used by every proxy method when transact returns false; it is null unless
         // something assigns Proxy.sDefaultImpl.
         return DeviceIdInterface.Stub.Proxy.sDefaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // INTERFACE_TRANSACTION goes to the else branch, which writes back the descriptor so a
         // client can check which interface the binder implements.
         if (code != INTERFACE_TRANSACTION) {
            String result;
            switch(code) {
            case 1:
               // enforceInterface compares the token written by the proxy's writeInterfaceToken
               // and rejects the call if it differs, so a mismatched caller never reaches getOaid.
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               result = this.getOaid();
               reply.writeNoException();
               reply.writeString(result);
               return true;
            case 2:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               result = this.getVaid();
               reply.writeNoException();
               reply.writeString(result);
               return true;
            case 3:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               // The boolean is sent as an int, 1 for true and 0 for false, and the proxy's
               // isSupported reads it back with readInt() != 0.
               int supported = this.isSupported() ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(supported);
               return true;
            case 4:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               // The package name is the only argument and is read straight after the token,
               // mirroring the proxy's writeString(packageName).
               result = this.getAaid(data.readString());
               reply.writeNoException();
               reply.writeString(result);
               return true;
            case 5:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               result = this.getUdid(data.readString());
               reply.writeNoException();
               reply.writeString(result);
               return true;
            case 6:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               result = this.getSudid(data.readString());
               reply.writeNoException();
               reply.writeString(result);
               return true;
            default:
               // Unknown codes fall through to Binder.onTransact, which returns false for codes it
               // does not recognise.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
            return true;
         }
      }

      private static class Proxy implements DeviceIdInterface {
         public static DeviceIdInterface sDefaultImpl;
         /**
          * The binder passed to asInterface. Every proxy call transacts on it, and asBinder
          * returns it.
          */
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public String getAaid(String packageName) throws RemoteException {
            // Each call borrows two Parcels, data for the request and reply for the answer, and
            // finally returns both to the pool.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // The order must match onTransact: the token first, then the package name.
               data.writeString(packageName);
               // Code 4 selects getAaid on the serving side. If transact returns false and a
               // default implementation is set, that fallback answers with the same package name.
               if (!this.remote.transact(4, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().getAaid(packageName);
               }

               // Rethrows any exception the remote wrote. On success it consumes the no-exception
               // header, so readString reads the result itself.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // Code 1 selects getOaid, and no argument follows the token.
               if (!this.remote.transact(1, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().getOaid();
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public String getSudid(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               data.writeString(packageName);
               // Code 6 selects getSudid, with the package name read on the serving side after the
               // token.
               if (!this.remote.transact(6, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().getSudid(packageName);
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public String getUdid(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               data.writeString(packageName);
               // Code 5 selects getUdid. Swapping 5 and 6 here would silently return the other
               // identifier.
               if (!this.remote.transact(5, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().getUdid(packageName);
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public String getVaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // Code 2 selects getVaid, with no argument after the token.
               if (!this.remote.transact(2, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().getVaid();
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isSupported() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // Code 3 selects isSupported, and the answer arrives as an int rather than a
               // string.
               if (!this.remote.transact(3, data, reply, 0) && DeviceIdInterface.Stub.getDefaultImpl() != null) {
                  return DeviceIdInterface.Stub.getDefaultImpl().isSupported();
               }

               reply.readException();
               // Nonzero means supported: the serving side writes 1 for true and 0 for false.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
