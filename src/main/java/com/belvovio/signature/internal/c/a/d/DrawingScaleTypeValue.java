package com.belvovio.signature.internal.c.a.d;

/**
 * Constant values for DrawingScaleType
 * 
 * value of drawing scale
 */
public final class DrawingScaleTypeValue {

	/**
	 * No scale is specified.
	 */
	public static final int NO_SCALE = 0;
	
	/**
	 * An architectural scale is specified.
	 */
	public static final int ARCHITECTURAL_SCALE = 1;

	/**
	 * A civil engineering scale is specified.
	 */
	public static final int CIVIL_ENGINEERING_SCALE = 2;

	/**
	 * A custom scale is specified.
	 */
	public static final int CUSTOM_SCALE = 3;

	/**
	 * A metric scale is specified.
	 */
	public static final int METRIC_SCALE = 4;

	/**
	 * A mechanical engineering scale is specified.
	 */
	public static final int MECHANICAL_ENGINEERING_SCALE = 5;

	/**
	 * Drawing size type is undefined.
	 */
	public static final int UNDEFINED = Integer.MIN_VALUE;

	/**
	 * Private so the class only holds constants; UNDEFINED is Integer.MIN_VALUE, outside the real
	 * codes 0 to 5.
	 */
	private DrawingScaleTypeValue() {
		super();
	}

}
