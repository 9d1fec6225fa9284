/*
 * Adapts a readable target to the strip-decoding callback. Each decodeStrip call asks the target
 * to apply a copy of the bounds, using the stored segment writer as the pixel sink.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing4.Rect2;

public class PixelWriterAdapter implements ContextCloser
{
	private final ReadableTarget target;
	private final IntSegmentWriter palette;

	public PixelWriterAdapter(ReadableTarget target, IntSegmentWriter palette)
	{
		this.target = target;
		this.palette = palette;
	}

	public final void decodeStrip(Rect2 bounds)
	{
		target.apply(bounds.copy(), palette);
	}
}
