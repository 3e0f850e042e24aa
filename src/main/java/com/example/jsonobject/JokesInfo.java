package com.example.jsonobject;

import java.util.ArrayList;

/**
 * The content server's answer as Gson reads it. The field names are the JSON's keys.
 */
public class JokesInfo {
	public ArrayList<Entry> jokeslist;

	public static class Entry {
		public String Id;
		public String Cat_Id;
		public String Category;
		public String Jokes;
	}
}
