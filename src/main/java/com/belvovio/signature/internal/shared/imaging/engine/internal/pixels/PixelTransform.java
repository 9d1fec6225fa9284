package com.belvovio.signature.internal.shared.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Defines pixel transformation functionality.
 **/
public interface PixelTransform
{
	/**
	 * Performs pixel transformation.
	 * 
	 * @param pixels
	 *            The source pixels.
	 * @param transformRect
	 *            The transformation rectangle.
	 * @param tileStream
	 *            The tile stream.
	 * @param fillSettings
	 *            The fill settings.
	 **/
	void transform(int[] pixels, Rect2 transformRect, AsyncStream tileStream, FillSettings fillSettings);
}
