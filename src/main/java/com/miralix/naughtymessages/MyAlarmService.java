/*
 * Runs each time the service is started: it reloads every stored message from DBAdapter, picks one
 * at random, and posts a notification that opens MainActivity. The text and its list position go
 * in the "NotificationMessage" and "index" extras that MainActivity reads to choose a page. If no
 * message is stored, nothing is posted.
 */
package com.miralix.naughtymessages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.example.jsonobject.JokesData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MyAlarmService extends Service {
	private NotificationManager mManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Kept across starts of the same service instance, which is why onStart clears the list first.
	 */
	ArrayList<JokesData> jokesDatas = new ArrayList<JokesData>();
	JokesData jokesData;
	int index;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		DBAdapter dba = new DBAdapter(this);
		try {
			dba.open();

			Cursor cursor = dba.getAllContacts();
			jokesDatas.clear();
			if (cursor.moveToFirst()) {
				do {
					jokesData = new JokesData();
					jokesData.id = cursor.getString(1);
					jokesData.cat_id = cursor.getString(2);
					jokesData.category = cursor.getString(3);
					jokesData.jokes = cursor.getString(4);
					jokesDatas.add(jokesData);
				} while (cursor.moveToNext());
			}
			cursor.close();
			dba.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("arraylist size", "" + jokesDatas.size());
		// nothing stored yet, so there is no message to show
		if (jokesDatas.isEmpty()) {
			return;
		}
		Random rand = new Random();
		// nextInt(size) gives 0 to size - 1, so with 5 stored rows the index is 0 to 4, counted in
		// getAllContacts order.
		index = rand.nextInt(jokesDatas.size());
		Log.e("random index", "" + index);
		Calendar cal = Calendar.getInstance();

		Log.e("current time", "-:" + cal.getTime().toString());
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra("NotificationMessage", "" + jokesDatas.get(index).jokes);
		// Sent as a string because MainActivity reads it with getString and parses it with
		// Integer.parseInt.
		mainIntent.putExtra("index", "" + index);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, the one PendingIntent is reused and its
		// extras are replaced by the latest message.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		Log.e("message", "" + jokesDatas.get(index).jokes);
		builder.setContentIntent(pIntent).setAutoCancel(true)
				.setSmallIcon(R.drawable.alerticsdasdon).setTicker(getString(R.string.app_name))
				.setContentTitle(getString(R.string.app_name)).setContentText(jokesDatas.get(index).jokes);
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		nm.notify(0, builder.build());
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}
}
