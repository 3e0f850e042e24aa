package com.miralix.naughtymessages;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells MainActivity's handler, with message 121, that the banner has loaded, so that the ad bar
 * shows again.
 */
public class BannerAdListner extends AdListener {
	Handler handler;

	public BannerAdListner(Context context, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAdLoaded() {
		handler.sendEmptyMessage(121);
	}
}
