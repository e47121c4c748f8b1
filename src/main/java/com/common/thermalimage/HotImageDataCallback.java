/*
 * Defines a binder callback that delivers one HotImageData per call. The caller side uses
 * Stub.asInterface to get either the local object or a Proxy; Proxy.thermalImage marshals the
 * data, Stub.onTransact unmarshals it and calls the implementation. A static default
 * implementation, settable once, is used when a transaction is not handled remotely.
 */
package com.common.thermalimage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HotImageDataCallback extends IInterface {

    /**
     * No-op implementation with no binder; asBinder returns null.
     */
    class Default implements HotImageDataCallback {
        @Override
        public void thermalImage(HotImageData temData) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Base class for the receiving side; subclasses implement thermalImage and are passed as
     * binders.
     */
    abstract class Stub extends Binder implements HotImageDataCallback {
        private static final String DESCRIPTOR = "com.common.thermalimage.HotImageDataCallback";
        static final int TRANSACTION_thermalImage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it when
            // caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local, otherwise a Proxy
         * that sends transactions.
         */
        public static HotImageDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HotImageDataCallback) {
                return (HotImageDataCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers interface queries with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_thermalImage: {
                    // Checks the interface token Proxy writes first; a mismatch throws before any
                    // data is read.
                    data.enforceInterface(DESCRIPTOR);
                    HotImageData temData;
                    // The leading int is a presence flag: 0 means the caller passed null, any
                    // other value means a HotImageData follows.
                    if (0 != data.readInt()) {
                        temData = HotImageData.CREATOR.createFromParcel(data);
                    } else {
                        temData = null;
                    }
                    this.thermalImage(temData);
                    // Tells the caller the call succeeded; Proxy.thermalImage reads this with
                    // readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements HotImageDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void thermalImage(HotImageData temData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (temData != null) {
                        _data.writeInt(1);
                        temData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_thermalImage, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; then the
                    // call goes to the default implementation, if one is set, and returns without
                    // reading a reply.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().thermalImage(temData);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static HotImageDataCallback sDefaultImpl;
        }

        /**
         * Sets the default only once: returns false if one is already set or impl is null.
         */
        public static boolean setDefaultImpl(HotImageDataCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static HotImageDataCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }


    void thermalImage(HotImageData temData) throws RemoteException;
}
