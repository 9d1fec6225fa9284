package com.belvovio.signature.internal.c.a.d;

/**
 * Constant values for DisplayModeSmartTagDef
 * 
 */
public final class DisplayModeSmartTagDefValue {

	/**
	 * The smart tag is not displayed.
	 */
	public static final int MOUSE_IS_PAUSED = 0;
	
	/**
	 * The smart tag is displayed.
	 */
	public static final int SHAPE_IS_SELECTED = 1;

	/**
	 * The smart tag is under cursor shape or over shape layer.
	 */
	public static final int ALL_TIME = 2;

	/**
	 * The smart tag displays is undefined.
	 */
	public static final int UNDEFINED = Integer.MIN_VALUE;
	
	
	/**
	 * Private so the class only holds constants; UNDEFINED is Integer.MIN_VALUE, outside the real
	 * codes 0 to 2.
	 */
	private DisplayModeSmartTagDefValue()
	{
		super();
	}
	
}
