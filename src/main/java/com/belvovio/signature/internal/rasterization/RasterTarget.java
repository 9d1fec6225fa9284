/*
 * Pixel sink that reports its size and accepts channel writes with or without coordinates.
 */
package com.belvovio.signature.internal.rasterization;

public interface RasterTarget
{
	int getWidth();

	int getHeight();

	void writePixel(int x, int y, int r, int g, int b, int a);

	void writeChannels(int r, int g, int b, int a);
}
