package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' sign-in client: connect() reports onConnected; no account is asked.
 * Only a test's own offlineForTest(true) makes it report onConnectionFailed, as with no network.
 */
public class GoogleApiClient {
    static final String TAG = "GoogleApiClient";
    private static boolean offline;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;

    public static void offlineForTest(boolean value) {
        offline = value;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    /**
     * The real client connects asynchronously; this stub calls onConnected or, when offline,
     * onConnectionFailed at once, inside connect().
     */
    public void connect() {
        Log.i(TAG, "connect");
        if (offline && failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult());
        } else if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
    }
}
