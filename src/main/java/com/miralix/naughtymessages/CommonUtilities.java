package com.miralix.naughtymessages;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the server endpoints and the broadcast action and extra key used to pass messages to the
 * UI.
 */
public final class CommonUtilities {
	
	// give your server registration url here
	static final String SERVER_URL = "http://content-server.example/gcm/apps/gcm/data/register.php";

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Receivers only get displayMessage broadcasts if they register for exactly this action
	 * string.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.infinity.wallpaper.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	// Notifies UI to display a message.
	/**
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Broadcasts the text under EXTRA_MESSAGE. Every registered receiver for the action gets
		// it, and nothing is sent if none is registered.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	static final String TAG = "AppDev GCM";
}
