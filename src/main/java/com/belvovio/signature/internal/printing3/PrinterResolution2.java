/*
 * Holds a printer resolution as a PrinterResolutionKind value plus X and Y; the no-argument
 * constructor starts at CUSTOM with both values zero.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * A printer resolution, given either as a kind or as custom X and Y values.
 */
@com.belvovio.signature.internal.vendor.dotnet.drawing.system.SerializableAttribute()
public class PrinterResolution2
{
	private int x;
	private int y;
	private int kind;

	public PrinterResolution2()
	{
		kind = PrinterResolutionKind.CUSTOM;
	}

	public PrinterResolution2(int x, int y, int kind)
	{
		this.x = x;
		this.y = y;
		this.kind = kind;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int value)
	{
		this.x = value;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int value)
	{
		this.y = value;
	}

	public int getKind()
	{
		return kind;
	}

	public void setKind(int value)
	{
		this.kind = value;
	}

	@Override
	public String toString()
	{
		// Any kind other than CUSTOM prints its registered name and leaves out X and Y, e.g. kind
		// -3 gives "[PrinterResolution Medium]"; only CUSTOM prints the values, e.g. x 600, y 300
		// gives "[PrinterResolution X=600 Y=300]".
		if (kind != PrinterResolutionKind.CUSTOM)
		{
			return StringFormatter.format(new String[] { "[PrinterResolution ", com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.getName(PrinterResolutionKind.class, kind), "]" });
		}
		else
		{
			return StringFormatter.format(new Object[] { "[PrinterResolution X=", x, " Y=", y, "]" });
		}
	}
}
