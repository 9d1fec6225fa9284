package com.belvovio.signature.internal.c.a.d;

/**
 * Possible values for the WalkPreference parameter of GlueSettings: alignment
 * direction and orientation as a connection point is dragged from a shape by
 * using the dynamic connector.
 */

public final class WalkPreferenceValue 
{
	
	/**
	 *  Side-to-side connections
	 */
	public static final int SIDE_TO_SIDE_CONNECTIONS = 0;
		
	
	/**
	 *  Top-to-side or bottom-to-side connections
	 */
	public static final int TOP_TO_SIDE_OR_BOTTOM_TO_SIDE_CONNECTIONS = 1;
		
	
	/**
	 *  Side-to-top or side-to-bottom connections
	 */
	public static final int SIDE_TO_TOP_OR_SIDE_TO_BOTTOM_CONNECTIONS = 2;
		
	
	/**
	 *  Top-to-bottom connections
	 */
	public static final int TOP_TO_BOTTOM_CONNECTIONS = 3;
		
	
	/**
	 *  Undefined.
	 */
	public static final int UNDEFINED = -2147483648;
		
	
	/**
	 * Valid values run 0 to 3. UNDEFINED is Integer.MIN_VALUE, the marker WalkPreference.isDefault
	 * tests for.
	 */
	private WalkPreferenceValue() { }

}
