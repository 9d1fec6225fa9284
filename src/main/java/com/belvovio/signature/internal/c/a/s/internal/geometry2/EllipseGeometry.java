/*
 * Builds a preset outline from the shape size alone. The outline is a closed figure of four
 * curveTo corners, each given min(width, height) / 6 for both radii and linked by straight edges.
 * It also sets an inset bounds rectangle, which TextStyleSet.createContext uses as the text area.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class EllipseGeometry extends PresetGeometry
{
	/**
	 * Registers no adjust values, so the outline depends only on the context size.
	 */
	@Override
	protected void initAdjustValues(AdjustValueSetter setter)
	{
	}
	
	/**
	 * Initializes a new instance of the EllipseGeometry class.
	 */
	public EllipseGeometry(ShapeContext context)
	{
		super(context);
	}
	
	/**
	 * Builds the path.
	 * 
	 * @return The geometry path.
	 */
	@Override
	public PathGeometry buildPath()
	{
		// cd2 and cd3 are the width and height adjusted by the corner size min(width, height) / 6.
		// A 600 by 300 shape has a corner size of 50.
		double cd2 = AddSub(getContext().getSize().getWidth(), 0, MathUtil.min(getContext().getSize()
				.getHeight(), getContext().getSize().getWidth()) / 6);
		double cd3 = AddSub(getContext().getSize().getHeight(), 0, MathUtil.min(getContext().getSize()
				.getHeight(), getContext().getSize().getWidth()) / 6);
		// bd1000 is the corner size passed through MulDiv with 29289 and 100000. It serves as the
		// inset of the bounds rectangle.
		double bd1000 = MulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, 29289, 100000);
		double cd4 = AddSub(getContext().getSize().getWidth(), 0, bd1000);
		double cd5 = AddSub(getContext().getSize().getHeight(), 0, bd1000);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0,
				false, true);
		// The outline starts on the left edge one corner size below the top and visits the top,
		// right and bottom edges in turn. closeFigure then supplies the left edge.
		path.moveTo(0, MathUtil.min(getContext().getSize().getHeight(),
				getContext().getSize().getWidth()) / 6);
		// Each corner curveTo receives the corner size for both radii, a start value that differs
		// per corner, and the same sweep value.
		path.curveTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, MathUtil.min(getContext().getSize().getHeight(), getContext()
				.getSize().getWidth()) / 6, 10800000d, 5400000d);
		path.lineTo(cd2, 0);
		path.curveTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, MathUtil.min(getContext().getSize().getHeight(), getContext()
				.getSize().getWidth()) / 6, 16200000, 5400000);
		path.lineTo(getContext().getSize().getWidth(), cd3);
		path.curveTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, MathUtil.min(getContext().getSize().getHeight(), getContext()
				.getSize().getWidth()) / 6, 0, 5400000);
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, getContext().getSize().getHeight());
		path.curveTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize()
				.getWidth()) / 6, MathUtil.min(getContext().getSize().getHeight(), getContext()
				.getSize().getWidth()) / 6, 5400000, 5400000);
		path.closeFigure();
		// These bounds, not the full size, become the text area: createContext adds their origin
		// to the context origin and takes their extent as the size.
		path.setBounds(new Bounds(bd1000, bd1000, cd4, cd5));
		return path;
	}
}
