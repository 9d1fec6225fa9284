package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class DashStroke extends Shape2
{
	float dashLength;

	float dashGap;

	/**
	 * The defaults are a dash length of 50 and a gap of 0.1. copy() starts from these, then
	 * overwrites length and gap.
	 */
	public DashStroke()
	{
		this.dashLength = 50;
		this.dashGap = 0.1F;
	}

	/** 
	 Creates dash line pattern descriptor.
	 
	 @param dash Dash length.
	 @param offset Start offset.
	 @param gap Gap between dashes.
	*/
	public DashStroke(float dash, float offset, float gap)
	{
		this.dashLength = dash;
		this.dashGap = gap;
		this.offset = offset;
	}

	@Override
	public Object copy()
	{
		DashStroke newLine = new DashStroke();
		super.copyTo(newLine);
		newLine.dashLength = this.dashLength;
		newLine.dashGap = this.dashGap;
		newLine.maxY = this.maxY;
		return newLine;
	}
}
