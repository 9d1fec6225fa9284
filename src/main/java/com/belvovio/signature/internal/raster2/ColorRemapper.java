/*
 * Sits in a chain of pixel writers. Before handing a block of pixels to the inner writer, it
 * rewrites one source color, and also zero, to a target color. It also forwards value mapping to
 * the inner writer when that writer is a LongMapper.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ColorRemapper implements LongMapper,
		IntSegmentWriter
{
	private final int offsetColor;
	private final IntSegmentWriter inner;
	private final int sourceColor;

	public ColorRemapper(int source, int targetColor, IntSegmentWriter writer)
	{
		sourceColor = source;
		offsetColor = targetColor;
		inner = writer;
	}

	// Replaces the source color and zero pixels with the target color, then passes them on.
	public final void write(Rect2 area, int[] colors, IntPoint min, IntPoint max)
	{
		for (int i = 0; i < colors.length; i++)
		{
			if (colors[i] == sourceColor || colors[i] == 0)
			{
				// Changes the caller's array in place, so the caller sees the rewritten values
				// after the call returns.
				colors[i] = offsetColor;
			}
		}

		inner.write(area.copy(), colors, min.copy(), max.copy());
	}

	public final long map(long value)
	{
		// Returns 0 when the inner writer is not a LongMapper; otherwise it returns that mapper's
		// result unchanged.
		long result = 0;
		LongMapper mapper = TypeHelper.as(inner, LongMapper.class);
		if (mapper != null)
		{
			result += mapper.map(value);
		}
		return result;
	}
}
