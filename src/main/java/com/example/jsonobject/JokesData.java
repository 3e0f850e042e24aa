package com.example.jsonobject;

/**
 * One message as the app pages, stores and shares it.
 */
public class JokesData {
	public String id;
	public String cat_id;
	public String category;
	public String jokes;
}
