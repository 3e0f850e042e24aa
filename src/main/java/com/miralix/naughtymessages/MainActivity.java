/*
 * Shows short text messages one per page in a ViewPager, taking them from an HTTP endpoint when a
 * connection is reported and otherwise from the local DBAdapter store. The online path is
 * asynchronous: getData starts the request, and dataResponseHandler stores each new message, fills
 * jokesDatas and only then wires the pager and buttons, falling back to getdata on failure. The
 * offline path does the same wiring directly in onCreate. jokesDatas is the single list that the
 * adapter, navigation, share and copy all index by the pager's current item, and every tap passes
 * through counterdisplay, which paces ads through GlobalClass.globalvar.
 */
package com.miralix.naughtymessages;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.example.jsonobject.JokesData;
import com.example.jsonobject.JokesInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {

	ViewPager vp;
	JokesData jokesData;
	TextView sms;
	ImageButton nextbtn, previousbtn, sharetext, copybtn;
	ProgressDialog pd;
	/**
	 * Shared by the adapter and every listener; it only ever grows, because nothing here removes
	 * entries.
	 */
	ArrayList<JokesData> jokesDatas = new ArrayList<JokesData>();
	String url = "http://content-server.example/lwp/index.php/c_sms_api_samsung/get_quote_love_hot";
	Boolean isInternetPresent = false;
	FrameLayout adBar;
	ConnectionDetector cd;
	LayoutInflater inflater;
	/**
	 * Written only by the previous button when it wraps to the last page.
	 */
	int currentindex = 0;
	private PendingIntent pendingIntent;
	private InterstitialAd interstitialAds;
	Appnext appnext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// nextInt(3) yields 0, 1 or 2, so an interstitial is requested on two launches out of
		// three.
		Random random = new Random();
		if (random.nextInt(3) != 2) {
			interstitial();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sms = findViewById(R.id.jsontext);
		nextbtn = findViewById(R.id.nextbtn);
		previousbtn = findViewById(R.id.backbtn);
		sharetext = findViewById(R.id.share);
		copybtn = findViewById(R.id.copybtn);
		adBar = findViewById(R.id.addbar);

		// first notification 8 hours from now, then every 8 hours
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 8);
		// 1000 * 60 * 60 * 8 is 28,800,000 ms, which fits in an int before being widened to long.
		startAlarmService(cal, 1000 * 60 * 60 * 8);

		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
		// When connected, the pager and buttons are set up later, in dataResponseHandler.onSuccess
		// or onFailure, not here.
		if (isInternetPresent) {

			getData();

		} else {
			DBAdapter dba = new DBAdapter(this);
			try {
				dba.open();
				// Columns 1 to 4 are read in the same order insertContact receives them; column 0
				// is not read.
				Cursor cursor = dba.getAllContacts();
				if (cursor.moveToFirst()) {
					do {
						jokesData = new JokesData();
						jokesData.id = cursor.getString(1);
						jokesData.cat_id = cursor.getString(2);
						jokesData.category = cursor.getString(3);
						jokesData.jokes = cursor.getString(4);
						jokesDatas.add(jokesData);
					} while (cursor.moveToNext());
					Log.e("size of arraylist", "" + jokesDatas.size());
					inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					vp = findViewById(R.id.viewPager);
					vp.setAdapter(new MyPagesAdapter());
					// Returning false lets the ViewPager still handle the swipe, while each finger
					// lift counts as one tap for counterdisplay.
					vp.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								Log.e("counter", "viewpager");
								counterdisplay();

							}
							return false;
						}
					});

					// These extras come from the notification posted by MyAlarmService. The text
					// overwrites the jokes field of jokesData, which here is the last row read,
					// and the index picks the page. If parseInt throws, the catch below ends setup
					// before any button listener is set.
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						if (extras.containsKey("NotificationMessage")) {
							jokesData.jokes = extras
									.getString("NotificationMessage");
							String index = extras.getString("index");
							Log.e("notification msg", "" + jokesData.jokes);
							vp.setCurrentItem(Integer.parseInt(index), true);
						} 
					}
					nextbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							counterdisplay();
							// The bar stays hidden until the freshly loaded banner signals back
							// through bannerHandler.
							adBar.setVisibility(View.GONE);
							LoadBannerAd(adBar);
							// The pager wraps around: with 5 messages, next from page 4 goes to
							// page 0, and previous from page 0 goes to page 4.
							if (vp.getCurrentItem() < jokesDatas.size() - 1) {
								Log.e("currentposition", "" + vp.getCurrentItem());
								vp.setCurrentItem(getItem(+1), true);
							} else {
								vp.setCurrentItem(0, true);
							}

						}
					});

					previousbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							counterdisplay();
							adBar.setVisibility(View.GONE);
							LoadBannerAd(adBar);
							if (vp.getCurrentItem() > 0) {
								vp.setCurrentItem(getItem(-1), true);
							} else {
								currentindex = jokesDatas.size() - 1;
								vp.setCurrentItem(currentindex, true);
							}

						}

					});
					sharetext.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							counterdisplay();

							Intent sharingIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							// Shares the text of the page currently shown, through the system
							// chooser.
							String sharesms = jokesDatas.get(vp.getCurrentItem()).jokes;							
							sharingIntent.putExtra(Intent.EXTRA_TEXT, sharesms);
							startActivity(Intent.createChooser(sharingIntent,
									"Share via"));
						}
					});
					copybtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							counterdisplay();
							Toast.makeText(MainActivity.this, "copy" , Toast.LENGTH_SHORT).show();
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// The empty-string prefix turns a null message into the text "null"
							// rather than passing null.
							ClipData clip = ClipData
									.newPlainText("label", ""+jokesDatas.get(vp.getCurrentItem()).jokes);
							clipboard.setPrimaryClip(clip);
						}
					});
				} else {
					// nothing cached offline: ask for a connection and close
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
					alt_bld.setMessage(Html.fromHtml("<center>please connect to internet....</center>"));
					alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle("SMS");
					alert.setIcon(R.drawable.alerticsdasdon);
					alert.show();
				}
				// Both branches reach this point, so the cursor and database close whether rows
				// were found or not.
				cursor.close();
				dba.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Each call replaces the AdView in the frame. The bar is shown again only when a message with
	 * what == 121 arrives through the handler.
	 */
	private void LoadBannerAd(FrameLayout frame) {
		// A new Handler is made for each banner. It is handed to BannerAdListner, and any message
		// with what == 121 makes the bar visible again.
		bannerHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 121) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		// The old AdView is destroyed before the frame is cleared, so the frame only ever holds
		// the newest banner.
		if (adView != null) {
			adView.destroy();
		}
		frame.removeAllViews();
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(this,bannerHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		frame.addView(adView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		System.out.println("admob called");
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The trailing true and false make the dialog indeterminate and not cancelable; it is
		// dismissed in onFinish and in onFailure.
		pd = ProgressDialog.show(MainActivity.this, "", "Loading...", true,
				false);
		AsyncHttpClient client = new AsyncHttpClient();
		// 60000 ms gives the request 60 seconds before it fails into onFailure.
		client.setTimeout(60000);
		client.get(url, params, new dataResponseHandler());

	}

	/**
	 * Receives the HTTP result on the main thread and builds the whole UI once data is in
	 * jokesDatas.
	 */
	class dataResponseHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Type type = new TypeToken<JokesInfo>() {
			}.getType();
			Log.e("response", content);
			// Gson maps the body onto JokesInfo, whose jokeslist entries carry Id, Cat_Id,
			// Category and Jokes.
			JokesInfo jokesInfo = new Gson().fromJson(content, type);
			for (int i = 0; i < jokesInfo.jokeslist.size(); i++) {
				jokesData = new JokesData();
				jokesData.id = jokesInfo.jokeslist.get(i).Id;
				jokesData.cat_id = jokesInfo.jokeslist.get(i).Cat_Id;
				jokesData.category = jokesInfo.jokeslist.get(i).Category;
				jokesData.jokes = jokesInfo.jokeslist.get(i).Jokes;
				// store in the local database unless it is already there
				DBAdapter dba = new DBAdapter(getApplicationContext());
				try {
					dba.open();
					// getContact looks the id up first, so a message that is already stored is not
					// inserted again, while a new id is inserted.
					Cursor cursor1 = dba.getContact(jokesData.id);
					if (cursor1.moveToFirst()) {
						Log.e("message", "data is already exists in database");
						dba.close();
					} else {
						dba.open();
						Log.e("database", "data insert method");
						dba.insertContact(jokesData.id, jokesData.cat_id,
								jokesData.category, jokesData.jokes);
						dba.close();
					}
					cursor1.close();
					dba.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Each message is added to the list whether or not it was already stored, so the
				// pages follow the server's order.
				jokesDatas.add(jokesData);
			}
			for (int a = 0; a < jokesDatas.size(); a++) {

				Log.e("id", "" + jokesDatas.get(a).id);
				Log.e("jokes", "" + jokesDatas.get(a).jokes);
				Log.e("hello", "hi");
			}
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vp = findViewById(R.id.viewPager);
			vp.setAdapter(new MyPagesAdapter());
			vp.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.e("counter", "viewpager");
						counterdisplay();
					}
					return false;
				}
			});

			// Same handling as in the offline path, but parseInt is not inside a try here, so the
			// index must be a decimal string; MyAlarmService always writes it that way.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// checking whether it has something named "NotificationMessage"
				if (extras.containsKey("NotificationMessage")) {
					// returns the value of NotificationMessage
					jokesData.jokes = extras.getString("NotificationMessage");
					String index = extras.getString("index");
					Log.e("notification msg", "" + jokesData.jokes);
					vp.setCurrentItem(Integer.parseInt(index), true);
				}
			} 
			nextbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					counterdisplay();
					adBar.setVisibility(View.GONE);
					LoadBannerAd(adBar);
					if (vp.getCurrentItem() < jokesDatas.size() - 1) {
						Log.e("currentposition", "" + vp.getCurrentItem());
						vp.setCurrentItem(getItem(+1), true);
					} else {
						vp.setCurrentItem(0, true);
					}

				}
			});

			// Unlike the next button, this listener leaves the banner bar as it is.
			previousbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					counterdisplay();
					if (vp.getCurrentItem() > 0) {
						vp.setCurrentItem(getItem(-1), true);
					} else {
						currentindex = jokesDatas.size() - 1;
						vp.setCurrentItem(currentindex, true);
					}

				}

			});
			sharetext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					counterdisplay();
					// share to every text target except Facebook
					List<Intent> targetShareIntents = new ArrayList<Intent>();
				    Intent shareIntent = new Intent();
				    shareIntent.setAction(Intent.ACTION_SEND);
				    shareIntent.setType("text/plain");
				    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
				    for (ResolveInfo resInfo : resInfos) {
				        String packageName = resInfo.activityInfo.packageName;
				        Log.i("Package Name", packageName);
				        if (packageName.contains("com.facebook.katana") ) {
				            continue;
				        }
				        Intent intent = new Intent();
				        intent.setAction(Intent.ACTION_SEND);
				        intent.setType("text/plain");
				        String sharesms = jokesDatas.get(vp.getCurrentItem()).jokes;	
				        intent.putExtra(Intent.EXTRA_TEXT, sharesms);
				        intent.setPackage(packageName);
				        targetShareIntents.add(intent);
				    }
				    if (targetShareIntents.isEmpty()) {
				        return;
				    }
				    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
				    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
				    startActivity(chooserIntent);
				}
			});
			copybtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					counterdisplay();
					Toast.makeText(MainActivity.this, "copy" , Toast.LENGTH_SHORT).show();
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData
							.newPlainText("label", ""+jokesDatas.get(vp.getCurrentItem()).jokes);
					clipboard.setPrimaryClip(clip);
				}
			});

		}

		@Override
		public void onFinish() {
			super.onFinish();
			pd.dismiss();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.e("failure", "data loading fail");
			super.onFailure(error, content);
			pd.dismiss();
			// fall back to the stored messages, paged as an empty server list pages them
			if (!getdata().isEmpty()) {
				onSuccess("{\"jokeslist\":[]}");
			}
		}

	}
	
	
	/**
	 * Appends every stored row to the field jokesDatas rather than to a new list, and returns that
	 * same list. Each call therefore adds all rows again. If an exception occurs, the list holds
	 * whatever was added before it.
	 */
	public ArrayList<JokesData> getdata() {
		DBAdapter dba = new DBAdapter(this);
		try {
			dba.open();
			Cursor cursor = dba.getAllContacts();
			if (cursor.moveToFirst()) {
				do {
					jokesData = new JokesData();
					jokesData.id = cursor.getString(1);
					jokesData.cat_id = cursor.getString(2);
					jokesData.category = cursor.getString(3);
					jokesData.jokes = cursor.getString(4);
					jokesDatas.add(jokesData);
				} while (cursor.moveToNext());
				cursor.close();
				dba.close();

			} else {
				cursor.close();
				dba.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jokesDatas;
	}
	
	/**
	 * Makes one page per entry of jokesDatas; getCount reads the list size live, so the count
	 * follows whatever has been added.
	 */
	class MyPagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return jokesDatas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.textpage_main, null);
			// A message of length 0 leaves the page's TextView as the layout defines it.
			if (jokesDatas.get(position).jokes.length() != 0) {
				TextView nametext = view.findViewById(R.id.jsontextmessage);
				nametext.setText(jokesDatas.get(position).jokes);
			}

			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Returns the page offset from the current one, for example current 3 with i = -1 gives 2; the
	 * callers bounds-check before using it.
	 */
	private int getItem(int i) {
		return vp.getCurrentItem() + i;
	}
	
	/**
	 * The two checks are separate, so at 5 only the interstitial runs, while at 10, 20 and so on
	 * the Appnext bubble is also tried.
	 */
	public void counterdisplay() {
		GlobalClass.globalvar++;
		Log.e("counter value",""+GlobalClass.globalvar);
		if ((GlobalClass.globalvar % 10)==0) {
			appnext();
		}if ((GlobalClass.globalvar % 5)==0){	
			interstitial();
			}
	}
	public void appnext(){	
		Random random=new Random();
		// Only a draw of 2 shows the bubble, which is one call in three.
		int i = random.nextInt(3); 
		if(i==2){
			Appnext appnext = new Appnext(MainActivity.this);
			appnext.setAppID(getString(R.string.app_next));
			appnext.showBubble();
		}
	}
	public void interstitial(){
		// A new interstitial is made on each call and is shown as soon as it finishes loading, not
		// held for later.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(R.string.full_id));
		interstitialAds.loadAd(new AdRequest.Builder().build());
		interstitialAds.setAdListener(new ToastAdListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAds.isLoaded()) {
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				
			}
		});
	}
	Handler bannerHandler;
	AdView adView;
	
	 public void startAlarmService(Calendar calendar, long repeatInterval) {
	        Intent myIntent = new Intent(this, MyReceiver.class);
	        // Request code 0 and the same explicit intent give the same PendingIntent on every
	        // launch, so the repeating alarm is replaced rather than duplicated.
	        pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
	        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	        // RTC fires at wall-clock time but does not wake a sleeping device; the first
	        // broadcast is at the calendar time, then one every repeatInterval ms.
	        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), repeatInterval, pendingIntent);
	    }

}
