/*
 * Relays connectivity broadcasts inside the app. On each received intent it reads the active
 * network from the connectivity service. It re-sends that network as an ordered broadcast whose
 * action is the package name plus ".DISPLAY_MESSAGE", with the NetworkInfo under
 * "connection_changed".
 */
package com.zallalio.utils.connection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // getActiveNetworkInfo returns null when no network is active, so the extra can be
                // null and receivers must check it.
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                // sendBroadcast the new intent with a parcelable extra which
                // contains network info
                final Intent connectionChange = new Intent(context.getPackageName()+ ".DISPLAY_MESSAGE");
                connectionChange.putExtra("connection_changed", activeNetwork);
                // With a null permission any receiver of the action gets it, in priority order.
                context.sendOrderedBroadcast(connectionChange, null);
            }
        }
    }
}
