/*
 * Feeds a region of an image to a writer: each process overload wraps the inherited element and
 * the destination in an adapter and hands it, with the region's bounds, to RegionProcessor2.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;

public final class PixelDrawer extends ImageDataHolder
{
	public PixelDrawer(RasterImageBase image, ReadableTarget source)
	{
		super(image, source);
	}
	
    @Override
	void process(Rect2 settings, IntSegmentWriter writeTo)
	{
		PixelWriterAdapter writer = new PixelWriterAdapter(this.element, writeTo);
		RegionProcessor2.process(settings.getBounds(), writer);
	}
	
    @Override
	void process(Rect2 settings, ContextState bytesWriteInfo, ResultSink writeTo)
	{
		// The raw-byte path also carries the context state into its adapter, which the int path
		// has no argument for.
		LoadHandler writer = new LoadHandler(this.element, writeTo, bytesWriteInfo);
		RegionProcessor2.process(settings.getBounds(), writer);
	}
}
