package com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.core.engine.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.imaging.core.engine.codec.render.FrameCanvas;

import java.util.Iterator;

/**
 * Serves the pixels of a FrameCanvas to pixel consumers, as an image source that is never
 * animated. Both row methods walk the segments of the canvas surface inside the requested area.
 * Each segment is handed on with its region, its top-left corner and its right-bottom corner.
 * writeRows passes the packed int pixels, while writeIndexedRows first splits each pixel into four
 * bytes. The iterator is disposed in a finally block whether or not a consumer throws.
 */
public class WebPFrameWriter extends DisposableBase implements ImageSource
{
	// fields
	private FrameCanvas writer;

	@Override
	public final boolean isAnimated()
	{
		return false;
	}

	@Override
	public final RawDataSettings2 getUnsupported()
	{
		throw new NotSupportedException3();
	}

	public final boolean isEmpty()
	{
		// Reports whether the canvas is transparent; Frame.hasAlpha uses this as its alpha flag
		// when this writer is its source.
		return writer.isTransparent();
	}

	@Override
	public final void writeRows(Rectangle2 area, PixelFilter consumer)
	{
		// The area is copied before viewing, so nothing viewArea does reaches the caller's
		// rectangle.
		Iterator<? extends BufferSegment> iterator = writer.getSurface().viewArea(area.copy(), true).iterator();
		try
		{
			while (iterator.hasNext())
			{
				BufferSegment segment = iterator.next();
				// Segment data arrives as boxed Integer values and is unboxed to int[] for the
				// filter.
				consumer.process(segment.region.copy(), ArrayUtils.unboxInts((Integer[]) segment.getData()), segment.region.toPoint().copy(), new Point2(segment.region.getRight(), segment.region.getBottom()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	@Override
	public final void writeIndexedRows(Rectangle2 area, RawDataSettings2 palette, PixelSink sink)
	{
		Iterator<? extends BufferSegment> iterator = writer.getSurface().viewArea(area.copy(), true).iterator();
		try
		{
			while (iterator.hasNext())
			{
				BufferSegment segment = iterator.next();
				// Four bytes per pixel, so a segment of 100 pixels gives 400 bytes.
				byte[] data = new byte[(int) (segment.length * 4)];
				int index = 0;
				Integer[] values = (Integer[]) segment.getData();
				for (int i = 0; i < segment.length; i++)
				{
					int v = values[i];
					// Highest byte first: 0x80FF0000 gives 0x80, 0xFF, 0x00, 0x00. The arithmetic
					// shift sign-extends, but the byte cast keeps only the low eight bits.
					data[index++] = (byte) ((v & 0xff000000) >> 24);
					data[index++] = (byte) ((v & 0xff0000) >> 16);
					data[index++] = (byte) ((v & 0xff00) >> 8);
					data[index++] = (byte) ((v & 0xff));
				}

				sink.write(segment.region.copy(), data, segment.region.toPoint().copy(), new Point2(segment.region.getRight(), segment.region.getBottom()));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
