package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.NumberText;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * NumberFormatter class formats float, double and integer numbers as text
 * 
 */
public class NumberFormatter {
	
	/**
	 * Formats double number rounded to 3 digits after the point
	 * 
	 * @param value the number to format
	 * @return the formatted number
	 */
	public static String format(double value) {
		// Rounds to three decimals first, so 1.23456 is formatted as 1.235.
		return NumberText.format(MathUtil.round(value, 3));
	}

	/**
	 * Formats integer number
	 * 
	 * @param value
	 *            the number to format
	 * @return the formatted number
	 */
	public static String format(int value) {
		return NumberText.format(value);
	}
	
	/**
	 * Formats float number after rounding it
	 * 
	 * @param value the number to format
	 * @return the formatted number
	 */
	public static String format(float value) {
		// Floats go through roundFloat, not the three-decimal rounding of the double overload.
		return NumberText.format(MathUtil.roundFloat(value));
	}
}
