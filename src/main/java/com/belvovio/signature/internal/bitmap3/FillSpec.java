/*
 * Describes how an area is filled and turns that description into a brush through createFill. The
 * kind value selects the brush type. The brush colour and the index are the inputs that kind
 * needs.
 */
package com.belvovio.signature.internal.bitmap3;

public class FillSpec extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private int kind;

	public final int getKind()
	{
		return kind;
	}

	public final void setKind(int value)
	{
		kind = value;
	}

	private ArgbColor brush;

	public final ArgbColor getBrush()
	{
		return brush;
	}

	public final void setBrush(ArgbColor value)
	{
		brush = value;
	}

	private int index;

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	/**
	 * Kind 0 gives a solid brush in the brush colour. Kind 1 gives null, meaning no fill. Kind 2
	 * gives a ShapePaint built from the index and the brush colour. Any other kind gives a solid
	 * brush in the default colour. Kinds 0 and 2 dereference getBrush(), so they throw a
	 * NullPointerException when no brush has been set.
	 */
	public final com.belvovio.signature.internal.drawing8.Brush2 createFill()
	{
		switch (kind)
		{
			case 0:
				return new com.belvovio.signature.internal.drawing8.SolidBrush2(getBrush().toColor().getNativeColor());
			case 1:
				return null;
			case 2:
				// The index is masked to 16 bits, so -1 is passed as 65535.
				return new com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint((getIndex() & 0xFFFF),
					getBrush().toColor().getNativeColor());
			default:
				return new com.belvovio.signature.internal.drawing8.SolidBrush2(com.belvovio.signature.internal.drawing8.ColorValue.getDefault().getNativeColor());
		}
	}
}
