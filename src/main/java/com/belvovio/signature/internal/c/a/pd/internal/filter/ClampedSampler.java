/*
 * Reads one pixel from a row-major packed ARGB buffer covering xMin..xMax-1 by yMin..yMax-1,
 * clamping out-of-range coordinates to the nearest edge pixel. It splits the pixel into four
 * channels: the float variant scales them to 0..1 and the int variant keeps 0..255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

public class ClampedSampler implements IPixelSampler
{
	@Override
	public void sample(int x, int y, int xMin, int yMin, int xMax, int yMax, int offset, int[] pixels, float[] alpha, float[] red, float[] green, float[] blue)
	{
		if (x < xMin)
		{
			x = xMin;
		}
		else if (x >= xMax)
		{
			x = xMax - 1;
		}

		if (y < yMin)
		{
			y = yMin;
		}
		else if (y >= yMax)
		{
			y = yMax - 1;
		}

		// With xMin=yMin=0 and xMax=4, a request at x=5, y=1 clamps to x=3 and reads index 3 + 1*4
		// = 7.
		int pixel = pixels[x - xMin + (y - yMin) * (xMax - xMin)];
		alpha[0] = ((pixel >> 24) & 255) / 255.0f;
		red[0] = ((pixel >> 16) & 255) / 255.0f;
		green[0] = ((pixel >> 8) & 255) / 255.0f;
		blue[0] = (pixel & 255) / 255.0f;
	}

	@Override
	public void sample(int x, int y, int xMin, int yMin, int xMax, int yMax, int offset, int[] pixels, int[] alpha, int[] red, int[] green, int[] blue)
	{
		if (x < xMin)
		{
			x = xMin;
		}
		else if (x >= xMax)
		{
			x = xMax - 1;
		}

		if (y < yMin)
		{
			y = yMin;
		}
		else if (y >= yMax)
		{
			y = yMax - 1;
		}

		int pixel = pixels[x - xMin + (y - yMin) * (xMax - xMin)];
		alpha[0] = (pixel >> 24) & 255;
		red[0] = (pixel >> 16) & 255;
		green[0] = (pixel >> 8) & 255;
		blue[0] = pixel & 255;
	}
}
