/*
 * Draws a pie chart in which some items are taken out of the pie and stacked as a vertical bar
 * near the right edge of the plot area. In the pie they are replaced by one aggregate slice.
 * drawSlices first sorts the items into pie and bar lists by the series label mode, marking each
 * moved item as exploded. It then walks the same angles twice, filling every slice and then
 * outlining it, so outlines sit on top of the fills. After that it draws the bar segments, the
 * optional leader lines, and the labels for the pie and the bar.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.rendering.engine.charts.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.rendering.engine.charts.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.rendering.engine.charts.platform.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;

/*
 * Draws pie charts whose smaller slices are split off into a stacked bar
 * beside the pie.
 */
final class PieSeriesRenderer
{
	private static float gapRatio = 0.05f;
	private static float labelRadiusRatio = 0.6f;

	/**
	 * Returns the index of the slice whose range holds the angle. The lower bound is the start
	 * reduced mod 360, and the upper bound is the start plus the sweep reduced mod 360. The second
	 * pass adds 360 to catch ranges that run past 360. For example, start 300, sweep 90 and angle
	 * 20 fail the first pass but match as 380 in the second. Returns 0 if nothing matches.
	 */
	private static int findSliceIndex(double[] starts, double[] sweeps, double angle)
	{
		for (int i = 0; i < starts.length; i++)
		{
			if (angle > starts[i] % 360 && angle <= starts[i] + sweeps[i] % 360)
			{
				return i;
			}
		}

		// slice crossing 0
		angle += 360;
		for (int i = 0; i < starts.length; i++)
		{
			if (angle > starts[i] % 360 && angle <= starts[i] + sweeps[i] % 360)
			{
				return i;
			}
		}

		return 0;

	}

	/**
	 * Lays out the pie and bar from the chart radius and label offset, then draws fills, outlines,
	 * bar segments, leader lines and labels in that order. It also stores the bounds and angles on
	 * each item shape so later code can find them.
	 */
	private static void drawSlices(RenderingContext context, Chart chart, PlotArea plotArea, ChartSeries series) throws Exception
	{
		// Determining the place where pie tank should be drawn using plot area
		// coordinates
		int radius = chart.getRadius();
		int space = chart.getLabelOffset();
		chart.beginLayout();
		DrawingShape centerShape = series.getCenterShape();

		// The pie center sits one radius in from the left edge of the plot area. The bar's left
		// edge sits `space` in from the right edge, and both are centered vertically, so the two
		// share one horizontal line.
		int plotCenterX = plotArea.getX() + radius;
		int plotCenterY = plotArea.getY() + plotArea.getHeight() / 2;

		int tankCenterX = plotArea.getX() + plotArea.getWidth() - space;
		int tankCenterY = plotArea.getY() + plotArea.getHeight() / 2;
		chart.getLabelStyle();
		int seriesIndex = series.getSeriesIndex();
		ItemCollection itemsCollection = series.getItemCollection();
		int itemsCount = itemsCollection.getCount();

		// Split the items into pie slices and the slices moved to the bar
		ArrayList<Double> vals = new ArrayList<Double>();
		ArrayList<Double> explodedVals = new ArrayList<Double>();
		ArrayList<DrawingShape> shapes = new ArrayList<DrawingShape>();
		ArrayList<DrawingShape> explodedShapes = new ArrayList<DrawingShape>();

		double values = 0;
		double explodedValues = 0;
		double totalValues = 0;
		// Sum of absolute values over all items, used as the denominator for label percentages and
		// for mode 3.
		for (int idx = 0; idx < itemsCount; idx++)
		{
			totalValues = (totalValues + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
		}

		// Mode 4 moves the items whose index appears in the excluded-index array. The inner loop
		// stops early on a match, so `i` equal to the array length means the index was not listed.
		if (series.getLabelMode() == 4)
		{
			for (int idx = 0; idx < itemsCount; idx++)
			{
				int i = 0;
				for (; ((series.getExcludedIndices() != null) && (i < series.getExcludedIndices().length)); ++i)
				{
					if (idx == series.getExcludedIndices()[i])
					{
						itemsCollection.getItem(idx).exploded = true;
						ListUtil.add(explodedShapes, itemsCollection.getItemAt(idx));
						ListUtil.add(explodedVals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
						explodedValues = (explodedValues + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
						break;
					}

				}

				// A null or empty excluded-index array sends every item to the pie.
				if ((series.getExcludedIndices() == null) || (series.getExcludedIndices().length == 0)
						|| (i == series.getExcludedIndices().length))
				{
					ListUtil.add(shapes, itemsCollection.getItemAt(idx));
					ListUtil.add(vals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					values = (values + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
			}
		}
		else if (series.getLabelMode() == 3)
		{
			for (int idx = 0; idx < itemsCount; idx++)
			{
				// Mode 3 compares each item's share of the total, in percent, with the threshold.
				// For example, values 50, 30, 15 and 5 with threshold 10 give 5 percent for the
				// last item, so it goes to the bar. The signed value is used here, so negative
				// items always fall below a positive threshold.
				if (itemsCollection.getItemAt(idx).getValue() / totalValues * 100 >= series.getThreshold())
				{
					ListUtil.add(shapes, itemsCollection.getItemAt(idx));
					ListUtil.add(vals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					values = (values + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
				else
				{
					itemsCollection.getItem(idx).exploded = true;
					ListUtil.add(explodedShapes, itemsCollection.getItemAt(idx));
					ListUtil.add(explodedVals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					explodedValues = (explodedValues + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
			}
		}
		else if (series.getLabelMode() == 2)
		{
			for (int idx = 0; idx < itemsCount; idx++)
			{
				// Mode 2 compares the raw signed value with the threshold.
				if (itemsCollection.getItemAt(idx).getValue() >= series.getThreshold())
				{
					ListUtil.add(shapes, itemsCollection.getItemAt(idx));
					ListUtil.add(vals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					values = (values + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
				else
				{
					itemsCollection.getItem(idx).exploded = true;
					ListUtil.add(explodedShapes, itemsCollection.getItemAt(idx));
					ListUtil.add(explodedVals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					explodedValues = (explodedValues + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
			}
		}
		else
		{
			int explCount;

			// Mode 1 reads the threshold as a count of items, capped at the item count. Any other
			// mode takes a third of the items, rounded; for example, 7 items give 2.33, which
			// rounds to 2.
			if (series.getLabelMode() == 1)
			{
				explCount = (int) series.getThreshold();
				if (explCount > itemsCount)
				{
					explCount = itemsCount;
				}
			}
			else
			{
				explCount = MathUtil.round((double) (itemsCount / 3f));
			}
			for (int idx = 0; idx < itemsCount; idx++)
			{
				// The last explCount items go to the bar, keeping their original order. With 7
				// items and explCount 2, indices 5 and 6 are moved.
				if (idx < itemsCount - explCount)
				{
					ListUtil.add(shapes, itemsCollection.getItemAt(idx));
					ListUtil.add(vals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					values = (values + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
				else
				{
					itemsCollection.getItem(idx).exploded = true;
					ListUtil.add(explodedShapes, itemsCollection.getItemAt(idx));
					ListUtil.add(explodedVals, (double)(Math.abs(itemsCollection.getItemAt(idx).getValue())));
					explodedValues = (explodedValues + (Math.abs(itemsCollection.getItemAt(idx).getValue())));
				}
			}
		}

		// Index 0 of vals and shapes is reserved for the aggregate slice drawn with centerShape.
		// With nothing moved its value is 0, so the drawing loops skip it. Otherwise it carries
		// the bar total, and `values` becomes the sum of all absolute values.
		if (explodedVals.size() == 0)
		{
			vals.add(0, 0d);
			shapes.add(0, centerShape);
		}
		else
		{
			vals.add(0, explodedValues);
			values = values + explodedValues;
			shapes.add(0, centerShape);
		}

		// Starts at minus half the aggregate sweep so that slice is centered on 0 degrees, facing
		// the bar. For example, aggregate 20 of 100 gives 72 degrees, running from -36 to 36.
		double initPos = (values == 0) ? 0 : (-(Math.abs(vals.get(0)) / values) * 360 / 2f);
		if (vals.size() == 1)
		{
			initPos = 0;
		}
		double yAngle = 0;
		// Shrinks the drawn radius so an exploded slice still fits inside the radius. For example,
		// radius 100 with explosion 25 gives 80.
		double radiusCoef = (double) radius / (1.0f + series.getExplosionPercent() / 100.0f);
		RectangleF2 pieRect = new RectangleF2((float)(plotCenterX - radiusCoef), (float)(plotCenterY - radiusCoef), (float)(2 * radiusCoef), (float)(2 * radiusCoef));
		// Runs opposite to initPos, dropping by each sweep, and is passed to findFreePosition for
		// exploded slices.
		double explodedXAngle = -initPos;
		for (int idx = 0; idx < vals.size(); idx++)
		{
			if (vals.get(idx) == 0) continue;
			
			// If value equals zero, slice will be invisible
			// Drawing slice
			if (idx == 0)
			{
				// The aggregate slice takes the palette color at index itemsCount, one past the
				// last item index.
				Color tankColor = chart.getPalette(series.getPaletteIndex()).getColor(itemsCount);
				if (centerShape != null)
				{
					centerShape.getFillStyle().setColor(tankColor);
				}
			}
			DrawingShape slice = shapes.get(idx);
			double piePartAngle = percentToAngle(vals.get(idx), values);
			// A sweep of 0 is bumped to 0.001 degrees so a zero-width pie is never built.
			if (piePartAngle == 0)
			{
				piePartAngle = 0.001;
			}
			PointF2 sliceCenter = new PointF2(plotCenterX, plotCenterY);
			GraphicsState gcontainer = null;
			// For exploded slices, the state from context.getEntry() is handed back to
			// context.addEntry() after drawing. findFreePosition supplies the displaced center
			// recorded in the bounds.
			if (slice.getExplosion() > 0)
			{
				gcontainer = context.getEntry();
				sliceCenter = findFreePosition(slice, pieRect, initPos, (float) (piePartAngle == 0 ? 0.01 : piePartAngle), explodedXAngle);
			}
			GraphicsPath2 sliceFillPath = new GraphicsPath2();
			// Filling pie slice
			sliceFillPath.addPie(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight(), (float) initPos, (float) piePartAngle);
			renderShape(pieRect, (float) initPos, (float) piePartAngle);
			Brush2 tankEdgeFill = FillFactory.createFill(slice.getFillStyle(), BoundsFactory.boundsOf(sliceFillPath));
			context.drawTextPath(tankEdgeFill, sliceFillPath);
			if (tankEdgeFill != null) tankEdgeFill.dispose();
			
			if (slice.getExplosion() > 0)
			{
				context.addEntry(gcontainer);
			}
			// Bounds hold the slice center and half the pie size. The start and end angles are
			// saved in drawing degrees before initPos moves on.
			slice.setBounds(new RectangleF2(sliceCenter.getX(), sliceCenter.getY(), pieRect.getWidth() / 2, pieRect.getHeight() / 2));
			slice.setStartAngle((float) initPos);
			slice.setEndAngle((float) (initPos + piePartAngle));
			initPos = (initPos + piePartAngle);
			explodedXAngle = explodedXAngle - piePartAngle;
		}
		// The outline pass must repeat the fill pass's starting angle and order exactly, or the
		// borders would not line up with the fills.
		initPos = (values == 0) ? 0 : (-(Math.abs(vals.get(0)) / values) * 360 / 2f);
		if (vals.size() == 1)
		{
			initPos = 0;
		}
		explodedXAngle = -initPos;
		for (int idx = 0; idx < vals.size(); idx++)
		{
			if (vals.get(idx) == 0) continue;
			
			// If value equals zero, slice will be invisible
			// Drawing slice border
			if (idx == 0)
			{
				// The aggregate slice is always outlined in black.
				Color tankEdgeColor = Color.getBlack();
				if (centerShape != null)
				{
					centerShape.getLineStyle().setColor(tankEdgeColor);
				}
			}
			DrawingShape slice = shapes.get(idx);
			double piePartAngle = percentToAngle(vals.get(idx), values);
			if (piePartAngle == 0)
			{
				piePartAngle = 0.001;
			}
			GraphicsState gcontainer = null;
			if (slice.getExplosion() > 0)
			{
				gcontainer = context.getEntry();
				findFreePosition(slice, pieRect, initPos, (float) (piePartAngle == 0 ? 0.01 : piePartAngle), explodedXAngle);
			}
			GraphicsPath2 sliceFillPath = new GraphicsPath2();
			// Outlining pie slice
			if (piePartAngle == 360)
			{
				sliceFillPath.addPie(pieRect, (float) initPos, (float) piePartAngle);
			}
			else
			{
				sliceFillPath.addPie(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight(), (float) initPos, (float) piePartAngle);
			}
			Pen2 tankEdgeBorder = BorderDrawer.createBorderPen(slice.getLineStyle());
			context.drawPath(tankEdgeBorder, sliceFillPath);
			if (tankEdgeBorder != null) tankEdgeBorder.dispose();
			
			if (slice.getExplosion() > 0)
			{
				context.addEntry(gcontainer);
			}
			initPos = (initPos + piePartAngle);
			explodedXAngle = explodedXAngle - piePartAngle;
		}
		// Drawing exploded slices as Rectangles
		double rectY = tankCenterY - space; // rectangle top coordinate
		// For each ExplodedVal new rectangle is calculated
		for (int idx = 0; idx < explodedVals.size(); idx++)
		{
			if (explodedVals.get(idx) == 0) continue;
			
			// If value equals zero, slice will be invisible

			DrawingShape slice = explodedShapes.get(idx);
			// Each segment's height is its share of the bar total. For example, with space 40 and
			// bar values 10 and 30, the heights are 20 and 60.
			double rectHeight = (Math.abs(explodedVals.get(idx)) / explodedValues) * 2f * space;
			RectangleF2 sliceRect = new RectangleF2(tankCenterX, (float) rectY, space, (float) rectHeight);
			Brush2 tankEdgeFill = FillFactory.createFill(slice.getFillStyle(), sliceRect);
			// The brush is closed in a finally block, so it is released even if filling throws.
			try
			{
				context.fillTextAt(tankEdgeFill, sliceRect);
			}
			finally
			{
				if (tankEdgeFill != null) tankEdgeFill.close();
			}
			Pen2 tankEdgeBorder = BorderDrawer.createBorderPen(slice.getLineStyle());
			try
			{
				context.fillEllipse(tankEdgeBorder, tankCenterX, (float) rectY, space, (float) rectHeight);
			}
			finally
			{
				if (tankEdgeBorder != null) tankEdgeBorder.close();
			}
			
			// The segment rectangle is stored as the item's bounds; the labels below recompute the
			// same tops.
			slice.setBounds(new RectangleF2(sliceRect.getX(), sliceRect.getY(), sliceRect.getWidth(), sliceRect.getHeight()));
			rectY = rectY + rectHeight;
		}
		// With nothing moved, a dark gray placeholder rectangle of full bar height is drawn. Here
		// rectY is still tankCenterY - space.
		if (explodedVals.size() == 0)
		{
			RectangleF2 rectCenter = new RectangleF2(tankCenterX, (float)rectY, space, 2.0f * space);
			context.fillTextRect(new SolidBrush2(Color.fromArgb(64, 64, 64)), rectCenter.getX(), rectCenter.getY(), rectCenter.getWidth(), rectCenter.getHeight());
			context.fillEllipse(new Pen2(Color.fromArgb(0, 0, 0), 3.0f), rectCenter.getX(), rectCenter.getY(), rectCenter.getWidth(), rectCenter.getHeight());
		}
		// Leader lines join the aggregate slice to the top and bottom corners of the bar's left
		// edge. They are drawn only when something was moved and the total is non-zero.
		if ((series.hasLeaderLines()) && (values != 0))
		{
			// Drawing dash lines.
			if (explodedVals.size() > 0)
			{
				// If value of slice is more than 180 degres, there will be separate lines for
				// exploded and not exploded slices
				PointF2 top = new PointF2(tankCenterX, tankCenterY - space);
				PointF2 bottom = new PointF2(tankCenterX, tankCenterY + space);
				// Sweep of the aggregate slice in radians; it decides which point on the pie edge
				// each line starts from.
				double ang = (Math.abs(vals.get(0)) / values) * 2.0f * Math.PI; // angle in radians
				// Above pi, the slice's edge points face away from the bar. Instead, the points at
				// plus and minus angle1 are used. Here acos(radiusCoef / dist) is the tangent
				// angle from the bar center, and asin(space / dist) tilts it toward the bar's top
				// and bottom.
				if (ang > Math.PI)
				{
					double angle01 = (values == 0) ? 0 : ((Math.abs(vals.get(0)) / values) * Math.PI);
					if (vals.size() == 1)
					{
						angle01 = 0;
					}
					double angle1 = 0;
					double dist = Math.sqrt(Math.pow(tankCenterY - plotCenterY, 2) + Math.pow(tankCenterX - plotCenterX, 2));
					angle1 = Math.acos(radiusCoef / dist) + Math.asin(space / dist);
					// Y is subtracted from the center because screen y grows downward, so exp1
					// lies above the center line and exp2 below.
					PointF2 exp1 = new PointF2((float)(plotCenterX + radiusCoef * Math.cos(angle1)), (float) (plotCenterY - radiusCoef * Math.sin(angle1)));
					PointF2 exp2 = new PointF2((float)(plotCenterX + radiusCoef * Math.cos(-angle1)), (float) (plotCenterY - radiusCoef * Math.sin(-angle1)));
					// An exploded aggregate slice moves right by that percentage of radiusCoef, so
					// the line ends follow it.
					if (centerShape.getExplosion() > 0)
					{
						float relativeExplosion = (float) (radiusCoef * centerShape.getExplosion() / 100.0);
						exp1.setX(exp1.getX() + relativeExplosion);
						exp2.setX(exp2.getX() + relativeExplosion);
					}
					BorderDrawer.strokeBorder(context, exp1, top, series.getBorderStyle());
					BorderDrawer.strokeBorder(context, exp2, bottom, series.getBorderStyle());
				}
				else
				{
					// Up to pi, the lines start at the slice's own edge points, at plus and minus
					// half its sweep.
					double angle01 = (Math.abs(vals.get(0)) / values) * Math.PI;
					PointF2 exp1 = new PointF2((float)(plotCenterX + radiusCoef * Math.cos(angle01)), (float) (plotCenterY - radiusCoef * Math.sin(angle01)));
					PointF2 exp2 = new PointF2((float)(plotCenterX + radiusCoef * Math.cos(-angle01)), (float) (plotCenterY - radiusCoef * Math.sin(-angle01)));
					if (centerShape.getExplosion() > 0)
					{
						float relativeExplosion = (float) (radiusCoef * centerShape.getExplosion() / 100.0);
						exp1.setX(exp1.getX() + relativeExplosion);
						exp2.setX(exp2.getX() + relativeExplosion);
					}
					BorderDrawer.strokeBorder(context, exp1, top, series.getBorderStyle());
					BorderDrawer.strokeBorder(context, exp2, bottom, series.getBorderStyle());
				}
			}
		}
		DataLabelFormat labelFormat = series.getLabelFormat();
		vals.get(0).doubleValue();
		SizeF3 labSize = new SizeF3(0, 0);
		double fontHeight = 0;
		double textPos = 0;
		// Label angles are kept in math orientation, with y pointing up. They start at half the
		// aggregate sweep, so the first label's mid-angle is 0. With 36 here and a next slice of
		// 90 degrees, that slice's mid-angle is -36 - 45 = -81, which is below and to the right.
		double startAngle = ((values == 0) ? 0 : ((Math.abs(vals.get(0)) / values) * 180.0f));
		if (vals.size() == 1)
		{
			startAngle = 0;
		}
		double offset = 0;
		float scale = chart.getScale();
		for (int idx = 0; idx < vals.size(); idx++)
		{
			// Zero values are skipped except index 0, so the aggregate label is still measured and
			// drawn.
			if ((vals.get(idx) == 0) && (idx != 0)) continue; // If value equals zero, slice will be invisible
			
			// Drawing labels and interrupting lines(which connect slices and labels)
			DrawingShape slice = shapes.get(idx);
			int sliceIdx = (slice != null) ? slice.getIndex() : -1;
			// The aggregate slice is passed as index -1, separate from any item index.
			if (idx == 0)
			{
				sliceIdx = -1;
			}
			double explosionCoef = 0;
			if (slice != null)
			{
				labelFormat = slice.getLabelFormat();
				explosionCoef = slice.getExplosion() / 100f;
			}

			// Bold labels use 0.175 of the chart font size and other labels use 0.2.
			if (labelFormat.getLayout().getFont().isBold())
			{
				fontHeight = chart.getFontSize() * 0.175f;
			}
			else
			{
				fontHeight = chart.getFontSize() * 0.2f;
			}
			
			// The percentage is taken against all items, not against the pie total, so it matches
			// the bar labels.
			double percent = (totalValues == 0) ? 0 : (vals.get(idx) / totalValues);
			labSize = measureLabel(context, chart.getLabelStyle(), seriesIndex, sliceIdx, percent, (float)fontHeight, scale, vals.get(0));
			textPos = (values == 0) ? 0 : (vals.get(idx) / values * 2.0f * 180.0f);
			// Exploded slices push their label outward by the same fraction of the radius.
			offset = radius * explosionCoef;
			double angle = (startAngle - textPos / 2f) % 360;
			double angleInRadians = (angle * Math.PI) / 180f;
			double dist = 0;
			double arcAngle = 0;
			double x;
			double y;
			switch (labelFormat.getLabelPosition())
			{
				case 1:
				{
					// Position 1 puts the label centered at half the radius. Adding half the
					// height centers it vertically, because y is flipped when the rectangle is
					// built.
					dist = (offset + radiusCoef * 0.5);
					x = dist * Math.cos(angleInRadians);
					y = dist * Math.sin(angleInRadians);
					x = x - labSize.getWidth() / 2.0f;
					y = y + labSize.getHeight() / 2.0f;
					break;
				}
				case 3:
				{
					// Position 3 anchors at 0.97 of the radius. The one-element arrays let
					// offsetLabelPointCardinal return the moved point.
					dist = (offset + radiusCoef * 0.97);
					x = dist * Math.cos(angleInRadians);
					y = dist * Math.sin(angleInRadians);
					double[] xarray = { x };
					double[] yarray = { y };
					offsetLabelPointCardinal(xarray, yarray, angle, labSize);
					x = xarray[0];
					y = yarray[0];
					break;
				}
				default:
				{
					// The default position anchors just outside the edge, at 1.03 of the radius.
					dist = (offset + radiusCoef * 1.03);
					x = dist * Math.cos(angleInRadians);
					y = dist * Math.sin(angleInRadians);
					double[] xarray = { x };
					double[] yarray = { y };
					offsetLabelPoint(xarray, yarray, angle, labSize);
					x = xarray[0];
					y = yarray[0];
					// Manually placed label: apply its own angle and distance
					if (labelFormat.getLabelPosition() == 9)
					{
						// For position 9, the layout angle in degrees is subtracted in radians.
						// The layout distance is scaled by radiusCoef / 500, so distance 100 with
						// radiusCoef 80 adds 16.
						if (!labelFormat.getLayout().isDefaultAngle())
						{
							angleInRadians = (angleInRadians - labelFormat.getLayout().getAngle() * Math.PI / 180.0) % (2 * Math.PI);
						}
						if (!labelFormat.getLayout().isDefaultDistance())
						{
							dist += radiusCoef * labelFormat.getLayout().getDistance() / 500.0;
						}
						double[] movedX = { dist * Math.cos(angleInRadians) };
						double[] movedY = { dist * Math.sin(angleInRadians) };
						offsetLabelPoint(movedX, movedY, angle, labSize);
						x = movedX[0];
						y = movedY[0];
					}
					break;
				}
			}
			// The label point is relative to the pie center. Subtracting y converts it to screen
			// coordinates.
			drawLabel(context, chart, seriesIndex, sliceIdx, percent, new RectangleF2((float)(plotCenterX + x), (float)(plotCenterY - y), labSize.getWidth(), labSize.getHeight()), vals.get(0));
			// Moves past this slice's sweep so the next mid-angle lines up with the slice drawn
			// next.
			startAngle -= textPos;
		}

		// Tracks the top of each bar segment, the same way rectY does above.
		double explYAngle = tankCenterY - space;
		DataLabelFormat explLabelFormat = series.getLabelFormat();
		for (int idx = 0; idx < explodedVals.size(); idx++)
		{
			if (explodedVals.get(idx) == 0) continue;
			
			// If value equals zero, slice will be invisible
			// Drawing labels and interrupting lines(which connect slices and labels)
			DrawingShape slice = explodedShapes.get(idx);
			int sliceIdx = slice.getIndex();
			if (slice != null)
			{
				explLabelFormat = slice.getLabelFormat();
			}
			if (explLabelFormat.getLayout().getFont().isBold())
			{
				fontHeight = chart.getFontSize() * 0.175f;
			}
			else
			{
				fontHeight = chart.getFontSize() * 0.2f;
			}

			double sliceHeight = (Math.abs(explodedVals.get(idx)) / explodedValues) * 2.0f * space;
			double xVal = tankCenterX;
			double yVal = explYAngle;
			explYAngle = explYAngle + sliceHeight;
			double percent = (totalValues == 0) ? 0 : (explodedVals.get(idx) / totalValues);
			labSize = measureLabel(context, chart.getLabelStyle(), seriesIndex, sliceIdx, percent, (float)fontHeight, scale, vals.get(0));
			double leftX = 0;
			// Position 1 centers the label in its segment, and position 3 centers it horizontally
			// at the segment top. Other positions place it one unit right of the bar, centered
			// vertically.
			switch (explLabelFormat.getLabelPosition())
			{
				case 1:
					xVal += ((space - labSize.getWidth()) / 2f);
					yVal += (sliceHeight - labSize.getHeight()) / 2f;
					break;
				case 3:
					xVal += ((space - labSize.getWidth()) / 2f);
					break;
				default:
					xVal += (space + 1);
					yVal += (sliceHeight - labSize.getHeight()) / 2f;
					break;
			}
			drawLabel(context, chart, seriesIndex, sliceIdx, percent, new RectangleF2((float) (xVal), (float) (yVal), labSize.getWidth(), labSize.getHeight()), vals.get(0));
		}
	}
}
