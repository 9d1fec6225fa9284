/*
 * Holds the mutable drawing state of a rendering context: a clipper, an owning tile, an x/y
 * offset, fill and stroke callbacks, and an opacity. It is a plain holder whose setters store
 * values as given. The clipper is the one exception: its setter rejects null with
 * ArgumentNullException2, while every other setter accepts any value, null included. Opacity is
 * stored without any range check.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.BlockCopier;
import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public class ContextState
{
	private PixelFormat2 clipper;
	private TileData owner;
	private int offsetX;
	private int offsetY;
	private ByteBlockWriter fillColor;
	private BlockCopier strokeColor;
	private int opacity;

	public final PixelFormat2 getClipper()
	{
		return clipper;
	}

	public final void setClipper(PixelFormat2 value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		clipper = value;
	}

	public final TileData getOwner()
	{
		return owner;
	}

	public final void setOwner(TileData value)
	{
		owner = value;
	}


	public final void setOffsetX(int value)
	{
		offsetX = value;
	}

	public final int getOffsetX()
	{
		return offsetX;
	}


	public final void setOffsetY(int value)
	{
		offsetY = value;
	}

	public final int getOffsetY()
	{
		return offsetY;
	}


	public final ByteBlockWriter getFillColor()
	{
		return fillColor;
	}

	public final void setFillColor(ByteBlockWriter value)
	{
		fillColor = value;
	}


	public final BlockCopier getStrokeColor()
	{
		return strokeColor;
	}

	public final void setStrokeColor(BlockCopier value)
	{
		strokeColor = value;
	}

	public final void setOpacity(int value)
	{
		opacity = value;
	}

	public final int getOpacity()
	{
		return opacity;
	}
}
