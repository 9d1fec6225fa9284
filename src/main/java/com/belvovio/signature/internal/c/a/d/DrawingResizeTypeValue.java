package com.belvovio.signature.internal.c.a.d;

/**
 * Constant values for DrawingResizeType
 * 
 */
public final class DrawingResizeTypeValue {

	/**
	 * The drawing scale value will be change or left the same depending on the drawing scale type of the page.
	 */
	public static final int DEPENDS_ON_DRAWING_SIZE_TYPE = 0;
	
	/**
	 * The drowing scale value will be changed automatically.
	 */
	public static final int AUTOMATICALLY = 1;

	/**
	 * The drowing scale value will be left the same.
	 */
	public static final int NOT_AUTOMATICALLY = 2;

	/**
	 * The drawing resize type is undefined.
	 */
	public static final int UNDEFINED = Integer.MIN_VALUE;
	
	
	/**
	 * Private so the class only holds constants; UNDEFINED is Integer.MIN_VALUE, outside the real
	 * codes 0 to 2.
	 */
	private DrawingResizeTypeValue()
	{
		super();
	}
}
