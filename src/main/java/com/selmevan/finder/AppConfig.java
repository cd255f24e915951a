package com.selmevan.finder;

/**
 * App-wide state that the screens read and set.
 */
public final class AppConfig {
	// picks the dark dialog style R.style.k over the light R.style.b
	public static boolean darkTheme;
	// the request code of the last result a dialog sent
	public static int requestCode;

	/**
	 * Holds only static fields, so no instance is ever made.
	 */
	private AppConfig() {}
}
