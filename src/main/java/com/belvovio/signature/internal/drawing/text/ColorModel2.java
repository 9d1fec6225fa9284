/*
 * Enumerates color models; cloneValues returns a fresh copy of the values array.
 */
package com.belvovio.signature.internal.drawing.text;

public enum ColorModel2 {
	Grayscale,
	Bgr,
	Rgb,

	YCbCr,
	Cmyk,

	Ycck,
	CieLab;
	
	public static ColorModel2[] cloneValues()
	{
		return ColorModel2.values().clone();
	}
}
