/*
 * Builds and draws a line-with-marker series laid out on a circle around the plot center. The
 * constructor turns each chart point into a MarkerShape in points. For labelled points it adds a
 * LeaderLineItem to errorBars and may add a CalloutRouter to markers. Each router is paired with
 * its label by index through calloutLabels. onLayout sizes every element, onPositionUpdate places
 * markers and labels on rays from the center and then routes the leader lines, and draw joins the
 * points into polylines or one filled polygon inside a temporary chart transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

/**
* Renders line chart series with marker.
*/
class LineMarkerRenderer extends LineSeriesRenderer
{
	// Labels that own a router, kept in the same order as the routers in markers.
	private List<LeaderLineItem> calloutLabels = new List<LeaderLineItem>();

	/**
	* Creates the specified series container.
	* 
	* @param seriesContainer
	* The series container.
	* @param renderingData
	* The rendering data.
	*/
	LineMarkerRenderer(ChartSeriesContainer seriesContainer, ChartSeriesWrapper renderingData)
	{
		super(seriesContainer, renderingData);
		{
			// Each point always gets a MarkerShape in points. LeaderLineItems go to errorBars and
			// CalloutRouters to markers, and each router's label to calloutLabels.
			Iterator i1 = getChart4().getPoints().iterator();
			try
			{
				while (i1.hasNext())
				{
					DataPoint2 item = (DataPoint2) i1.next();
					MarkerShape markerShape = new MarkerShape(item);
					points.addItem(markerShape);
					getPointLineFormat(markerShape);
					
					// A point for which isEffectivelyVisible returns true keeps its marker but
					// gets no LeaderLineItem or router.
					if (markerShape.getDataPoint().isEffectivelyVisible())
					{
						continue;
					}
					
					if (item.getLabelInfo() != null && item.getLabelInfo().isVisible())
					{
						LeaderLineItem lineToPoint = new LeaderLineItem(markerShape);
						markerShape.setLeader(lineToPoint);
						errorBars.addItem(lineToPoint);
						getPointLineFormat(lineToPoint);
						
						// A router is created only when the point's own label format or the series
						// default shows leader lines; otherwise the label keeps its LeaderLineItem
						// but gets no routed line.
						if (!item.getLabelInfo().getSeriesLabel().getDataLabelFormat().getShowLeaderLines() && !renderingData.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines())
						{
							continue;
						}
						
						CalloutRouter line = new CalloutRouter(item);
						markers.addItem(line);
						// Adding the router and its label in the same step keeps markers and
						// calloutLabels the same length, which updateLeaderLines relies on when it
						// reads both lists by one index.
						calloutLabels.addItem(lineToPoint);
						getPointLineFormat(line);
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(i1, IDisposable.class))
				{
					((IDisposable) i1).dispose();
				}
			}
		}
	}
	
	/**
	* Layouts markers for each corresponding point in series children.
	* 
	* @param bounds
	* Bounds of the rendered element.
	*/
	@Override
	protected void onLayout(ValueRange bounds)
	{
		setWidth(bounds.getWidth());
		setHeight(bounds.getHeight());
		// Layout markers
		for (int i = 0; i < points.size(); i++)
		{
			// Points are laid out first with the series bounds, labels in errorBars next at their
			// own measured size, and routers last with the series bounds again.
			points.get_Item(i).layout(bounds);
		}
		
		{
			Iterator i1 = errorBars.iterator();
			try
			{
				while (i1.hasNext())
				{
					DataLabelLayout2 item = (DataLabelLayout2) i1.next();
					
					item.layout(item.measure());
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(i1, IDisposable.class))
				{
					((IDisposable) i1).dispose();
				}
			}
		}
		
		{
			Iterator i1 = markers.iterator();
			try
			{
				while (i1.hasNext())
				{
					CalloutRouter item = (CalloutRouter) i1.next();
					
					item.layout(bounds);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(i1, IDisposable.class))
				{
					((IDisposable) i1).dispose();
				}
			}
		}
		
	}
	
	/**
	* Places the points and their labels on the circle, one angle step per point, starting at the top.
	*/
	@Override
	protected void onPositionUpdate(ValueRange bounds)
	{
		// For a 200 by 160 area the center is (100, 80) and the reference radius is 100, so each
		// label sits 20 units farther out than its point.
		double centerX = getWidth32() / 2f;
		double centerY = getHeight31() / 2f;
		double maxMagnitude = getWidth32() / 2f;
		// With 4 points the step is pi/2, and since the angle starts at pi/2 and decreases, the
		// points fall at top, right, bottom and left, that is clockwise.
		double valueCommonDev = 2 * Math.PI / (double)points.size();
		double angle = Math.PI / 2;
		for (int i = 0; i < points.size(); i++)
		{
			ValueAxisBase va = TypeHelper.cast(getChartGroup().valueAxis, ValueAxisBase.class);
			double sourcemax = (va.getScaling().getLogSettings().isLogarithmic() ? MathUtil.logBase(va.getMaxScale(), va.getScaling().getLogSettings().getLogBase()) : va.getMaxScale());
			double sourcemin = (va.getScaling().getLogSettings().isLogarithmic() ? MathUtil.logBase(va.getMinScale(), va.getScaling().getLogSettings().getLogBase()) : va.getMinScale());
			// The distance from the center is the value axis height minus that axis's offset for
			// the point's value.
			float categoryPosition = getChartGroup().valueAxis.getHeight31() - getChartGroup().valueAxis.getOffsetFor(points.get_Item(i).getValueSource());
			double newX = centerX + (double)categoryPosition * MathUtil.cos(angle);
			// Y is subtracted because screen y grows downward, so a positive sine moves the point
			// up.
			double newY = centerY - (double)categoryPosition * MathUtil.sin(angle);
			// Subtracting half the marker's size centers the marker on the computed point.
			points.get_Item(i).setOffsetX((float)newX - points.get_Item(i).getWidth32() / 2);
			points.get_Item(i).setOffsetY((float)newY - points.get_Item(i).getHeight31() / 2);
			if (points.get_Item(i).getLabel() != null)
			{
				DataLabelLayout2 label = points.get_Item(i).getLabel();
				double labelOffsetX = centerX + ((double)categoryPosition + maxMagnitude * 0.2) * MathUtil.cos(angle);
				double labelOffsetY = centerY - ((double)categoryPosition + maxMagnitude * 0.2) * MathUtil.sin(angle);
				
				label.setOffsetX((float)labelOffsetX - label.getWidth32() / 2);
				label.setOffsetY((float)labelOffsetY - label.getHeight31() / 2);
				
				// bounds must be a PositionedRange. The chart rectangle is shifted by the plot's
				// negated left and top so that it uses the same coordinates as the label offsets
				// before transformPointWithOffset adjusts the label.
				PositionedRange plotBounds = (PositionedRange) bounds;
				RectangleF2 chartBounds = new RectangleF2(-plotBounds.getLeft(), -plotBounds.getTop(), getChart3().getWidth32(), getChart3().getHeight31());

				PointF2 p1 = new PointF2(label.getOffsetX(), label.getOffsetY());
				PointF2 p2 = label.transformPointWithOffset(p1, chartBounds.toRect()).toPoint();

				label.setOffsetX(p2.getX());
				label.setOffsetY(p2.getY());
				points.get_Item(i).getLabel().update();
			}
			// The angle is decreased only after the label is placed, so the next point goes one
			// step clockwise.
			angle -= valueCommonDev;
			points.get_Item(i).update();
		}
		
		// Leader lines are routed only after every point and label has its final position.
		updateLeaderLines();
	}
	
	private void updateLeaderLines()
	{
		for (int i = 0; i < markers.size(); i++)
		{
			DataPoint dataPoint = calloutLabels.get_Item(i).getTarget();
			DataLabelLayout2 label = calloutLabels.get_Item(i);
			CalloutRouter marker = markers.get_Item(i);

			PointF2 markerPoint = dataPoint.computeAnchor(label).toPoint();

			// When the anchor lies left or right of the label's horizontal span, the route targets
			// the label's bottom edge; otherwise it targets the label's vertical line.
			boolean isX = (label.getAbsoluteX() > markerPoint.getX()) || (label.getAbsoluteX() + label.getWidth32() < markerPoint.getX());
			PointF2[] path = isX ? label.getBottomEdge() : label.getVerticalLine();

			// The leader is closed only when routing succeeds, the label does not overlap the
			// point's bounds, and the label has a nonzero priority or leader offset; every other
			// case leaves it open.
			if (marker.route(label.getBounds().toRect(), new PointF2[] { markerPoint }, path) &&
				!label.getBounds().intersects(dataPoint.getBounds().toRect()) &&
				(label.getEffectivePriority() != 0.0f || label.getLeaderOffset() != 0.0f))
			{
				marker.setClosed(true);
			}
			else
			{
				marker.setClosed(false);
			}
			marker.update();
		}
	}

	@Override
	protected void draw()
	{
		// The parent's absolute rectangle sets up the chart transform, and the finally block
		// restores it even if drawing throws.
		RectangleF2 r = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getWidth32(), getParent().getHeight31());
		ShapeTransformState transform = new ShapeTransformState(getChart4().getChart());
		transform.applyTransform(r.toRect());
		try 
		{
			List<DataPoint> validPoints = new List<DataPoint> ();

			for (int i = 0; i < points.size(); i++)
			{
				// A point for which isEffectivelyVisible is true breaks the run. When
				// getDisplayBlanksAs is nonzero the point is skipped and its neighbours stay
				// joined; otherwise the points gathered so far are drawn as one segment and a new
				// run starts.
				if (points.get_Item(i).getDataPoint().isEffectivelyVisible())
				{
					if (getChart4().getChart().getDisplayOptions().getDisplayBlanksAs() != 0)
					{
						continue;
					}
					drawDescendatns(validPoints);
					validPoints.clear();
				}
				else 
				{
					validPoints.addItem(points.get_Item(i));
				}

				// At the last index the first point is appended again, unless it is itself a gap,
				// so the series closes into a loop. The continue above bypasses this when the last
				// point is skipped.
				if (i == points.size() - 1 && !points.get_Item(0).getDataPoint().isEffectivelyVisible())
					validPoints.addItem(points.get_Item(0));
			}

			if (validPoints.size() > 0)
			{
				// Series type 72 is filled as one polygon through the absolute positions of the
				// remaining run; any other type draws the run as descendants.
				if (getChart4().getSeries().getType() == 72)
				{
					PointF2[] polygone = new PointF2[validPoints.size()];

					for (int i = 0; i < polygone.length; i++)
						polygone[i] = new PointF2(validPoints.get_Item(i).getAbsoluteX(), validPoints.get_Item(i).getAbsoluteY());
					
					GraphicsPath2 path = new GraphicsPath2();
					path.addPolygon(polygone);
					
					getChart4().renderFillSpec(path);
					getChart4().applyFormat(path);
				}
				else
				{
					drawDescendatns(validPoints);
				}
			}
		}
		finally {
			transform.restore();
		}
	}
}
