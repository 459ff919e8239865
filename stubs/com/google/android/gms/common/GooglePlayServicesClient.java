package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' client callbacks, which no registry serves. Nothing calls
 * them here.
 */
public interface GooglePlayServicesClient {

	public interface ConnectionCallbacks {
		public void onConnected(Bundle bundle);

		public void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}
}
