/*
 * Forwards pixel deliveries to another IntArrayVisitor, then rewrites the delivered ARGB array in
 * place, scaling the colour channels of each pixel whose alpha is not 255 by alpha/255. The
 * delegate receives the unscaled values, while the caller's array holds the scaled ones once apply
 * returns.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;

class UnpremultiplyingPixelWriter implements IntArrayVisitor
{
	private final IntArrayVisitor delegate;

	UnpremultiplyingPixelWriter(IntArrayVisitor delegateWriter)
	{
		this.delegate = delegateWriter;
	}

	@Override
	public final void apply(Rectangle2 areaToSet, int[] partialValue, Point3 previousSize, Point3 newSize)
	{
		long opaquePixel = 4278190080L;//ff_000000
		this.delegate.apply(areaToSet.copy(), partialValue, previousSize.toPoint(), newSize.toPoint());
		for (int idx = 0; idx < partialValue.length; idx++)
		{
			long pixel = partialValue[idx];
			// Only the top byte is tested, so fully opaque pixels are left untouched.
			if ((pixel & 0xff000000L & 0xffffffffL) != 4278190080L)//ff_000000
			{
				partialValue[idx] = unpremultiply(partialValue[idx]);
			}
		}
	}

	public static int unpremultiply(int argbPremultiplied)
	{
		int a = (int)((argbPremultiplied & 0xffffffffL) >> 24);
		int r = (int)((argbPremultiplied & 0xffffffffL) >> 16 & 0xffL);
		int g = (int)((argbPremultiplied & 0xffffffffL) >> 8 & 0xffL);
		int b = argbPremultiplied & 255;

		// Alpha itself is kept; red, green and blue are scaled only when alpha is below 255.
		if (a != 255)
		{
			r = scaleChannel(r, a);
			g = scaleChannel(g, a);
			b = scaleChannel(b, a);
		}

		return (int)((a & 0xffffffffL) << 24 | (r & 0xffffffffL) << 16 | (g & 0xffffffffL) << 8 | b & 0xffffffffL);
	}

	public static int scaleChannel(int channelValue, int alpha)
	{
		// Rounds channelValue*alpha/255 to the nearest integer using shifts instead of a division.
		// Example: 100 and 128 give 12928, and (12928 + 50) >> 8 = 50.
		int val = (channelValue*alpha) + 128;
		return (val + (val >> 8)) >> 8;
	}
}
