package com.lorvavo.lyreco.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The Class UtilsConnection.
 */
public class UtilsConnection {

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsConnection() {
	}

	/**
	 * Test connection.
	 * 
	 * @param context
	 *            the context
	 * @return true if neither mobile data nor wifi is connected or connecting
	 */
	public static boolean testConnection(Context context) {
		// Inverted result: returns true only when neither mobile data nor wifi is connected or
		// connecting, so callers test for a missing network.
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean is3gConnected = false; 
		
		// Devices without a mobile radio return null here, which counts as not connected.
		if(connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            is3gConnected = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        }
		
		boolean isWifiConnected = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		// A connection is available
		if (is3gConnected || isWifiConnected) {
			return false;
		}
		// No connection
		return true;
	}
}
