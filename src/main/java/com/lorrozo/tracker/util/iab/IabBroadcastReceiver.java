/*
 * Forwards each received broadcast to the listener given at construction, without reading the
 * context or the intent.
 */
package com.lorrozo.tracker.util.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's broadcast that purchases changed and tells the listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, every broadcast is ignored.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
