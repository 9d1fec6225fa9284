package com.belvovio.signature.internal.pixels2;

/**
	Holds the resource counter and the enabled flag of resource tracking.
*/
public class ResourceConfig {
	/**
	 * Both fields are only read in this class; enabled starts false.
	 */
	private static int count;
	private static boolean enabled = false;
	
	/**
		Gets the resource counter
	*/
	public static int getCount() {
		return count;
	}
	
	/**
		Gets a value indicating whether this configuration is enabled.
	*/
	public static boolean isEnabled() {
		return enabled;
	}
}
