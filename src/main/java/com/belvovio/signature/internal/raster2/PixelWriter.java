/*
 * Adapts a ContextApplier to the IntSegmentWriter callback. It forwards a copy of the area
 * together with the colors array, and ignores the min and max points.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ContextApplier;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public class PixelWriter implements IntSegmentWriter
{
	private final ContextApplier writer;

	public PixelWriter(ContextApplier writer)
	{
		this.writer = writer;
	}

	public final void write(Rect2 area, int[] colors, IntPoint min, IntPoint max)
	{
		writer.apply(area.copy(), colors);
	}
}
