package com.miralix.naughtymessages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the repeating alarm that MainActivity.startAlarmService sets. Each alarm starts
 * MyAlarmService, which posts a stored message as a notification.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MyAlarmService.class));
	}
}
