/*
 * Drives the app under Robolectric from a script. Each event named in the run system property,
 * with launch as the default, acts on the current MainActivity or on the device. The main looper
 * is then idled so posted work runs, and report prints the result. The fields keep the last
 * dialog, notification and clipboard text seen and the counts of toasts and log lines already
 * read, so report prints each of these only when it is new. Most events act on activity and so
 * need an earlier launch; open needs an earlier alarm that posted a notification.
 */
package com.miralix.naughtymessages;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the device that runs the app. It carries out the comma-separated
 * events of -Drun in order and after each prints what the screen shows and what the event
 * produced. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	Context app;
	MainActivity activity;
	AlertDialog dialog;
	Notification notification;
	String clip;
	int toasts, logs;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// as on a device, leaked cursors are not reported
		dalvik.system.CloseGuard.setEnabled(false);
		// a text app to share with, as a device has
		install("com.android.mms");
		// For example -Drun=launch,next,share launches, moves one page on, then shares that page.
		for (String event : System.getProperty("run", "launch").split(",")) {
			System.out.println("> " + event);
			switch (event) {
			case "launch":
				activity = start(new Intent(app, MainActivity.class));
				break;
			case "next":
				activity.nextbtn.performClick();
				break;
			case "back":
				activity.previousbtn.performClick();
				break;
			case "share":
				activity.sharetext.performClick();
				break;
			case "copy":
				activity.copybtn.performClick();
				break;
			case "offline":
				offline();
				break;
			case "alarm":
				alarm();
				break;
			case "open":
				// Starts MainActivity again from the intent saved in the last reported
				// notification's content PendingIntent, as a tap on the notification would.
				activity = start(shadowOf(notification.contentIntent).getSavedIntent());
				break;
			default:
				System.out.println("unknown event");
			}
			// Runs queued main-thread work, such as the load callbacks that loadAd posts, before
			// anything is read.
			shadowOf(Looper.getMainLooper()).idle();
			report();
		}
	}

	/** Starts MainActivity and waits for the server's answer, idling the main looper. */
	static MainActivity start(Intent intent) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Gives the server fetch up to 1200 rounds of 50 ms, 60 seconds in all, while the progress
		// dialog shows, idling the looper each round so work queued for the main thread is
		// handled; with no dialog showing it returns at once.
		for (int i = 0; i < 1200 && activity.pd != null && activity.pd.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** The device loses its connection. */
	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The alarm fires, and the service start that the receiver asks for is carried out. */
	static void alarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Fires the next scheduled alarm's PendingIntent and idles so the broadcast reaches
		// MyReceiver.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records startService, so the service is built and sent a start command
		// here; null means the receiver asked for none.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);
		}
	}

	/** Lets a text app answer the share intent. */
	static void install(String packageName) {
		// Gives the package manager one activity for plain-text ACTION_SEND under this package, so
		// a share has a target to resolve to.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/** The text of the page that the pager shows. */
	static String page(MainActivity activity) throws Exception {
		// The pager keeps neighbouring pages as children too, in no page order, so each child's
		// position is read through the pager's non-public infoForChild and compared with the
		// current item; null when no child matches.
		Method infoForChild = activity.vp.getClass().getDeclaredMethod("infoForChild", View.class);
		infoForChild.setAccessible(true);
		for (int i = 0; i < activity.vp.getChildCount(); i++) {
			View child = activity.vp.getChildAt(i);
			Object info = infoForChild.invoke(activity.vp, child);
			Field position = info.getClass().getDeclaredField("position");
			position.setAccessible(true);
			if (position.getInt(info) == activity.vp.getCurrentItem()) {
				return ((TextView) child.findViewById(R.id.jsontextmessage)).getText().toString();
			}
		}
		return null;
	}

	void report() throws Exception {
		if (activity == null) {
			return;
		}
		if (activity.vp != null) {
			// Pages are printed counting from 1: item 0 of three pages prints page 1 of 3.
			System.out.println("screen: page " + (activity.vp.getCurrentItem() + 1) + " of "
					+ activity.vp.getAdapter().getCount() + ": " + page(activity)
					+ (activity.adBar.getVisibility() == View.VISIBLE ? "" : " (ad bar hidden)"));
		} else {
			System.out.println("screen: no pages");
		}
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			System.out.println("dialog: " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage());
		}
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + " (" + toasts + " so far)");
		}
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		String text = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
		if (text != null && !text.equals(clip)) {
			System.out.println("clipboard: " + (clip = text));
		}
		// Taking the next started activity removes it from the record, so each start prints once;
		// it is read as a share chooser, with the send intent inside EXTRA_INTENT.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("started: " + started.getAction() + " \"" + started.getCharSequenceExtra(Intent.EXTRA_TITLE)
					+ "\": " + shared.getStringExtra(Intent.EXTRA_TEXT) + " to " + shared.getPackage());
		}
		// Only the notification with id 0 is looked at.
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		if (posted != null && posted != notification) {
			notification = posted;
			System.out.println("notification: " + posted.extras.getString(Notification.EXTRA_TITLE) + ": "
					+ posted.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		// logs keeps its place across reports, so each log line is read once; only the two ad tags
		// are printed.
		for (; logs < items.size(); logs++) {
			if (items.get(logs).tag.equals("InterstitialAd") || items.get(logs).tag.equals("Appnext")) {
				System.out.println("ad: " + items.get(logs).msg);
			}
		}
		System.out.println("taps: " + GlobalClass.globalvar);
	}
}
