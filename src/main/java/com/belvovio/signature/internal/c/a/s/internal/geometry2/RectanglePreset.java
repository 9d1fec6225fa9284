/*
 * Builds a closed rectangle that covers the whole shape. It is traced from the top-left corner
 * through the top-right and bottom-right corners to the bottom-left, and the same rectangle is
 * used as text bounds. No adjust values are registered, so only the context size affects the
 * result.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class RectanglePreset extends PresetShape
{
	public RectanglePreset(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public PathGeometry buildPath()
	{
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, 0);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();
		path.setBounds(new Bounds(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
	}
}
