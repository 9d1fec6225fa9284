/*
 * Declares an integer-backed enumeration of color space kinds whose six named constants, Grayscale
 * through Ycck, map to the values 0 to 5.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.ms.System.Enum;

/**
 * Represents the color space kind.
 */
public final class ColorSpaceKind extends Enum
{

  private ColorSpaceKind() {}
  
  static {
	register(new EnumInfo(ColorSpaceKind.class, Integer.class) {
		{
			addConstant("Grayscale", 0L);	
			addConstant("Bgr", 1L);
			addConstant("Rgb", 2L);
			addConstant("YCbCr", 3L);
			addConstant("Cmyk", 4L);
			addConstant("Ycck", 5L);			
		}
	});
  }
}
