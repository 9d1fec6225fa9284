/*
 * Single conversion step between two ColorSpaceType values over byte arrays, with several index
 * and count arguments, returning an int.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;

public interface PixelConverter
{
	int convert(ColorSpaceType colorType, byte[] indexedPixel, int count, int indexPosition, int num,
			int indexColor, ColorSpaceType colorTypeTo, byte[] colorFrom, int indexColorFrom);
}
