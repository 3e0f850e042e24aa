// Stand-in for the Appnext SDK: it can't be had here. showBubble only logs.
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class Appnext {

	public Appnext(Context context) {
	}

	public void setAppID(String appID) {
	}

	public void showBubble() {
		Log.i("Appnext", "showing the Appnext bubble");
	}
}
