/*
 * Holds one static counter that MainActivity.counterdisplay increments on every tap.
 */
package com.miralix.naughtymessages;

import android.app.Application;

public class GlobalClass extends Application {
		public static int globalvar = 0;	
}
