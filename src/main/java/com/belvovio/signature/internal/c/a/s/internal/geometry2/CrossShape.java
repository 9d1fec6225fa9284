/*
 * Builds a fixed drawing with two figures, all points inside 0..10: a closed square through the
 * four corners, then a horizontal and a vertical line crossing at (5, 5). Every point is a
 * constant, so nothing here reads the context size, and no adjust values are defined.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CrossShape extends PresetGeometry{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
		 
	}

	public CrossShape(ShapeContext context)
	{
            super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
	        PathGeometry crossPathGeometry = new PathGeometry(getContext());
		crossPathGeometry.addFigure(10.0d, 10.0d, 0, false, false);
		crossPathGeometry.moveTo(0.0d, 0.0d);
		crossPathGeometry.lineTo(0.0d,10.0d);
		crossPathGeometry.lineTo(10.0d,10.0d);
		crossPathGeometry.lineTo(10.0d,0.0d);
		crossPathGeometry.closeFigure();
		crossPathGeometry.addFigure(10.0d, 10.0d, 5, false, true); 
		crossPathGeometry.moveTo(5.0d,0.0d);
		crossPathGeometry.lineTo(5.0d,10.0d);
		crossPathGeometry.moveTo(0.0d,5.0d);
		crossPathGeometry.lineTo(10.0d,5.0d);

		return crossPathGeometry;
	}
}
