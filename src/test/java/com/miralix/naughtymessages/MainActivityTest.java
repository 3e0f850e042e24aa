/*
 * Checks the app end to end under Robolectric: each test starts MainActivity through Launch.start,
 * acts through its buttons, pager and services, and asserts what a user would see. One content
 * server, started once for the class, answers every online launch with MESSAGES. store writes rows
 * straight into the app's database, so offline launches and the alarm service have messages to
 * read. reset zeroes the static tap counter before each test.
 */
package com.miralix.naughtymessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the app does, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Three messages with Id 1 to 3 under two categories; the keys are the field names of
	 * JokesInfo.Entry, so the fetch pages first, second and third.
	 */
	static final String MESSAGES = "{\"jokeslist\":[{\"Id\":\"1\",\"Cat_Id\":\"7\",\"Category\":\"Love\",\"Jokes\":\"first\"},"
			+ "{\"Id\":\"2\",\"Cat_Id\":\"7\",\"Category\":\"Love\",\"Jokes\":\"second\"},"
			+ "{\"Id\":\"3\",\"Cat_Id\":\"7\",\"Category\":\"Hot\",\"Jokes\":\"third\"}]}";
	static HttpServer server;
	Context app;

	@BeforeClass
	public static void serve() throws Exception {
		// Binds port 80; stop frees it after the last test.
		server = ContentServer.start(MESSAGES);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// globalvar is static, so without this the taps of one test would add to the next test's
		// count.
		GlobalClass.globalvar = 0;
	}

	MainActivity launch() throws Exception {
		return Launch.start(new Intent(app, MainActivity.class));
	}

	void store(String id, String message) {
		// Opened before inserting, since insertContact uses the database that open sets; every
		// stored row gets cat_id 7 and category Love.
		DBAdapter dba = new DBAdapter(app).open();
		dba.insertContact(id, "7", "Love", message);
		dba.close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineLaunchPagesAndStoresServerMessagesOnce() throws Exception {
		MainActivity activity = launch();
		assertEquals(3, activity.vp.getAdapter().getCount());
		assertEquals("first", Launch.page(activity));

		// a second launch stores nothing twice; getdata appends the three stored rows
		List<String> messages = new ArrayList<String>();
		for (com.example.jsonobject.JokesData data : launch().getdata()) {
			messages.add(data.jokes);
		}
		// Three from the server plus three stored: had the second launch stored them again, this
		// list would hold nine.
		assertEquals(List.of("first", "second", "third", "first", "second", "third"), messages);

		// the server fails: the stored messages are paged
		server.stop(0);
		// With the content server stopped, this one takes port 80 and answers every path with
		// status 500 and no body, so the fetch fails while the device still counts as connected.
		HttpServer failing = HttpServer.create(new InetSocketAddress(80), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			activity = launch();
			assertEquals(3, activity.vp.getAdapter().getCount());
			assertEquals("first", Launch.page(activity));
		} finally {
			failing.stop(0);
			// Restarted in finally so later tests get MESSAGES even when an assertion above fails.
			server = ContentServer.start(MESSAGES);
		}
	}

	@Test
	public void offlineLaunchAsksToConnectElseShowsStoredMessages() throws Exception {
		// With no active network the test expects a dialog whose positive button finishes the
		// activity.
		Launch.offline();
		MainActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SMS", shadowOf(dialog).getTitle());
		assertEquals("please connect to internet....", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		store("8", "kept");
		store("9", "stored");
		activity = launch();
		// Rows are paged in insert order: kept, stored first, is page 0 of two.
		assertEquals("kept", Launch.page(activity));
		activity.previousbtn.performClick();
		// Back from page 0 wraps to the last page, index 1; next from there wraps to 0.
		assertEquals(1, activity.vp.getCurrentItem());
		activity.nextbtn.performClick();
		assertEquals(0, activity.vp.getCurrentItem());
		activity.sharetext.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("kept", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nextAndBackWrapAndCountTaps() throws Exception {
		MainActivity activity = launch();
		activity.previousbtn.performClick();
		// With three pages, back from 0 wraps to 2 and next from 2 wraps to 0; three taps make the
		// count 3.
		assertEquals(2, activity.vp.getCurrentItem());
		activity.nextbtn.performClick();
		assertEquals(0, activity.vp.getCurrentItem());
		activity.nextbtn.performClick();
		assertEquals(1, activity.vp.getCurrentItem());
		assertEquals(3, GlobalClass.globalvar);
	}

	@Test
	public void shareLeavesOutFacebook() throws Exception {
		// Two plain-text share targets are installed; the shared intent is expected to go to the
		// text app only, with no further choices added.
		Launch.install("com.facebook.katana");
		Launch.install("com.android.mms");
		MainActivity activity = launch();
		activity.nextbtn.performClick();
		activity.sharetext.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.mms", shared.getPackage());
		assertEquals("second", shared.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		// One next and one share make two taps.
		assertEquals(2, GlobalClass.globalvar);
	}

	@Test
	public void copyPutsMessageOnClipboard() throws Exception {
		MainActivity activity = launch();
		activity.copybtn.performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("copy", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextHidesAdBarUntilBannerLoads() throws Exception {
		MainActivity activity = launch();
		activity.nextbtn.performClick();
		// Next hides the ad bar at once; it shows again only after idling, when the banner's load
		// callback runs and its 121 message is handled.
		assertEquals(View.GONE, activity.adBar.getVisibility());
		idle();
		assertEquals(View.VISIBLE, activity.adBar.getVisibility());
		// the new banner takes the old one's place
		activity.nextbtn.performClick();
		assertEquals(1, activity.adBar.getChildCount());
	}

	@Test
	public void fifthTapLoadsInterstitial() throws Exception {
		MainActivity activity = launch();
		for (int i = 0; i < 4; i++) {
			activity.nextbtn.performClick();
		}
		idle();
		// Counted after the first four taps and the idle that runs their pending callbacks, so the
		// one toast more comes from the fifth tap alone.
		int toasts = ShadowToast.shownToastCount();
		activity.nextbtn.performClick();
		idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("onAdLoaded()", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmPostsStoredMessageEveryEightHours() throws Exception {
		Launch.offline();
		launch();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		// Eight hours: 8 × 60 × 60 × 1000 = 28,800,000 ms.
		assertEquals(8 * 60 * 60 * 1000, alarm.interval);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Launch.alarm();
		// An empty store posts no notification.
		assertNull(shadowOf(nm).getNotification(0));

		store("9", "stored");
		Launch.alarm();
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("Naughty Messages", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("stored", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("stored", open.getStringExtra("NotificationMessage"));
		// The notification carries the row's text and its index as strings, here 0 for the only
		// row.
		assertEquals("0", open.getStringExtra("index"));

		// the service lives on between alarms and reads the one row once each time
		MyAlarmService service = Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1).startCommand(0, 2).get();
		assertEquals(1, service.jokesDatas.size());
	}

	@Test
	public void notificationOpensItsPage() throws Exception {
		Intent intent = new Intent(app, MainActivity.class).putExtra("NotificationMessage", "note").putExtra("index", "1");
		MainActivity activity = Launch.start(intent);
		// The index extra, a string, picks the current page, and the text is expected at position
		// 2 of jokesDatas.
		assertEquals(1, activity.vp.getCurrentItem());
		assertEquals("note", activity.jokesDatas.get(2).jokes);
	}

	@Test
	public void displayMessageReachesRegisteredReceiver() {
		List<String> received = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
			}
		}, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		// displayMessage sends a broadcast; idling delivers it to the receiver registered above.
		CommonUtilities.displayMessage(app, "hello");
		idle();
		assertEquals(List.of("hello"), received);
	}
}
