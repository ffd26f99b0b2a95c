/*
 * Wraps ConnectivityManager for checks made before requests, as LoginActivity does before login. A
 * connected network still says nothing about whether the server answers.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCo {

    // True when the active network is connected.
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
