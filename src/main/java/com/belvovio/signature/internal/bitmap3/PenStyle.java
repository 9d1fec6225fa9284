/*
 * Holds a packed flags word, a pen width point and an ARGB color, and createPen builds a Pen2 from
 * them. It reads separate bit fields of the flags for the dash style, end cap and line join. It
 * then sets the width from the X part of the width point. The color and width must be set before
 * createPen runs, since it reads both without checks.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class PenStyle extends CopyableRecord
{
	private int flags;

	public final int getFlags()
	{
		return flags;
	}

	public final void setFlags(int value)
	{
		flags = value;
	}

	private ShortPoint penWidth;

	public final ShortPoint getPenWidth()
	{
		return penWidth;
	}

	public final void setPenWidth(ShortPoint value)
	{
		penWidth = value;
	}

	private ArgbColor color;

	public final ArgbColor getColor()
	{
		return color;
	}

	public final void setColor(ArgbColor value)
	{
		color = value;
	}

	public final Pen2 createPen()
	{
		// A flags value of exactly 5 yields no pen at all, so callers must handle a null result.
		if (getFlags() == 5)
		{
			return null;
		}

		Pen2 pen = new Pen2(getColor().toColor().toNative());
		pen.setStartCap(2);
		// TODO: add support to PS_ALTERNATE
		if (getFlags() == 8)
		{
			Debug2.writeLine("Implement support for PS_ALTERNATE");
		}

		// Only the low four bits choose the dash style; the extra 0xffff masks leave the value
		// unchanged. Values 0 and 6 both give dash style 0, and 1 to 4 map straight through. Any
		// other value throws, including 8 after the message above is logged.
		switch (getFlags() & 0xffff & 0xf & 0xffff)
		{
			case 0:
				pen.setDashStyle(0);
				break;

			case 6:
				pen.setDashStyle(0);
				break;

			case 1:
				pen.setDashStyle(1);
				break;

			case 2:
				pen.setDashStyle(2);
				break;

			case 3:
				pen.setDashStyle(3);
				break;

			case 4:
				pen.setDashStyle(4);
				break;

			default:
				throw new ArgumentOutOfRangeException();
		}

		// Bits 8 to 11 choose the end cap: flags 0x1102 give 0x100 here and end cap 1. Values not
		// listed leave the pen's existing end cap.
		switch (getFlags() & 0xffff & 0xf00 & 0xffff)
		{
			case 0:
				pen.setEndCap(2);
				break;

			case 256:
				pen.setEndCap(1);
				break;

			case 512:
				pen.setEndCap(0);
				break;
		}

		// Bits 12 to 15 choose the line join, so 0x1102 gives 0x1000 and join 1; values not listed
		// keep the existing join.
		switch (getFlags() & 0xffff & 0xf000 & 0xffff)
		{
			case 0:
				pen.setLineJoin(2);
				break;

			case 4096:
				pen.setLineJoin(1);
				break;

			case 8192:
				pen.setLineJoin(0);
				break;
		}
		// Only the X part of the width point is used, and zero becomes 1 so the pen is never zero
		// width.
		pen.setWidth(getPenWidth().getX() == 0 ? 1.0F : getPenWidth().getX());

		return pen;
	}
}
