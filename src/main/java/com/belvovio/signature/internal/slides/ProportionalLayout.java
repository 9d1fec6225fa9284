/*
 * Lays out a vertical stack of segments whose heights follow each child's absolute value, then
 * places data labels and the connectors that join them to their segments. The constructor creates
 * one segment per child and a label and connector only for qualifying children, then registers
 * segments, connectors and labels as children in that order. onLayout stacks the segments inside
 * the given area. onPositionUpdate then resets the segment offsets, fits each label inside the
 * container and routes the connectors. labels and connectors are parallel arrays, and both later
 * passes pair them by index.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ProportionalLayout extends ProportionDistributor
{
	/**
	 * Not final because it is replaced by an empty array when the total is not positive.
	 */
	private ShapeBoundsRefresher[] segments;
	/**
	 * Entry i belongs with connectors[i]: both are added in the same loop iteration.
	 */
	private final ChartSeriesOwner[] labels;
	private final CalloutRouter[] connectors;
	
	public ProportionalLayout(ChartElementParent[] children)
	{
		segments = new ShapeBoundsRefresher[children.length];

		double total = sumValues(com.belvovio.signature.internal.slides.ms.System.SystemArray.wrap(children));

		// A zero or negative total yields no segments, labels or connectors, so no children are
		// registered and every later loop does nothing.
		if (total > 0)
		{
			for (int i = 0; i < segments.length; i++)
			{
				ChartElementParent child = children[i];
				// Each segment's share is abs(value) / total, so a child valued -1 with a total of
				// 4 gets 0.25.
				segments[i] = new ShapeBoundsRefresher(
					child,
					com.belvovio.signature.internal.slides.ms.System.MathUtil.abs(child.getValue()) / total);
			}

			distribute(total);
			
			List<ChartSeriesOwner> dataLabels = new List<ChartSeriesOwner>();
			List<CalloutRouter> dataLabelConnectors = new List<CalloutRouter>();
			
			for (int i = 0; i < children.length; i++)
			{
				ChartElementParent child = children[i];
				ShapeBoundsRefresher segment = segments[i];
				// A child gets a label and connector only when its label exists, is shown, and its
				// segment has a positive effective priority.
				if (child.getDataLabel() != null
					&& child.getDataLabel().isShown()
					&& segment.getEffectivePriority() > 0)
				{
					dataLabels.addItem(new ChartSeriesOwner(segment, child));
					dataLabelConnectors.addItem(new CalloutRouter(child));		
				}
			}
			labels = (ChartSeriesOwner[])dataLabels.toArray(new ChartSeriesOwner[0]);
			connectors = (CalloutRouter[])dataLabelConnectors.toArray(new CalloutRouter[0]);
		}
		else
		{
			labels = new ChartSeriesOwner[0];
			segments = new ShapeBoundsRefresher[0];
			connectors = new CalloutRouter[0];
		}

		// Children are registered in a fixed order: all segments, then all connectors, then all
		// labels.
		for (ShapeBoundsRefresher child : segments)
		{
			addChild(child);
		}
		for (CalloutRouter child : connectors)
		{
			addChild(child);
		}
		for (ChartSeriesOwner child : labels)
		{
			addChild(child);
		}
	}

	@Override
	protected DoubleProperty[] getItems()
	{
		return segments;
	}

	@Override
	protected void onLayout(final ValueRange area)
	{
		LayoutRect slice = (LayoutRect)area;
		// y starts at the area's top and grows by each laid-out segment's height, so segments
		// touch without gaps.
		float y = slice.getY();

		for (ShapeBoundsRefresher segment : segments)
		{
			// The fraction is the segment's absolute default value over the running sum from
			// distributeItems; 1 out of a sum of 4 gives a quarter of the area height.
			double height = com.belvovio.signature.internal.slides.ms.System.MathUtil.abs(segment.getDefaultValue()) / getSortedDescendants();
	
			segment.layout(new LayoutRect(slice.getWidth(), slice.getHeight() * (float)height, slice.getX(), y));
			y += segment.getHeight();
		}

		for (ChartSeriesOwner label : labels)
		{
			// Labels are laid out in their own area, while every connector receives the whole
			// area.
			label.layout(label.getLayoutArea());
		}
		for (CalloutRouter connector : connectors)
		{
			connector.layout(area);
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange area)
	{
		// Offsets here are relative and start at 0, unlike onLayout, which starts at the area's y.
		float y = 0;

		for (ShapeBoundsRefresher segment : segments)
		{
			segment.setOffsetY(y);
			y += segment.getHeight();
			segment.updateBounds();
		}

		// Labels must be placed before connectors are routed, because routing reads each label's
		// clip area and the closed flag set while placing labels.
		layoutLabels((LayoutRect)area);
		markLayoutValid();
	}

	private void layoutLabels(LayoutRect area)
	{
		// The container rectangle, shifted by the negated area origin, so it lies in coordinates
		// relative to the area.
		com.belvovio.signature.internal.slides.internal.drawing.RectangleF restrictedRect = new com.belvovio.signature.internal.slides.internal.drawing.RectangleF(
			-area.getX(),
			-area.getY(),
			getContainer().getWidth(),
			getContainer().getHeight());

		for (int i = 0; i < labels.length; i++)
		{
			ChartSeriesOwner label = labels[i];
			ShapeBoundsRefresher segment = label.getSegment();
			com.belvovio.signature.internal.slides.internal.drawing.PointF leadPoint = new com.belvovio.signature.internal.slides.internal.drawing.PointF();
			
			// Position 2 anchors at the segment center; 4 anchors 3 units below the segment top
			// plus half the label height; anything else anchors 3 units right of the segment plus
			// half the label width.
			switch (label.getPosition())
			{
				case 2:
					segment.getCenterPoint().copyTo(leadPoint);
					break;
				case 4:
					leadPoint = new com.belvovio.signature.internal.slides.internal.drawing.PointF(
						segment.getCenterPoint().getX(),
						segment.getAbsoluteY() + 3 + label.getHeight() / 2);
					break;
				default:
					leadPoint = new com.belvovio.signature.internal.slides.internal.drawing.PointF(
						segment.getAbsoluteX() + segment.getWidth() + 3 + label.getWidth() / 2,
						segment.getCenterPoint().getY());
					break;
			}

			com.belvovio.signature.internal.slides.internal.drawing.PointF plug = label.fitInto(leadPoint.copy(), restrictedRect.copy()).copy();

			label.setOffsetX(plug.getX());
			label.setOffsetY(plug.getY());
			label.updateBounds();
			// A connector is marked closed when fitting moved the label, that is, when its shift
			// is nonzero on either axis.
			connectors[i].setClosed(label.getShiftX() != 0 || label.getShiftY() != 0);
		}
	}


	private void markLayoutValid()
	{
		for (int i = 0; i < connectors.length; i++)
		{
			CalloutRouter connector = connectors[i];
			// Only connectors that need routing get two endpoints, the segment's left and right
			// edges at its center height; the route result replaces the closed flag.
			if (connector.needsRouting())
			{
				ChartSeriesOwner label = labels[i];
				ShapeBoundsRefresher segment = label.getSegment();
				com.belvovio.signature.internal.slides.internal.drawing.PointF[] points = {
					new com.belvovio.signature.internal.slides.internal.drawing.PointF(segment.getAbsoluteX(), segment.getCenterPoint().getY()),
					new com.belvovio.signature.internal.slides.internal.drawing.PointF(segment.getAbsoluteX() + segment.getWidth(), segment.getCenterPoint().getY()) };

				connector.setClosed(connector.route(label.getClipArea().copy(), points, label.getConnectorStyle()));
			}
			// Bounds are refreshed for every connector, whether or not it was rerouted.
			connector.updateBounds();
		}
	}
	
	@Override
	protected void distributeItems(double total, DoubleProperty[] items)
	{
		// The given total is kept in base, and the running total is reset to 0 so it can be
		// rebuilt from the items.
		base = total;
		setTotal(0.0D);

		for (int i = 0; i < items.length; i++)
		{
			DoubleProperty item = items[i];
			double value = com.belvovio.signature.internal.slides.ms.System.MathUtil.abs(item.getDefaultValue());
			// Each item's absolute value is added to the value read by getSortedDescendants, so
			// after the loop the running total holds their sum.
			setTotal(getSortedDescendants() + value);
			// Values are normalized by the passed-in total, not by the running sum.
			item.setValue(value / total);
		}
	}
	
	@Override
	protected void draw()
	{
		// Calls onDetached on every registered child.
		IChartElement[] localChildren3 = getChildren();
		for (IChartElement child : localChildren3)
		{
			child.onDetached();
		}
	}
}
