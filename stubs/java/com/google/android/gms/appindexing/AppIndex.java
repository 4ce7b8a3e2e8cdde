/*
 * Stand-in for Google Play services app indexing (not served here): start and end of a viewed
 * screen are accepted while the client is connected and go nowhere else.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public boolean start(GoogleApiClient client, Action action) {
            return client.isConnected();
        }

        public boolean end(GoogleApiClient client, Action action) {
            return client.isConnected();
        }
    }
}
