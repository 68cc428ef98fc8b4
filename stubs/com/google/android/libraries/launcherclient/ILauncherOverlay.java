// Stand-in for the Google launcher client's ILauncherOverlay: the binder interface of the feed page left of the home screen.
package com.google.android.libraries.launcherclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILauncherOverlay extends IInterface {
    String DESCRIPTOR = "com.google.android.libraries.launcherclient.ILauncherOverlay";

    void closeOverlay(int options) throws RemoteException;

    /**
     * Unlike an AIDL-generated stub, this one does not override onTransact, so calls sent to it
     * from another process run none of its methods.
     */
    abstract class Stub extends Binder implements ILauncherOverlay {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ILauncherOverlay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILauncherOverlay ? (ILauncherOverlay) local : new Proxy(binder);
        }

        private static class Proxy implements ILauncherOverlay {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void closeOverlay(int options) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(options);
                    mRemote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
