/*
 * Mutable holder for one shape's render state: the shape, its format and math property arrays,
 * outline, fill, an inline flag and a written flag, each read and set through plain accessors.
 * markWritten ignores its argument and only sets written to true, and nothing in the class clears
 * it, so a state stays written once marked. name has a getter but no setter in this class.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ShapeBase;

final class ShapeRenderState extends ChartElement
{
	//region Private Field
	private boolean written;
	private boolean inline;
	private FormatSettings[] formatSettings;
	private MathProperties[] mathProperties;
	private ShapeBase shape;
	private OutlineHolder outline;
	private FillSettings fillSettings;
	private String name;
	//endregion

	final FormatSettings[] getFormatSettings()
	{
		return formatSettings;
	}

	final void setFormatSettings(FormatSettings[] value)
	{
		formatSettings = value;
	}

	final MathProperties[] getMathProperties()
	{
		return mathProperties;
	}

	final void setMathProperties(MathProperties[] value)
	{
		mathProperties = value;
	}

	final ShapeBase getShape()
	{
		return shape;
	}

	final void setShape(ShapeBase value)
	{
		shape = value;
	}

	final boolean isWritten()
	{
		return written;
	}

	final void markWritten(boolean draft)
	{
		written = true;
	}

	final OutlineHolder getOutline()
	{
		return outline;
	}

	final void setOutline(OutlineHolder value)
	{
		outline = value;
	}

	final FillSettings getFillSettings()
	{
		return fillSettings;
	}

	final void setFillSettings(FillSettings value)
	{
		fillSettings = value;
	}

	final boolean isInline()
	{
		return inline;
	}

	final void setInline(boolean value)
	{
		inline = value;
	}

	final String getName()
	{
		return name;
	}
}
