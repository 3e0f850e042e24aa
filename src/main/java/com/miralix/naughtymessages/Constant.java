/*
 * Holds process-wide values in public static fields, so any class can read or write them without
 * an instance. The values are not saved anywhere: they last only as long as the process, and each
 * starts at its initializer on a fresh start.
 */
package com.miralix.naughtymessages;

public class Constant {
	public static String IMAGES_NEWEST[];
	public static String IMAGES_POPULAR[];
	public static String IMAGES_MDOWNLOAD[];

	public static String image_message;
	public static String[] listMenu = new String[] { "Download List",
			"About us" };
	public static String width = null;
	public static String Position = null;
	public static String imageName = null;
	public static String result = null;

	/**
	 * Key strings for passing an image list and a position through Intent extras.
	 */
	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	// User name for registration
	public static String name = "";
	public static String email = "";
	public static String package_name = "";
	public static String track_country = "";
	public static String DeviceId = "";

	public static int pos = 0;

	public static int totalClick = 0;

	// for screen sizes
	public static int screenWidth = 0;
	public static int screenHeight = 0;
}
