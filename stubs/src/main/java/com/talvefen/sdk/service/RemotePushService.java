// Stand-in for the vendor SDK's push service interface (AIDL style), bound in this process.
package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemotePushService extends IInterface {

    /**
     * A second callback under the same key replaces the first.
     */
    void registerCallback(String key, PushCallback callback) throws RemoteException;

    void unregisterCallback(String key) throws RemoteException;

    void startPush() throws RemoteException;

    void stopPush() throws RemoteException;

    abstract class RemotePushServiceStub extends Binder implements RemotePushService {
        private static final String DESCRIPTOR = "com.talvefen.sdk.service.RemotePushService";

        public RemotePushServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder that PushService returned; null for null.
         */
        public static RemotePushService asInterface(IBinder binder) {
            return binder == null ? null : (RemotePushService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
