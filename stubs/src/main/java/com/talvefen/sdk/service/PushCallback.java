// Stand-in for the vendor SDK's push callback (an AIDL-style interface): what the push service
// reports to a screen.
package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PushCallback extends IInterface {

    void onConnectFailed() throws RemoteException;

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    /**
     * One message from the cloud: a heater's report as command text (see HardwareCmd). Called on
     * the push service's thread.
     */
    void onMessage(String data) throws RemoteException;

    abstract class Stub extends Binder implements PushCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
