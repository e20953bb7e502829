/*
 * Reports whether the device has an active network, by asking the system connectivity service
 * through the given activity.
 */
package com.galrano.performa.sqlhelper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    public static boolean haveNetworkConnection(Activity activity) {

        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when no default network is active, so the check below yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // True when any network is active
        return activeNetwork != null;
    }
}
