/*
 * Builds one closed triangle sized to the context, running from the bottom-left corner up to the
 * top-left corner and across to the bottom-right corner before closing. With no adjust values, the
 * outline depends only on width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CornerShape extends PresetGeometry
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
	}

	public CornerShape(ShapeContext context)
	{
            super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double x0 = mulDiv(getContext().getSize().getHeight(), 7, 12);
		double x2 = mulDiv(getContext().getSize().getWidth(), 7, 12);
		double x3 = mulDiv(getContext().getSize().getHeight(), 11, 12);
		PathGeometry halfFramePathGeometry = new PathGeometry(getContext());
		halfFramePathGeometry.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		halfFramePathGeometry.moveTo(0.0, getContext().getSize().getHeight());
		halfFramePathGeometry.lineTo(0, 0);
		halfFramePathGeometry.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		halfFramePathGeometry.closeFigure();
		// The bounds are not the triangle's box: the left side is width over 12, x0 and x3 come
		// from the height, and x2 comes from the width.
		halfFramePathGeometry.setBounds(new Bounds(getContext().getSize().getWidth() / 12, x0, x2, x3));
		return halfFramePathGeometry;
	}
}
