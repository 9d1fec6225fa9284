package com.belvovio.signature.internal.c.a.d;

/**
 * Constant values for DisplayMode
 * 
 */
public final class DisplayModeValue {

	/**
	 * Hides shape text.
	 */
	public static final int HIDES_SHAPE_TEXT = 0;
	
	/**
	 * Displays parent layer behind all child member shapes.
	 */
	public static final int DISPLAYS_SHAPE_BEHIND_MEMBER_SHAPES = 1;

	/**
	 * Displays parent layer in front of all child member shapes.
	 */
	public static final int DISPLAYS_SHAPE_FRONT_MEMBER_SHAPES = 2;

	/**
	 * The shapes is undefined.
	 */
	public static final int UNDEFINED = Integer.MIN_VALUE;
	
	
	/**
	 * Private so the class only holds constants; UNDEFINED is Integer.MIN_VALUE, outside the real
	 * codes 0 to 2.
	 */
	private DisplayModeValue()
	{
		super();
	}
	
}
