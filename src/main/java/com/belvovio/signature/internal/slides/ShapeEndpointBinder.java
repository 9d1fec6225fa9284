/*
 * Draws a link between two chart elements. markLayoutValid copies the origin of the start shape's
 * outline effects and of the end shape's fill effects into two child position holders. draw then
 * asks the start shape's series wrapper to draw between those holders' center points. The stored
 * points change only when markLayoutValid runs, so it has to be called after the shapes move and
 * before draw.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class ShapeEndpointBinder extends ChartElement3
{

	// #region Fields
	private final ChartSeriesWrapper layout;
	private ChartElementBase startShape;
	private ChartElementBase endShape;
	private AdjustmentState startPoints;
	private AdjustmentState endPoints;
	// #endregion
	// #region Constructors
	ShapeEndpointBinder(ChartElementBase startShape, ChartElementBase endShape)
	{
		// The drawing helper is taken from the start shape only, once, at construction.
		layout = startShape.getLayoutSource().getSeriesWrapper();
		this.startShape = startShape;
		this.endShape = endShape;
		startPoints = new AdjustmentState();
		endPoints = new AdjustmentState();
		// The holders are registered as children so onPositionUpdate, which walks getChildren,
		// invalidates them.
		addChild(startPoints);
		addChild(endPoints);
	}
	// #endregion

	// #region Methods
	@Override
	protected void onLayout(SizeF2 availableSize)
	{
		startPoints.layout(availableSize);
		endPoints.layout(availableSize);
	}

	@Override
	protected void onPositionUpdate(SizeF2 location)
	{
		// The new location itself is unused; each child only has its position invalidated.
		for (ChartElement3 child : getChildren())
		{
			child.invalidatePosition();
		}
	}

	public final void markLayoutValid()
	{
		PointF2 start = startShape.getOutlineEffects().getOrigin();
		PointF2 end = endShape.getFillEffects().getOrigin();
		startPoints.setX(start.getX());
		startPoints.setY(start.getY());
		endPoints.setX(end.getX());
		endPoints.setY(end.getY());
		startPoints.invalidatePosition();
		endPoints.invalidatePosition();
	}

	@Override
	protected void draw()
	{
		layout.drawBetween(startPoints.getCenterPoint().getOrigin(), endPoints.getCenterPoint().getOrigin());
	}
	// #endregion
}
