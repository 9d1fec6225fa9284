/*
 * Draws one pie-of-pie series: the data points are split into a left pie and a right pie of
 * exploded points, and each pie is then filled, outlined, joined by connector lines and labelled.
 * The split fills four parallel lists, a value list and a shape list for each pie, with their
 * sums. Slot 0 of the left lists is the series' center shape, which carries the summed value of
 * the right pie. Fill passes write each drawn slice's bounds and angles back onto its shape. The
 * right outline pass records slice angles in arrays that the connector step uses to find which
 * right slice a link touches.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.core.charts.render.graphics.pens.Pen;
import com.belvovio.signature.internal.core.charts.render.platform.system.collections.ListUtils;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.core.charts.render.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.core.charts.render.platform.system.drawing.drawing2d.GraphicsState;

/**
 * Holds only static members; the draw method takes all its state through its parameters.
 */
final class PieSeriesRenderer
{
	private static float marginFactor = 0.05F;
	private static float sizeFactor = 0.6F;

	// Draws a pie-of-pie series: the main pie, the secondary pie of exploded slices,
	// the connector lines between them and the data labels.
	private static void drawPieSeries2(

		RenderContext3 context, 			// Context.
		Chart chart, 						// Chart context
		PlotArea plot, 						// Drawable plot area.
		ChartSeries series)
		throws Exception
	{
		// The insets are copied into locals before resetLayout runs, so all geometry below uses
		// the values in effect on entry; each inset is later shrunk into that pie's radius.
		int leftInset = chart.getLeftInset();
		int rightInset = chart.getRightInset();
		chart.resetLayout();

		DrawingShape centerShape = series.getCenterShape();

		// Left pie center.
		int leftCenterX = plot.getX() + leftInset;
		int leftCenterY = plot.getY() + plot.getHeight() / 2;
		// Right pie center.
		int rightCenterX = plot.getX() + plot.getWidth() - rightInset;
		int rightCenterY = plot.getY() + plot.getHeight() / 2;

		chart.getLabelFormat();
		int seriesIndex = series.getSeriesIndex();

		ItemCollection points = series.getDataPoints();
		int pointCount = points.getCount();

		// Each value list stays index-aligned with its shape list. Values are stored as absolute
		// values, so a negative point adds its magnitude to the sums.
		ArrayList normalValues = new ArrayList();
		ArrayList explodedValues = new ArrayList();
		ArrayList normalShapes = new ArrayList();
		ArrayList explodedShapes = new ArrayList();
		double normalSum = 0, explodedSum = 0, totalSum = 0;

		//Calculating total
		for (int i = 0; i < pointCount; i++)
		{
			totalSum += Math.abs(points.getItemAt(i).getValue());
		}

		// Mode 4 moves only points whose index is listed in getExplodedIndices to the right pie.
		if (series.getSliceMode() == 4)
		{
			//only selected ones explode
			for (int i = 0; i < pointCount; i++)
			{
				// j is declared outside the loop so that, after it ends, j below the array length
				// means a match broke out early and j equal to the length means no match. A
				// duplicated index still adds the point only once, because the first match breaks.
				int j = 0;
				for (; series.getExplodedIndices() != null && j < series.getExplodedIndices().length; j++)
				{
					if (i == series.getExplodedIndices()[j])
					{
						points.getItem(i).exploded = true;

						ListUtils.add(explodedShapes, points.getItemAt(i));
						ListUtils.add(explodedValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						explodedSum += Math.abs(points.getItemAt(i).getValue());

						break;
					}
				}

				// A point goes to the left pie when the index array is null or empty, or when the
				// scan found no match. For example, with indices {1, 3} and i = 2, j ends at 2,
				// which equals the length, so point 2 stays left.
				if (!(series.getExplodedIndices() != null && series.getExplodedIndices().length != 0 && j != series.getExplodedIndices().length))
				{
					ListUtils.add(normalShapes, points.getItemAt(i));
					ListUtils.add(normalValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
					normalSum += Math.abs(points.getItemAt(i).getValue());
				}
			}
		}
		else
		{
			// The signed value is compared as a percentage of the absolute total. For example,
			// values 50, 30, 15 and 5 with threshold 10 send only the 5 (5%) right. A negative
			// value always goes right. If all values are zero, 0/0 is NaN, the comparison fails,
			// and every point goes right.
			if (series.getSliceMode() == 3) // slices below this % of total explode
			{
				for (int i = 0; i < pointCount; i++)
				{
					if (((points.getItemAt(i).getValue() / totalSum) * 100) >= series.getThreshold())
					{
						ListUtils.add(normalShapes, points.getItemAt(i));
						ListUtils.add(normalValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						normalSum += Math.abs(points.getItemAt(i).getValue());
					}
					else
					{
						//move slice to exploded
						points.getItem(i).exploded = true;//set explosion

						ListUtils.add(explodedShapes, points.getItemAt(i));
						ListUtils.add(explodedValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						explodedSum += Math.abs(points.getItemAt(i).getValue());
					}
				}
			}
			else if (series.getSliceMode() == 2) //values below the threshold explode
			{
				for (int i = 0; i < pointCount; i++)
				{
					// Here the raw signed value is compared directly against the threshold, with
					// no scaling to the total.
					if (points.getItemAt(i).getValue() >= series.getThreshold())
					{
						ListUtils.add(normalShapes, points.getItemAt(i));
						ListUtils.add(normalValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						normalSum += Math.abs(points.getItemAt(i).getValue());
					}
					else
					{
						//move slice to exploded
						points.getItem(i).exploded = true;//set explosion

						ListUtils.add(explodedShapes, points.getItemAt(i));
						ListUtils.add(explodedValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						explodedSum += Math.abs(points.getItemAt(i).getValue());
					}
				}
			}
			else //Consider the last 'n' , where 'n' is the Threshold, and divide into sections
			{
				int explosionNo;
				// In mode 1 the threshold is truncated to a slice count and capped at pointCount.
				// A negative threshold makes the count negative, so the test below keeps every
				// point on the left.
				if (series.getSliceMode() == 1)
				{
					explosionNo = (int)series.getThreshold();
					if (explosionNo > pointCount)
					{
						explosionNo = pointCount;
					}
				}
				else
				{
					//otherwise the last third explodes
					explosionNo = MathUtils2.toInt((double)(pointCount / 3f));
				}

				// The first pointCount - explosionNo points stay left and the rest go right. For
				// example, 6 points with explosionNo 2 keep indices 0 to 3 left and send 4 and 5
				// right.
				for (int i = 0; i < pointCount; i++)
				{
					if (i < (pointCount - explosionNo))
					{
						ListUtils.add(normalShapes, points.getItemAt(i));
						ListUtils.add(normalValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						normalSum += Math.abs(points.getItemAt(i).getValue());
					}
					else
					{
						//move slice to exploded
						points.getItem(i).exploded = true;//set explosion

						ListUtils.add(explodedShapes, points.getItemAt(i));
						ListUtils.add(explodedValues, Double.valueOf(Math.abs(points.getItemAt(i).getValue())));
						explodedSum += Math.abs(points.getItemAt(i).getValue());
					}
				}
			}
		}

		// The first slice of the left pie stands for all exploded slices.
		if (explodedValues.size() == 0)
		{
			// The inserted slot shifts every left-pie entry up by one index. With nothing exploded
			// its value is 0, so the drawing loops skip it.
			normalValues.add(0, Double.valueOf(0));
			normalShapes.add(0, centerShape);
		}
		else
		{
			// Every point lands in exactly one list, so after this step normalSum matches
			// totalSum, up to floating-point rounding.
			normalValues.add(0, Double.valueOf(explodedSum));
			normalSum += explodedSum;
			normalShapes.add(0, centerShape);
		}

		// Calculate starting angle for the first sweep
		double startAngle = normalSum == 0
			? 0
			: (-Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum * 360) / 2;

		// if single pie then no starting angle
		if (normalValues.size() == 1)
		{
			startAngle = 0;
		}

		double offsetAngle = 0;
		// Shrink the radius by the explosion percent
		double radius = (double)leftInset / (1.0F + series.getExplosionPercent() / 100.0F);

		RectangleF2 bounds =new RectangleF2((float)(leftCenterX-radius),(float)(leftCenterY-radius),(float)(2*radius),(float) (2 * radius));
		// lastAngle runs opposite to startAngle: it starts at its negation and drops by each
		// sweep. Only findFreePosition uses it.
		double lastAngle = -startAngle;
		for (int i = 0; i < normalValues.size(); i++)
		{
			// Zero-valued entries get no fill, and their shapes receive no bounds or angles in
			// this pass.
			if (((Double)normalValues.get(i)).doubleValue() == 0)
			{
				continue;
			}
			if (i == 0)
			{

				// The combined slice's color comes from the series palette with pointCount as the
				// index, and is written into the center shape's fill style before that shape is
				// filled.
				Color seriesColor = chart.getPalette(series.getColorIndex()).getColor(pointCount);
				if (centerShape != null)
				{
					centerShape.getFillStyle().setColor(seriesColor);
				}
			}
			DrawingShape slice = ((DrawingShape)normalShapes.get(i));

			double sweep = percentToAngle(((Double)normalValues.get(i)).doubleValue(), normalSum);

			// if sweep is zero it will make no difference on the chart so make it
			// low value so that it cant be noticed
			if (sweep == 0)
			{
				sweep = 0.001;
			}

			PointF2 offsetPoint =new PointF2(leftCenterX,leftCenterY);
			GraphicsState savedStates = null;
			// Only offset slices call findFreePosition, which returns the shifted center stored in
			// the slice bounds below. The GraphicsState from getEntry is passed back to addEntry
			// once the fill is done.
			if (slice.getOffsetPercent() > 0)
			{
				savedStates = context.getEntry();
				offsetPoint = findFreePosition(slice, bounds, startAngle, (float)(sweep == 0 ? .01 : sweep), lastAngle);
			}

			// Render the slice shape.
			GraphicsPath2 path = new GraphicsPath2();
			path.addPie(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight(), (float)startAngle, (float)sweep);

			// The fill brush is built for the rectangle returned by renderShape for this arc, and
			// it is disposed right after the single fill.
			RectangleF2 shapeRect = renderShape(bounds, (float)startAngle, (float)sweep);
			Brush2 fillBrush = BrushFactory.createFill(slice.getFillStyle(), shapeRect);
			context.fillPath(fillBrush, path);

			if (fillBrush != null)
			{
				fillBrush.dispose();
			}

			if (slice.getOffsetPercent() > 0)
			{
				context.addEntry(savedStates);
			}

			// The stored rectangle holds the slice's center, which is shifted when the slice is
			// offset, in its x and y, and the radius in its width and height.
			slice.setBounds(new RectangleF2(offsetPoint.getX(), offsetPoint.getY(), bounds.getWidth() / 2, bounds.getHeight() / 2));
			slice.setStartAngle((float)startAngle);
			slice.setEndAngle((float)(startAngle + sweep));

			// Next slice.
			startAngle += sweep;
			lastAngle -= sweep;
		}

		// Draw the slice outlines for the left pie.
		startAngle = normalSum == 0
			? 0
			: (-Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum * 360) / 2;

		// if single pie then no starting angle
		if (normalValues.size() == 1)
		{
			startAngle = 0;
		}

		lastAngle = -startAngle;
		for (int i = 0; i < normalValues.size(); i++)
		{
			if (((Double)normalValues.get(i)).doubleValue() == 0)
			{
				continue; // if value is zero then dont draw the slice
			}

			DrawingShape slice = (DrawingShape)normalShapes.get(i);

			Pen linePen = PenFactory.createBorderPen(slice.getLineStyle());

			double sweep = percentToAngle(((Double)normalValues.get(i)).doubleValue(), normalSum);

			if (sweep == 0)
			{
				sweep = .001;
			}

			GraphicsState savedStates = null;
			if (slice.getOffsetPercent() > 0)
			{
				savedStates = context.getEntry();
				findFreePosition(slice, bounds, startAngle, (float)(sweep == 0 ? .01 : sweep), lastAngle);
			}

			GraphicsPath2 path = new GraphicsPath2();
			// A slice covering the whole circle is added through the rectangle overload of addPie.
			if (sweep == 360)
			{
				path.addPie(bounds, (float)startAngle, (float)sweep);
			}
			else
			{
				path.addPie(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight(), (float)startAngle, (float)sweep);
			}
			context.drawPath(linePen, path);

			if (slice.getOffsetPercent() > 0)
			{
				context.addEntry(savedStates);
			}
			if (linePen != null)
			{
				linePen.dispose();
			}

			// Next slice.
			startAngle += sweep;
			lastAngle -= sweep;
		}

		// Draw the slices for right pie.
		startAngle = normalSum == 0
			? 0
			: (Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum * 360) / 2;

		// if single pie then no starting angle
		if (normalValues.size() == 1)
		{
			startAngle = 0;
		}

		// The right radius is shrunk the same way as the left one, from the right inset.
		double rightRadius = (double)rightInset / (1.0F + series.getExplosionPercent() / 100.0F);
		bounds =new RectangleF2((float)(rightCenterX-rightRadius),(float)(rightCenterY-rightRadius),(float) (2 * rightRadius),(float)(2 * rightRadius));
		lastAngle = -startAngle;
		for (int i = 0; i < explodedValues.size(); i++)
		{
			if (((Double)explodedValues.get(i)).doubleValue() == 0)
			{
				continue;
			}
			DrawingShape slice = (DrawingShape)explodedShapes.get(i);

			// Sweeps are taken against explodedSum, so the right-pie slices together span the full
			// circle.
			double sweep = percentToAngle(((Double)explodedValues.get(i)).doubleValue(), explodedSum);

			// if sweep is zero it will make no difference on the chart so make it
			// low value so that it cant be noticed
			if (sweep == 0)
			{
				sweep = 0.001;
			}

			// Render the slice shape.
			PointF2 offsetPoint =new PointF2(rightCenterX,rightCenterY);
			GraphicsState savedStates = null;
			// if offset is applied, then shift the centre
			if (slice.getOffsetPercent() > 0)
			{
				savedStates = context.getEntry();
				offsetPoint = findFreePosition(slice, bounds, startAngle, (float)(sweep == 0 ? .01 : sweep), lastAngle);
			}
			GraphicsPath2 path = new GraphicsPath2();
			path.addPie(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight(), (float)startAngle, (float)sweep);

			RectangleF2 shapeRect = renderShape(bounds, (float)startAngle, (float)sweep);
			Brush2 fillBrush = BrushFactory.createFill(slice.getFillStyle(), shapeRect);
			try
			{
				context.fillPath(fillBrush, path);
			}
			finally
			{
				if (fillBrush != null)
				{
					fillBrush.close();
				}
			}

			if (slice.getOffsetPercent() > 0)
			{
				context.addEntry(savedStates);
			}

			slice.setBounds(new RectangleF2(offsetPoint.getX(), offsetPoint.getY(), bounds.getWidth() / 2, bounds.getHeight() / 2));
			slice.setStartAngle((float)startAngle);
			slice.setEndAngle((float)(startAngle + sweep));

			// Next slice.
			startAngle += sweep;
			lastAngle -= sweep;
		}

		// Draw the slice outlines for the right pie.
		startAngle = normalSum == 0
			? 0
			: (Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum * 360) / 2;

		// if single pie then no starting angle
		if (normalValues.size() == 1)
		{
			startAngle = 0;
		}

		lastAngle = -startAngle;
		// Both arrays are index-aligned with explodedValues. An entry for a skipped zero value
		// stays 0.
		double[] startAngleArr = new double[explodedValues.size()];
		double[] sweepArr = new double[explodedValues.size()];
		for (int i = 0; i < explodedValues.size(); i++)
		{
			// if value is zero then dont draw the slice
			if (((Double)explodedValues.get(i)).doubleValue() == 0)
			{
				continue;
			}

			DrawingShape slice = (DrawingShape)explodedShapes.get(i);
			GraphicsState savedStates = null;
			Pen linePen = PenFactory.createBorderPen(slice.getLineStyle());
			double sweep;

			// The try block ensures the pen is closed even if building or drawing the path throws.
			try
			{
				sweep = percentToAngle(((Double)explodedValues.get(i)).doubleValue(), explodedSum);

				if (sweep == 0)
				{
					sweep = 0.001;
				}

				// if offset is applied, then shift the centre
				if (slice.getOffsetPercent() > 0)
				{
					savedStates = context.getEntry();
					findFreePosition(slice, bounds, startAngle, (float)(sweep == 0 ? .01 : sweep), lastAngle);
				}

				GraphicsPath2 path = new GraphicsPath2();
				if (sweep == 360)
				{
					path.addPie(bounds, (float)startAngle, (float)sweep);
				}
				else
				{
					path.addPie(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight(), (float)startAngle, (float)sweep);
				}

				context.drawPath(linePen, path);

				if (slice.getOffsetPercent() > 0)
				{
					context.addEntry(savedStates);
				}
			}
			finally
			{
				if (linePen != null)
				{
					linePen.close();
				}
			}

			//keep the angles of the right pie slices for placing the connector lines
			startAngleArr[i] = startAngle;
			sweepArr[i] = sweep;

			// Next slice.
			startAngle += sweep;
			lastAngle -= sweep;
		}

		// No slices in the right pie: draw a gray placeholder with a black outline.
		if (explodedValues.size() == 0)
		{
			// This branch runs when no point was exploded. The fill and the outline cover the
			// square bounding box computed for the right pie.
			SolidBrush2 remainingCircleBrush =new SolidBrush2(Color.fromArgb(64, 64, 64));
			context.fillRect(remainingCircleBrush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
			Pen p =new Pen(Color.fromArgb(0, 0, 0),3.0F);
			context.drawRect(p, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		}

		// Connector lines from the left pie to the right pie.
		if (series.hasConnectors())
		{
			// Connectors need a nonzero total and at least one right-pie slice.
			if (normalSum != 0 && explodedValues.size() > 0)
			{
				//the first slice takes more than half of the left pie
				if ((Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum * 2 * Math.PI) > Math.PI)
				{
					// This is the angle of the outer common tangent of two circles, with radius
					// and rightInset as the radii. For example, 80 and 60 with centers 240 apart
					// give acos(20/240), about 85.2 degrees. If the ratio falls outside -1 to 1,
					// acos returns NaN.
					double theta = Math.acos((radius - rightInset) / (rightCenterX - leftCenterX));

					// Because y is subtracted, the +theta points lie above the center line and the
					// -theta points lie below it.
					PointF2 leftPieFirstLink =new PointF2((float)(leftCenterX+radius * Math.cos(theta)),(float) (leftCenterY-radius * Math.sin(theta)));

					PointF2 rightPieFirstLink =new PointF2((float)(rightCenterX+rightRadius * Math.cos(theta)),(float)(rightCenterY-rightRadius * Math.sin(theta)));

					PointF2 leftPieSecondLink =new PointF2((float)(leftCenterX+radius * Math.cos(-theta)),(float)(leftCenterY-radius * Math.sin(-theta)));

					PointF2 rightPieSecondLink =new PointF2((float)(rightCenterX+rightRadius * Math.cos(-theta)),(float)(rightCenterY-rightRadius * Math.sin(-theta)));

					// The combined slice is centered on angle zero, so its offset moves both left
					// endpoints straight right by radius * offset / 100. For example, radius 80
					// with offset 10 moves them by 8.
					if (centerShape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(radius * centerShape.getOffsetPercent() / 100.0);
						leftPieFirstLink.setX(leftPieFirstLink.getX() + offsetElementLength);
						leftPieSecondLink.setX(leftPieSecondLink.getX() + offsetElementLength);
					}

					// normalValues.size() - 1 is the count of real left-pie points. Adding idx
					// counts past them, which gives the exploded point's data index when the
					// exploded points are the trailing ones, as in mode 1 and the default mode.
					int idx = findSliceIndex(startAngleArr, sweepArr, theta * 180 / Math.PI);
					DrawingShape shape = series.getDataPoints().getItem(normalValues.size() - 1 + idx);

					if (shape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(rightRadius * shape.getOffsetPercent() / 100.0);
						// This is the slice's mid-angle, negated through 360 - angle and converted
						// to radians. The endpoint moves outward along it by rightRadius * offset
						// / 100.
						double angle = (((360 - startAngleArr[idx] - sweepArr[idx] / 2) * Math.PI) / 180) % (2 * Math.PI);
						rightPieSecondLink.setX(rightPieSecondLink.getX() + (float)(offsetElementLength * Math.cos(angle)));
						rightPieSecondLink.setY(rightPieSecondLink.getY() - (float)(offsetElementLength * Math.sin(angle)));
					}

					idx = findSliceIndex(startAngleArr, sweepArr, (360 - (theta * 180 / Math.PI)));
					shape = series.getDataPoints().getItem(normalValues.size() - 1 + idx);

					if (shape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(rightRadius * shape.getOffsetPercent() / 100.0);
						double angle = (((360 - startAngleArr[idx] - sweepArr[idx] / 2) * Math.PI) / 180) % (2 * Math.PI);
						rightPieFirstLink.setX(rightPieFirstLink.getX() + (float)(offsetElementLength * Math.cos(angle)));
						rightPieFirstLink.setY(rightPieFirstLink.getY() - (float)(offsetElementLength * Math.sin(angle)));
					}

					PenFactory.strokeBorder(context, leftPieFirstLink, rightPieFirstLink, series.getBorderPen());
					PenFactory.strokeBorder(context, leftPieSecondLink, rightPieSecondLink, series.getBorderPen());
				}
				//the first slice takes at most half of the left pie
				else
				{
					// This branch reuses startAngle in radians as half of slot 0's share of 2π,
					// which is the upper edge of the combined slice. For example, 25 out of 100
					// gives π/4.
					startAngle = normalSum == 0
						? 0
						: ((Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum) * Math.PI);

					if (normalValues.size() == 1)
					{
						startAngle = 0;
					}

					double pointX = leftCenterX + radius * Math.cos(startAngle);
					double pointY = leftCenterY - radius * Math.sin(startAngle);

					double dist = Math.sqrt(Math.pow(pointY - rightCenterY, 2) + Math.pow(pointX - rightCenterX, 2));

					// angle of the tangent from the left pie edge point to the right pie
					double theta = Math.acos((rightCenterX - pointX) / dist) + Math.acos(rightRadius / dist);

					PointF2 leftPieFirstLink =new PointF2((float)pointX,(float)pointY);

					PointF2 rightPieFirstLink =new PointF2((float)(rightCenterX+rightRadius * Math.cos(Math.PI - theta)),(float)(rightCenterY-rightRadius * Math.sin(Math.PI - theta)));

					// The lower left endpoint mirrors the upper one at -startAngle, and the lower
					// right endpoint mirrors it at theta + π.
					PointF2 leftPieSecondLink =new PointF2((float)(leftCenterX+radius * Math.cos(-startAngle)),(float)(leftCenterY-radius * Math.sin(-startAngle)));

					PointF2 rightPieSecondLink =new PointF2((float)(rightCenterX+rightRadius * Math.cos(theta + Math.PI)),(float)(rightCenterY-rightRadius * Math.sin(theta + Math.PI)));

					if (centerShape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(radius * centerShape.getOffsetPercent() / 100.0);
						leftPieFirstLink.setX(leftPieFirstLink.getX() + offsetElementLength);
						leftPieSecondLink.setX(leftPieSecondLink.getX() + offsetElementLength);
					}

					//find the slice which is associated with the link
					int idx = findSliceIndex(startAngleArr, sweepArr, theta * 180 / Math.PI);
					DrawingShape shape = series.getDataPoints().getItem(normalValues.size() - 1 + idx);

					if (shape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(rightRadius * shape.getOffsetPercent() / 100.0);
						double angle = (((360 - startAngleArr[idx] - sweepArr[idx] / 2) * Math.PI) / 180) % (2 * Math.PI);
						rightPieSecondLink.setX(rightPieSecondLink.getX() + (float)(offsetElementLength * Math.cos(angle)));
						rightPieSecondLink.setY(rightPieSecondLink.getY() - (float)(offsetElementLength * Math.sin(angle)));
					}

					//find the slice which is associated with the link
					idx = findSliceIndex(startAngleArr, sweepArr, (360 - (theta * 180 / Math.PI)));
					shape = series.getDataPoints().getItem(normalValues.size() - 1 + idx);

					if (shape.getOffsetPercent() > 0)
					{
						float offsetElementLength = (float)(rightRadius * shape.getOffsetPercent() / 100.0);
						double angle = (((360 - startAngleArr[idx] - sweepArr[idx] / 2) * Math.PI) / 180) % (2 * Math.PI);
						rightPieFirstLink.setX(rightPieFirstLink.getX() + (float)(offsetElementLength * Math.cos(angle)));
						rightPieFirstLink.setY(rightPieFirstLink.getY() - (float)(offsetElementLength * Math.sin(angle)));
					}

					PenFactory.strokeBorder(context, leftPieFirstLink, rightPieFirstLink, series.getBorderPen());
					PenFactory.strokeBorder(context, leftPieSecondLink, rightPieSecondLink, series.getBorderPen());
				}
			}
		}

		// Draw the data labels.
		DataLabelFormat labelOpt = series.getDataLabelFormat();
		// Label angles start at the negation of the fill start and step down by each sweep. Each
		// label sits at lastLabelAngle - sweep/2, so slot 0's label lands at angle 0.
		double lastLabelAngle = normalSum == 0
			? 0
			: (Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum) * 180;
		
		// if single pie then no starting angle
		if (normalValues.size() == 1)
		{
			lastLabelAngle = 0;
		}
		double theta;
		double offsetResult = 0;
		float labelGap = chart.getLabelGap();
		// A single index covers both pies: left entries first, then right entries at i -
		// normalValues.size().
		for (int i = 0; i < (normalValues.size() + explodedValues.size()); i++)
		{
			DrawingShape shape;
			if (i < normalValues.size())
			{
				shape = (DrawingShape)normalShapes.get(i);
			}
			else
			{
				shape = (DrawingShape)explodedShapes.get(i - normalValues.size());
			}
			int sliceIndex = (shape != null) ? shape.getIndex() : -1;

			//for the combined slice set the index to -1
			if (i == 0)
			{
				// The combined slot always reports slice index -1, whatever its shape's own index
				// is.
				sliceIndex = -1;
			}

			double offsetPercent = 0;

			// to get the offset value for the slice
			if (shape != null)
			{
				// Each shape replaces labelOpt with its own format. A null shape reuses the
				// previous iteration's format, or the series format when the first shape is null.
				labelOpt = shape.getDataLabelFormat();
				offsetPercent = shape.getOffsetPercent() / 100.0F;//it is percentage

			}

			// get the label text size
			float fontScale;
			if (labelOpt.getLayout().getFont().isBold())
			{
				fontScale = chart.getFontSize() * 0.175F;
			}
			else
			{
				fontScale = chart.getFontSize() * 0.2F;
			}

			// Setup.
			double slicePercent;
			double sweepAngle;
			double shapeInset;
			double offsetValue;

			if (i < normalValues.size())
			{
				// slicePercent is a fraction of totalSum between 0 and 1, not a percentage. For
				// slot 0 it is the exploded share.
				slicePercent = totalSum == 0
					? 0
					: ((Double)normalValues.get(i)).doubleValue() / totalSum;
				sweepAngle = normalSum == 0
					? 0
					: (((Double)normalValues.get(i)).doubleValue() / normalSum) * 360;
				shapeInset = radius;
				offsetValue = radius * offsetPercent;
			}
			else
			{
				slicePercent = totalSum == 0
					? 0
					: ((Double)explodedValues.get(i - normalValues.size())).doubleValue() / totalSum;

				// reset the label start angle, when slices for the other side pie start
				if (i == normalValues.size())
				{

					// The right-pie labels start at the negation of that pie's fill start, which
					// mirrors the left-pie setup.
					lastLabelAngle = normalSum == 0
						? 0
						: (-Math.abs(((Double)normalValues.get(0)).doubleValue()) / normalSum) * 180;

					// if single pie then no starting angle
					if (normalValues.size() == 1)
					{
						lastLabelAngle = 0;
					}
				}

				sweepAngle = explodedSum == 0
					? 0
					: (((Double)explodedValues.get(i - normalValues.size())).doubleValue() / explodedSum) * 360;
				shapeInset = rightRadius;
				offsetValue = rightRadius * offsetPercent;
			}

			SizeF3 labelSize =new SizeF3(0,0);

			// The label is measured before the zero-sweep check, and measureLabel is passed slot
			// 0's value on every call.
			labelSize = measureLabel(context, chart.getLabelFormat(), seriesIndex, sliceIndex, slicePercent, fontScale, labelGap, ((Double)normalValues.get(0)).doubleValue());

			// The combined slot at i = 0 is labelled even when its sweep is zero. Skipped labels
			// leave lastLabelAngle unchanged.
			if (!(sweepAngle == 0 && i > 0))
			{
				// Java's % keeps the sign, so theta can be negative. cos and sin handle that
				// unchanged.
				theta = (lastLabelAngle - (sweepAngle / 2)) % 360.0;
				double radThet = theta * Math.PI / 180;
				double labelX;
				double labelY;
				switch (labelOpt.getPosition())
				{
					case 1: // Center
					{
						// For example, radius 80 with offset percent 0.1 puts the label center 8 +
						// 40 = 48 from the pie center. Adding half the height works because y is
						// subtracted from the center later.
						double distance = offsetValue + shapeInset * .5;
						double x = distance * Math.cos(radThet);
						double y = distance * Math.sin(radThet);
						labelX = x - labelSize.getWidth() / 2.0F;
						labelY = y + labelSize.getHeight() / 2.0F;
						break;
					}
					case 3: // Inner.
					{
						double distance = offsetValue + shapeInset * .97;
						// One-element arrays act as in/out parameters that
						// offsetLabelPointCardinal adjusts in place.
						double[] xPoints = {distance * Math.cos(radThet)};
						double[] yPoints = {distance * Math.sin(radThet)};
						offsetLabelPointCardinal(xPoints, yPoints, theta, labelSize);
						labelX = xPoints[0];
						labelY = yPoints[0];
						break;
					}
					default: // Outer.
					{
						double distance = offsetValue + shapeInset * 1.03;
						double[] xPoints = {distance * Math.cos(radThet)};
						double[] yPoints = {distance * Math.sin(radThet)};
						offsetLabelPoint(xPoints, yPoints, theta, labelSize);
						labelX = xPoints[0];
						labelY = yPoints[0];
						// position 9 also applies the layout's rotation and spacing
						if (labelOpt.getPosition() == 9)
						{
							if (!labelOpt.getLayout().isAutoRotate())
							{
								radThet = (radThet - labelOpt.getLayout().getRotation() * Math.PI / 180) % (2 * Math.PI);
							}

							if (!labelOpt.getLayout().isSpacingFixed())
							{
								distance += shapeInset * labelOpt.getLayout().getSpacing() / 500.0;
							}

							double[] rotatedX = {distance * Math.cos(radThet)};
							double[] rotatedY = {distance * Math.sin(radThet)};
							offsetLabelPoint(rotatedX, rotatedY, theta, labelSize);
							labelX = rotatedX[0];
							labelY = rotatedY[0];
						}
						break;
					}
				}

				double labelLeft;
				double labelTop;
				// Label offsets are relative to the pie center with y pointing up, so x is added
				// and y is subtracted.
				if (i < normalValues.size())
				{
					labelLeft = leftCenterX + labelX;
					labelTop = leftCenterY - labelY;
				}
				else
				{
					labelLeft = rightCenterX + labelX;
					labelTop = rightCenterY - labelY;
				}

				drawLabel(context, chart, seriesIndex, sliceIndex, slicePercent, new RectangleF2((float)labelLeft,(float)labelTop,labelSize.getWidth(),labelSize.getHeight()), ((Double)normalValues.get(0)).doubleValue());
				// The angle steps down only after a drawn label; zero-sweep right slices skipped
				// above would subtract nothing anyway.
				lastLabelAngle -= sweepAngle;
			}
		}
	}
}
