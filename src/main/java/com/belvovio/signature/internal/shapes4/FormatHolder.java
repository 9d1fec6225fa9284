/*
 * Adds one PointF2 value, null until set, to the chart element state.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

class FormatHolder extends BaseChartElement
{
	private PointF2 format;

	public PointF2 getFormat()
	{
		return format;
	}

	public void setFormat(PointF2 value)
	{
		format = value;
	}

	public FormatHolder()
	{
		super();
	}
}
