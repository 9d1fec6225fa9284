/*
 * Lays out a pie chart with a secondary pie beside it. The series' points are split between the
 * two pies by custom indices, by a percentage, by a value, or as a trailing run of points. The
 * points moved to the secondary pie appear in the primary pie as one combined slice. That slice is
 * held by the series' other point at list index 0 and is centred on the direction of the secondary
 * pie. layoutSeries builds fill and border paths for each non-zero slice of both pies and stores
 * start angles, end angles and explosion bounds on the points. It then adds two series lines
 * joining the combined slice to the secondary pie, and appends one placement record per visible
 * data label to the caller's list.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.engine.charting.shapes.platform.drawing.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.engine.charting.shapes.platform.drawing.model.paths.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.engine.charting.shapes.platform.drawing.util.ListUtil;

/// <summary>
/// Computes slice geometry, label positions, and anchor points for a pie chart plot area.
/// </summary>
final class PieChartLayout
{
	static int padding = 2;
	private static float tolerance = 0.05F;
	private static float RING_RATIO = 0.6F;
	/**
	 * Fraction of the radius by which inside labels sit within the rim and outside labels sit
	 * beyond it; for radius 80 that is about 3.84 either way.
	 */
	private static float labelOffsetRatio = 0.048F;
	/**
	 * Fraction of the radius by which a label's anchor point sits beyond the rim, e.g. 80 * 1.024
	 * = 81.92 from the centre with no explosion.
	 */
	private static float MIN_RATIO = 0.024F;

	/// <summary>
	/// Lays out the primary pie, the secondary pie, the series lines between them and the data labels.
	/// </summary>
	/// <param name="context">Rendering context.</param>
	/// <param name="model">The model of the chart.</param>
	/// <param name="pA">Plot area.</param>
	/// <param name="p">The owning options.</param>
	/// <param name="labels">List receiving the label entries.</param>
	/// <param name="excludedShapes">Not used by this layout.</param>
	private static void layoutSeries(RenderingContext context, ChartModel model, PlotArea pA, ChartOptions p, ArrayList labels, ArrayList excludedShapes)
		throws Exception
	{
		// dataSeriesRadius sizes the primary pie, dataSeriesThickness is the radius of the
		// secondary pie, and innerRadius is the gap between their rims.
		int dataSeriesRadius = model.getDataSeriesRadius();
		int dataSeriesThickness = model.getDataSeriesThickness();
		int innerRadius = model.getInnerRadius();

		// The combined point that stands in the primary pie for all points moved to the secondary
		// pie; it is put at index 0 of the primary lists.
		DataPoint holePt = p.getOtherPoint();

		// Spare width once both diameters and the gap are taken out, e.g. width 500, radius 100,
		// gap 50, thickness 60 leaves 500 - 370 = 130.
		int remainingSpace = pA.getWidth() - (2 * dataSeriesRadius + innerRadius + 2 * dataSeriesThickness);

		// The primary centre is half the spare width plus its radius from the left edge, and the
		// secondary centre mirrors that from the right edge, so the centres are radius + gap +
		// thickness apart (210 in the example).
		int chartPlotAreaCenterX = pA.getX() + remainingSpace / 2 + dataSeriesRadius;
		int chartPlotAreaCenterY = pA.getY() + pA.getHeight() / 2;

		int chartPlotAreaCenterX1 = pA.getRight() - remainingSpace / 2 - dataSeriesThickness;
		int chartPlotAreaCenterY1 = chartPlotAreaCenterY;

		model.getTextOptions();

		int seriesIndex = p.getSeriesIndex();

		SeriesCollection2 dataSeriesArray = p.getPoints();
		// doughnutExcluded is the number of points in the series; it bounds every split loop and
		// also picks the combined point's palette colour.
		int doughnutExcluded = dataSeriesArray.getCount();
		ArrayList pieList = new ArrayList();
		ArrayList pieListForDoughnutExcludedPoints = new ArrayList();
		ArrayList pieListPoints = new ArrayList();
		ArrayList pieListPointsForDoughnutExcludedPoints = new ArrayList();
		double totalValue = 0;
		double pieListTotalValue = 0;
		double allPointsTotal = 0;

		// Sum of absolute values over every point, used by the percentage split and as the share
		// stored with each label.
		for (int j = 0; j < doughnutExcluded; j++)
		{
			allPointsTotal += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
		}

		// Types 3 and 2 compare the signed value with the split value, so a negative value falls
		// below a non-negative split value; any type other than 4, 3 and 2 moves a trailing run of
		// points.
		if (p.getSplitType() == 4)
		{
			//Find whether the current data point value is in the excluded list
			for (int j = 0; j < doughnutExcluded; j++)
			{
				// k ends below the array length only when the break found j among the indices; a
				// null array skips the loop and leaves k at zero.
				int k = 0;
				while (p.getCustomSplitIndices() != null && k < p.getCustomSplitIndices().length)
				{
					if (j == p.getCustomSplitIndices()[k])
					{
						dataSeriesArray.getPointAt(j).inSecondPlot = true;
						ListUtil.add(pieListPointsForDoughnutExcludedPoints, dataSeriesArray.getItemAt(j));
						ListUtil.add(pieListForDoughnutExcludedPoints, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
						pieListTotalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
						break;
					}
					k++;
				}
				// Each point lands in exactly one pie: the primary one when the indices are null
				// or empty, or when the scan ran past their end without a match.
				if ((p.getCustomSplitIndices() == null) || (p.getCustomSplitIndices().length == 0) || (k == p.getCustomSplitIndices().length))
				{
					ListUtil.add(pieListPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieList, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					totalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
			}
		}
		else if (p.getSplitType() == 3)
		{
			// Points below the percentage of the whole go to the secondary pie
			for (int j = 0; j < doughnutExcluded; j++)
			{
				// When every value is zero, allPointsTotal is zero and the ratio is NaN, which
				// compares false, so all such points go to the secondary pie.
				if (((dataSeriesArray.getItemAt(j).getValue() / allPointsTotal) * 100.0) >= p.getSplitValue())
				{
					ListUtil.add(pieListPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieList, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					totalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
				else
				{
					dataSeriesArray.getPointAt(j).inSecondPlot = true;
					ListUtil.add(pieListPointsForDoughnutExcludedPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieListForDoughnutExcludedPoints, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					pieListTotalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
			}
		}
		else if (p.getSplitType() == 2)
		{
			// Points below the value go to the secondary pie
			for (int j = 0; j < doughnutExcluded; j++)
			{
				if (dataSeriesArray.getItemAt(j).getValue() >= p.getSplitValue())
				{
					ListUtil.add(pieListPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieList, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					totalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
				else
				{
					dataSeriesArray.getPointAt(j).inSecondPlot = true;
					ListUtil.add(pieListPointsForDoughnutExcludedPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieListForDoughnutExcludedPoints, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					pieListTotalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
			}
		}
		else
		{
			// The last points go to the secondary pie: the given count, or a third of all points
			int count;
			if (p.getSplitType() == 1)
			{
				// The split value is truncated and capped at the number of points, e.g. 2.7 with
				// five points gives 2.
				count = (int)(p.getSplitValue());
				if (count > doughnutExcluded)
				{
					count = doughnutExcluded;
				}
			}
			else
			{
				// Otherwise a third of the points: seven points give 7 / 3 = 2.33, which
				// MathUtils2.round turns into the count.
				count = MathUtils2.round((double)(doughnutExcluded / 3.0F));
			}

			for (int j = 0; j < doughnutExcluded; j++)
			{
				// Points from index doughnutExcluded - count onward move to the secondary pie,
				// e.g. indices 5 and 6 with seven points and count 2.
				if (j < (doughnutExcluded - count))
				{
					ListUtil.add(pieListPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieList, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					totalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
				else
				{
					dataSeriesArray.getPointAt(j).inSecondPlot = true;
					ListUtil.add(pieListPointsForDoughnutExcludedPoints, dataSeriesArray.getItemAt(j));
					ListUtil.add(pieListForDoughnutExcludedPoints, (double)(Math.abs(dataSeriesArray.getItemAt(j).getValue())));
					pieListTotalValue += (Math.abs(dataSeriesArray.getItemAt(j).getValue()));
				}
			}
		}

		// With an empty secondary pie the combined entry's value is 0, so its slice is skipped
		// below. Otherwise its value is the secondary total, which is added to totalValue so that
		// the primary pie spans all points.
		if (pieListForDoughnutExcludedPoints.size() == 0)
		{
			pieList.add(0, 0.0);
			pieListPoints.add(0, holePt);
		}
		else
		{
			pieList.add(0, pieListTotalValue);
			totalValue += pieListTotalValue;
			pieListPoints.add(0, holePt);
		}

		// The state taken here is handed back after the series lines are built, before the labels
		// are placed.
		GraphicsState gState = context.getEntry();
		context.setVisible(4, true);

		// The primary pie starts half the combined slice's sweep before 0 degrees, so that slice
		// is centred on 0, facing the secondary pie on the right; e.g. combined 30 of a total 120
		// is a 90 degree slice spanning -45 to 45.
		double angleTotal = totalValue == 0 ? 0 : -Math.abs(((Double)pieList.get(0))) / totalValue * 360.0 / 2.0;

		// A list of size 1 holds only the combined entry, so there are no primary points and the
		// start is 0.
		if (pieList.size() == 1)
		{
			angleTotal = 0;
		}

		double pieStartOffset = 0.0;

		// Shrinks the radius so an exploded slice still fits in dataSeriesRadius: radius 100 with
		// explosion 25 gives 80, and a 25 percent push of 80 reaches 100.
		double pieRadius = (double)dataSeriesRadius / (1 + p.getExplosion() / 100f);

		double explodedPercent;

		// Bounds of the primary pie
		RectangleF2 rect = new RectangleF2((float)(chartPlotAreaCenterX - pieRadius), (float)(chartPlotAreaCenterY - pieRadius), (float)(2.0f * pieRadius), (float)(2.0f * pieRadius));

		// doughnutAngle mirrors angleTotal, falling as it rises, and is passed to placeLabel
		// alongside it.
		double doughnutAngle = -angleTotal;

		// Fill paths of the primary pie
		for (int j = 0; j < pieList.size(); j++)
		{
			// Zero entries get no slice and consume no angle, so the next slice starts where the
			// last non-zero one ended.
			if (((Double)pieList.get(j)) != 0)
			{
				PointF2 point = new PointF2(chartPlotAreaCenterX, chartPlotAreaCenterY);


				if (j == 0)
				{
					if (holePt != null)
					{
						// The palette is asked for doughnutExcluded + 1 colours and the last one
						// is used, so the combined point's colour comes after those of the series'
						// points.
						Color argb = model.getTheme().getPalette().getColors(model.getStyle(), doughnutExcluded + 1)[doughnutExcluded];
						holePt.getFill().setForeColor(argb);

						// With auto format, a pattern or gradient fill keeps its kind but takes
						// variant doughnutExcluded, and any other fill is reset to solid; either
						// way the border becomes 1 wide and black.
						if (model.isAutoFormat())
						{
							if (holePt.getFill().isPattern() || holePt.getFill().isGradient())
							{
								holePt.getFill().setVariant(doughnutExcluded);

								holePt.getBorder().setLineWidth(1);
								holePt.getBorder().setLineColor(Color.getBlack());
							}
							else
							{
								holePt.getFill().resetToSolid();
								holePt.getBorder().setLineWidth(1);
								holePt.getBorder().setLineColor(Color.getBlack());
							}
						}
					}
				}

				DataPoint dp = ((DataPoint)pieListPoints.get(j));

				// computeAngle gives the sweep passed to addPie, in the same units as the start
				// angle and compared with 360 for a full circle. A zero sweep is raised to 0.001.
				explodedPercent = computeAngle(((Double)pieList.get(j)), totalValue);
				if (explodedPercent == 0)
				{
					explodedPercent = 0.001;
				}

				GraphicsState pieLabel = null;

				// For an exploded point the state is taken before placeLabel and handed back once
				// the path is built. The point placeLabel returns replaces the pie centre as the
				// origin of the explosion bounds.
				if (dp.getExplosion() > 0)
				{
					pieLabel = context.getEntry();
					point = placeLabel(dp, rect, angleTotal, (float)(explodedPercent == 0 ? 0.01 : explodedPercent), doughnutAngle);
				}
				GraphicsPath2 path = new GraphicsPath2();
				path.addPie(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), (float)angleTotal, (float)explodedPercent);
				dp.getFill().setPath(path);
				if (dp.getExplosion() > 0)
				{
					context.addEntry(pieLabel);
				}

				// Storing Explosion info
				dp.setExplosionBounds(new RectangleF2(point.getX(), point.getY(), rect.getWidth() / 2, rect.getHeight() / 2));

				// The stored angles are path angles, so in the 90 degree example the combined
				// slice keeps -45 and 45.
				dp.setStartAngle((float)angleTotal);
				dp.setEndAngle((float)(angleTotal + explodedPercent));

				// angleTotal rises by the sweep while doughnutAngle falls by it, so the two stay
				// negatives of each other.
				angleTotal += explodedPercent;
				doughnutAngle -= explodedPercent;
			}
		}

		// position border
		angleTotal = totalValue == 0 ? 0 : -Math.abs(((Double)pieList.get(0))) / totalValue * 360.0 / 2.0;

		// The border pass restarts from the same start angle so that the borders line up with the
		// fills.
		if (pieList.size() == 1)
		{
			angleTotal = 0;
		}
		doughnutAngle = -angleTotal;
		for (int j = 0; j < pieList.size(); j++)
		{
			if (((Double)pieList.get(j)) != 0)
			{
				DataPoint dp = ((DataPoint)pieListPoints.get(j));

				explodedPercent = computeAngle(((Double)pieList.get(j)), totalValue);
				if (explodedPercent == 0)
				{
					explodedPercent = 0.001;
				}

				GraphicsState pieLabel = null;

				if (dp.getExplosion() > 0)
				{
					pieLabel = context.getEntry();
					// The point returned by placeLabel is discarded here, because the fill pass
					// already stored the explosion bounds.
					placeLabel(dp, rect, angleTotal, (float)(explodedPercent == 0 ? 0.01 : explodedPercent), doughnutAngle);
				}
				GraphicsPath2 path = new GraphicsPath2();

				// A single slice covering the whole pie gets a plain arc, so its border has no
				// radial edge to the centre.
				if (explodedPercent == 360)
				{
					path.addArc(rect, (float)angleTotal, (float)explodedPercent);
				}
				else
				{
					path.addPie(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), (float)angleTotal, (float)explodedPercent);
				}

				dp.getBorder().setPath(path);

				if (dp.getExplosion() > 0)
				{
					context.addEntry(pieLabel);
				}

				angleTotal += explodedPercent;
				doughnutAngle -= explodedPercent;
			}
		}

		// The secondary pie starts at plus half the combined slice's sweep, e.g. 45 degrees for a
		// 90 degree combined slice.
		double doughnutCenterExplodedAngle = totalValue == 0 ? 0.0 : Math.abs(((Double)pieList.get(0))) / totalValue * 360.0 / 2.0;

		if (pieList.size() == 1)
		{
			doughnutCenterExplodedAngle = 0.0;
		}
		// The same explosion shrink as for the primary radius, applied to the secondary pie's
		// radius.
		double doughnutRadius = (double)dataSeriesThickness / (1 + p.getExplosion() / 100f);

		RectangleF2 excludedPointRect = new RectangleF2((float)(chartPlotAreaCenterX1 - doughnutRadius), (float)(chartPlotAreaCenterY1 - doughnutRadius), (float)(2.0 * doughnutRadius), (float)(2.0 * doughnutRadius));

		angleTotal = doughnutCenterExplodedAngle;
		double doughnutExplodedAngle = -angleTotal;

		// Fill paths of the secondary pie
		for (int j = 0; j < pieListPointsForDoughnutExcludedPoints.size(); j++)
		{
			if (((Double)pieListForDoughnutExcludedPoints.get(j)) != 0)
			{
				DataPoint dp = ((DataPoint)pieListPointsForDoughnutExcludedPoints.get(j));

				// Sweeps here are shares of the secondary total, so the secondary pie fills a
				// whole circle; values 10 and 20 give 120 and 240 degrees.
				explodedPercent = computeAngle(((Double)pieListForDoughnutExcludedPoints.get(j)), pieListTotalValue);
				if (explodedPercent == 0)
				{
					explodedPercent = 0.001;
				}
				PointF2 labelPt = new PointF2(chartPlotAreaCenterX1, chartPlotAreaCenterY1);

				GraphicsState pieLabel = null;
				if (dp.getExplosion() > 0)
				{
					pieLabel = context.getEntry();
					labelPt = placeLabel(dp, excludedPointRect, angleTotal, (float)(explodedPercent == 0 ? 0.01 : explodedPercent), doughnutExplodedAngle);
				}

				GraphicsPath2 path = new GraphicsPath2();
				path.addPie(excludedPointRect.getX(), excludedPointRect.getY(), excludedPointRect.getWidth(), excludedPointRect.getHeight(), (float)angleTotal, (float)explodedPercent);
				dp.getFill().setPath(path);
				if (dp.getExplosion() > 0)
				{
					context.addEntry(pieLabel);
				}

				// Storing Explosion info
				dp.setExplosionBounds(new RectangleF2(labelPt.getX(), labelPt.getY(), excludedPointRect.getWidth() / 2, excludedPointRect.getHeight() / 2));

				dp.setStartAngle((float)angleTotal);
				dp.setEndAngle((float)(angleTotal + explodedPercent));

				angleTotal += explodedPercent;
				doughnutExplodedAngle -= explodedPercent;
			}
		}

		double excludedDoughnutAngleForBorder = totalValue == 0 ? 0 : Math.abs(((Double)pieList.get(0))) / totalValue * 360.0 / 2.0;

		if (pieList.size() == 1)
		{
			excludedDoughnutAngleForBorder = 0;
		}
		double excludedValue = -excludedDoughnutAngleForBorder;
		// Start and sweep of each secondary slice, by list index, read later to find the slices
		// the series lines touch; zero-valued slices leave 0 in both arrays.
		double[] excludedDoughnutStartAngle = new double[pieListForDoughnutExcludedPoints.size()];
		double[] excludedDoughnutAngles = new double[pieListForDoughnutExcludedPoints.size()];


		// Border paths of the secondary pie
		for (int j = 0; j < pieListForDoughnutExcludedPoints.size(); j++)
		{
			if (((Double)pieListForDoughnutExcludedPoints.get(j)) != 0)
			{
				DataPoint dp = ((DataPoint)pieListPointsForDoughnutExcludedPoints.get(j));

				explodedPercent = computeAngle(((Double)pieListForDoughnutExcludedPoints.get(j)), pieListTotalValue);
				if (explodedPercent == 0)
				{
					explodedPercent = 0.001;
				}

				GraphicsState pieLabel = null;

				if (dp.getExplosion() > 0)
				{
					pieLabel = context.getEntry();
					placeLabel(dp, excludedPointRect, excludedDoughnutAngleForBorder, (float)(explodedPercent == 0 ? 0.01 : explodedPercent), excludedValue);
				}
				GraphicsPath2 path = new GraphicsPath2();
				// The same full-circle arc rule as for the primary borders.
				if (explodedPercent == 360)
				{
					path.addArc(excludedPointRect, (float)excludedDoughnutAngleForBorder, (float)explodedPercent);
				}
				else
				{
					path.addPie(excludedPointRect.getX(), excludedPointRect.getY(), excludedPointRect.getWidth(), excludedPointRect.getHeight(), (float)excludedDoughnutAngleForBorder, (float)explodedPercent);
				}
				dp.getBorder().setPath(path);

				if (dp.getExplosion() > 0)
				{
					context.addEntry(pieLabel);
				}

				excludedDoughnutStartAngle[j] = excludedDoughnutAngleForBorder;
				excludedDoughnutAngles[j] = explodedPercent;

				excludedDoughnutAngleForBorder += explodedPercent;
				excludedValue -= explodedPercent;
			}
		}

		if (pieListForDoughnutExcludedPoints.size() == 0)
		{
			// With no points in the secondary pie, its area is still drawn
			context.drawFilledRect(new SolidBrush2(Color.fromArgb(64, 64, 64)), excludedPointRect.getX(), excludedPointRect.getY(), excludedPointRect.getWidth(), excludedPointRect.getHeight());
			context.drawRect(new Pen2(Color.fromArgb(0, 0, 0), 3F), excludedPointRect.getX(), excludedPointRect.getY(), excludedPointRect.getWidth(), excludedPointRect.getHeight());
		}

		// Series lines between the two pies
		if (p.hasSeriesLines() && ((totalValue != 0) && (pieListForDoughnutExcludedPoints.size() > 0)))
		{
			// When the combined slice is wider than 180 degrees, the tangent points, at most 90
			// degrees from the axis when the primary pie is the larger one, fall inside it. The
			// lines then follow the outer common tangents of the two circles rather than the
			// slice's edges.
			if (((Math.abs(((Double)pieList.get(0))) / totalValue) * 360.0) > 180.0)
			{
				// cos(angleFinal) = (R - r) / d, with d the centre distance, gives the angle of
				// the outer tangent points, which is the same on both circles; R 80, r 48, d 210
				// give 0.152, about 81 degrees.
				double angleFinal = Math.acos((pieRadius - doughnutRadius) / (chartPlotAreaCenterX1 - chartPlotAreaCenterX));

				// End points of the upper and lower lines on both pies
				PointF2 pLeft1 = new PointF2((float)(chartPlotAreaCenterX + pieRadius * Math.cos(angleFinal)), (float)(chartPlotAreaCenterY - pieRadius * Math.sin(angleFinal)));
				PointF2 pLeft2 = new PointF2((float)(chartPlotAreaCenterX1 + doughnutRadius * Math.cos(angleFinal)), (float)(chartPlotAreaCenterY1 - doughnutRadius * Math.sin(angleFinal)));
				PointF2 pRight1 = new PointF2((float)(chartPlotAreaCenterX + pieRadius * Math.cos(-angleFinal)), (float)(chartPlotAreaCenterY - pieRadius * Math.sin(-angleFinal)));
				PointF2 pRight2 = new PointF2((float)(chartPlotAreaCenterX1 + doughnutRadius * Math.cos(-angleFinal)), (float)(chartPlotAreaCenterY1 - doughnutRadius * Math.sin(-angleFinal)));

				// Shift the primary pie's end points by the explosion of the combined point
				if (holePt.getExplosion() > 0)
				{
					float temp = (float)(pieRadius * holePt.getExplosion() / 100.0);
					pLeft1.setX(pLeft1.getX() + temp);
					pRight1.setX(pRight1.getX() + temp);
				}

				// Shift the secondary pie's end points by the explosion of the slices they touch
				int lowerSlice = findSliceIndex(excludedDoughnutStartAngle, excludedDoughnutAngles, angleFinal * 180.0 / Math.PI);
				// pieList.size() - 1 is the number of primary points, since index 0 is the
				// combined entry; with five primary points, slice 1 reads series point 6.
				DataPoint lowerPoint = p.getPoints().getPointAt(pieList.size() - 1 + lowerSlice);
				if (lowerPoint.getExplosion() > 0)
				{
					float temp = (float)(doughnutRadius * lowerPoint.getExplosion() / 100.0);
					// intAngle is the slice's middle turned into the trigonometric direction:
					// start 30 and sweep 60 give 360 - 60 = 300 degrees, which moves the end point
					// right by half of temp and down by about 0.87 of temp.
					double intAngle = (360.0 - excludedDoughnutStartAngle[lowerSlice] - excludedDoughnutAngles[lowerSlice] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
					pRight2.setX(pRight2.getX() + (float)(temp * Math.cos(intAngle)));
					pRight2.setY(pRight2.getY() - (float)(temp * Math.sin(intAngle)));
				}

				int upperSlice = findSliceIndex(excludedDoughnutStartAngle, excludedDoughnutAngles, 360.0 - angleFinal * 180.0 / Math.PI);
				DataPoint upperPoint = p.getPoints().getPointAt(pieList.size() - 1 + upperSlice);
				if (upperPoint.getExplosion() > 0)
				{
					float temp = (float)(doughnutRadius * upperPoint.getExplosion() / 100.0);
					double intAngle = (360.0 - excludedDoughnutStartAngle[upperSlice] - excludedDoughnutAngles[upperSlice] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
					pLeft2.setX(pLeft2.getX() + (float)(temp * Math.cos(intAngle)));
					pLeft2.setY(pLeft2.getY() - (float)(temp * Math.sin(intAngle)));
				}

				// Add the leader line in the chart object
				p.getSeriesLines().add(pLeft1, pLeft2);
				p.getSeriesLines().add(pRight1, pRight2);
			}
			else
			{
				// Find the pie's boundary
				double tempZeroAngleForAllExplodedPoints = totalValue == 0 ? 0 : Math.abs(((Double)pieList.get(0))) / totalValue * Math.PI;

				if (pieList.size() == 1)
				{
					tempZeroAngleForAllExplodedPoints = 0;
				}
				// tempZeroAngleForAllExplodedPoints is half the combined sweep in radians, pi/4
				// for a 25 percent share, so this point is the combined slice's upper corner on
				// the primary rim.
				double doughnutEdgePointX = chartPlotAreaCenterX + (pieRadius * Math.cos(tempZeroAngleForAllExplodedPoints));
				double doughnutEdgePointY = chartPlotAreaCenterY - (pieRadius * Math.sin(tempZeroAngleForAllExplodedPoints));
				// thirdSideLength is the distance from that corner to the secondary centre.
				double thirdSideLength = Math.sqrt(Math.pow(doughnutEdgePointY - chartPlotAreaCenterY1, 2.0) + Math.pow(doughnutEdgePointX - chartPlotAreaCenterX1, 2.0));
				// The first acos is the corner's direction seen from the secondary centre,
				// measured from the leftward axis. The second, acos(r / distance), is the angle
				// between that direction and the radius to the tangent point. The rim point at pi
				// - alfa is where a line from the corner touches the secondary pie.
				double alfa = Math.acos((chartPlotAreaCenterX1 - doughnutEdgePointX) / thirdSideLength) + Math.acos(doughnutRadius / thirdSideLength);

				// End points of the upper and lower lines on both pies
				PointF2 pLeft1 = new PointF2((float)doughnutEdgePointX, (float)doughnutEdgePointY);

				PointF2 pLeft2 = new PointF2((float)(chartPlotAreaCenterX1 + (doughnutRadius * Math.cos(Math.PI - alfa))), (float)(chartPlotAreaCenterY1 - (doughnutRadius * Math.sin(Math.PI - alfa))));
				// pRight1 and pRight2 mirror the upper points below the centre line.
				PointF2 pRight1 = new PointF2((float)(chartPlotAreaCenterX + (pieRadius * Math.cos(-tempZeroAngleForAllExplodedPoints))), (float)(chartPlotAreaCenterY - (pieRadius * Math.sin(-tempZeroAngleForAllExplodedPoints))));
				PointF2 pRight2 = new PointF2((float)(chartPlotAreaCenterX1 + (doughnutRadius * Math.cos(alfa + Math.PI))), (float)(chartPlotAreaCenterY1 - (doughnutRadius * Math.sin(alfa + Math.PI))));

				// Shift the primary pie's end points by the explosion of the combined point
				if (holePt.getExplosion() > 0)
				{
					// dataLabelWidth holds the combined point's explosion distance, pieRadius *
					// explosion / 100, applied as in the wider case.
					float dataLabelWidth = (float)(pieRadius * holePt.getExplosion() / 100.0);
					pLeft1.setX(pLeft1.getX() + dataLabelWidth);
					pRight1.setX(pRight1.getX() + dataLabelWidth);
				}

				// Shift the secondary pie's end points by the explosion of the slices they touch
				int lowerSlice = findSliceIndex(excludedDoughnutStartAngle, excludedDoughnutAngles, alfa * 180.0 / Math.PI);
				DataPoint lowerPoint = p.getPoints().getPointAt(pieList.size() - 1 + lowerSlice);
				if (lowerPoint.getExplosion() > 0)
				{
					float temp = (float)(doughnutRadius * lowerPoint.getExplosion() / 100.0);
					double inAngle1 = (360.0 - excludedDoughnutStartAngle[lowerSlice] - excludedDoughnutAngles[lowerSlice] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
					pRight2.setX(pRight2.getX() + (float)(temp * Math.cos(inAngle1)));
					pRight2.setY(pRight2.getY() - (float)(temp * Math.sin(inAngle1)));
				}

				int upperSlice = findSliceIndex(excludedDoughnutStartAngle, excludedDoughnutAngles, 360.0 - alfa * 180.0 / Math.PI);
				DataPoint upperPoint = p.getPoints().getPointAt(pieList.size() - 1 + upperSlice);
				if (upperPoint.getExplosion() > 0)
				{
					float temp = (float)(doughnutRadius * upperPoint.getExplosion() / 100.0);
					double inAngle2 = (360.0 - excludedDoughnutStartAngle[upperSlice] - excludedDoughnutAngles[upperSlice] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
					pLeft2.setX(pLeft2.getX() + (float)(temp * Math.cos(inAngle2)));
					pLeft2.setY(pLeft2.getY() - (float)(temp * Math.sin(inAngle2)));
				}

				// Add the leader line in the chart object
				p.getSeriesLines().add(pLeft1, pLeft2);
				p.getSeriesLines().add(pRight1, pRight2);
			}
		}

		//restore GraphicsState
		context.addEntry(gState);

		// variables to show label
		PointLabel pointLabel = p.getDataLabels();

		// Label angles are trigonometric, the negatives of the path angles. Starting at plus half
		// the combined sweep puts the combined label at 0: a 90 degree slice starts at 45 and its
		// label sits at 45 - 90 / 2 = 0.
		angleTotal = totalValue == 0 ? 0 : Math.abs(((Double)pieList.get(0))) / totalValue * 180;
		doughnutExplodedAngle = -angleTotal;

		if (pieList.size() == 1)
		{
			angleTotal = 0;
		}
		double tempStartAngle = 0.0;
		float percent = model.getScale();

		// Indices first cover the primary list, combined entry first, then the secondary list at
		// index - pieList.size().
		for (int index = 0; index < pieList.size() + pieListForDoughnutExcludedPoints.size(); index++)
		{
			Object coords = null;
			DataPoint pt;
			//PieSeriesOuter
			if (index < pieList.size())
			{
				pt = (DataPoint)pieListPoints.get(index);
			}
			//PieSeriesInner
			else
			{
				pt = (DataPoint)pieListPointsForDoughnutExcludedPoints.get(index - pieList.size());
			}

			// tempAngle is the point's sweep in degrees within its own pie. A hidden label still
			// takes it, so later labels keep their angles.
			double tempAngle;
			if (index < pieList.size())
			{
				tempAngle = totalValue == 0 ? 0 : ((Double)pieList.get(index)) / totalValue * 360.0;
			}
			else
			{
				// the first point of the secondary pie starts from its own start angle
				if (index == pieList.size())
				{
					// Minus half the combined sweep, in trigonometric terms, is the secondary
					// pie's path start of plus half, so the secondary labels follow their slices.
					angleTotal = totalValue == 0 ? 0 : -Math.abs(((Double)pieList.get(0))) / totalValue * 180;
					doughnutExplodedAngle = -angleTotal;
					if (pieList.size() == 1)
					{
						angleTotal = 0;
					}
				}
				tempAngle = pieListTotalValue == 0 ? 0 : ((Double)pieListForDoughnutExcludedPoints.get(index - pieList.size())) / pieListTotalValue * 360.0;
			}

			// check for visibility of pie slice
			if (!getHiddenLabels(pt))
			{
				int valueType;

				valueType = pt.getValueType();

				// Index 0 is the combined point and is recorded with value type -1.
				if (index == 0)
				{
					valueType = -1;
				}

				double explosion = 0.0;
				// pointLabel stays on the series' labels when pt is null; explosion becomes a
				// fraction, 25 giving 0.25.
				if (pt != null)
				{
					pointLabel = pt.getDataLabels();
					explosion = pt.getExplosion() / 100.0F;
				}
				float labelRectHeight;
				// A bold label uses a smaller factor of the font height for the height handed to
				// measureLabel.
				if (pointLabel.getLabel().getFont().isBold())
				{
					labelRectHeight = model.getFontHeight() * 0.175F;
				}
				else
				{
					labelRectHeight = model.getFontHeight() * 0.2F;
				}
				double labelX = 0.0;
				double labelY = 0.0;
				double xOffset = 0.0;
				double angle;
				double radius;
				double yOffset;
				if (index < pieList.size())
				{
					// angle is the point's share of all points.
					angle = allPointsTotal == 0 ? 0 : ((Double)pieList.get(index)) / allPointsTotal;
					radius = pieRadius;
					// yOffset is how far the slice is pushed out, so every label distance below
					// adds it; radius 80 at 0.25 gives 20.
					yOffset = pieRadius * explosion;
				}
				else
				{
					angle = allPointsTotal == 0 ? 0 : ((Double)pieListForDoughnutExcludedPoints.get(index - pieList.size())) / allPointsTotal;
					radius = doughnutRadius;
					yOffset = doughnutRadius * explosion;
				}
				SizeF3 fontDims = measureLabel(context, model.getTextOptions(), seriesIndex, valueType, angle, labelRectHeight, percent, ((Double)pieList.get(0)).doubleValue());

				// display value if it is other than zero or for hole point either
				if (tempAngle != 0 || index == 0)
				{
					// The start angleTotal minus half the sweep is the middle of the slice; labels
					// walk clockwise, so the angle falls.
					double labelAngleDegrees = (angleTotal - tempAngle / 2) % 360;

					double labelAngle = labelAngleDegrees * Math.PI / 180;
					// valueX and valueY start relative to the centre with y pointing up, then move
					// onto the matching pie's centre with y flipped for the screen.
					double valueX = (yOffset + radius * (1 + MIN_RATIO)) * Math.cos(labelAngle);
					double valueY = (yOffset + radius * (1 + MIN_RATIO)) * Math.sin(labelAngle);

					if (index < pieList.size())
					{
						valueX += chartPlotAreaCenterX;
						valueY = chartPlotAreaCenterY - valueY;
					}
					else
					{
						valueX += chartPlotAreaCenterX1;
						valueY = chartPlotAreaCenterY1 - valueY;
					}

					pointLabel.anchorPoint = new PointF2((float)valueX, (float)valueY);
					boolean processed = false;

					// The loop repeats only when the default case finds no free spot and falls
					// back to position 4, which always finishes.
					int labelOrientation = pointLabel.getPosition();

					while (!processed)
					{
						switch (labelOrientation)
						{
							case 1:
							{
								// Position 1 centres the box on the point halfway out; with y up,
								// the box's top is at y + h/2, which becomes the screen top once
								// flipped.
								double distance = yOffset + radius * 0.5;

								/// x axis
								labelX = distance * Math.cos(labelAngle) - fontDims.getWidth() / 2.0F;

								/// y axis
								labelY = distance * Math.sin(labelAngle) + fontDims.getHeight() / 2.0F;

								processed = true;

								break;
							}
							case 3:
							{
								// Position 3 sits just inside the rim; adjustLabelSide changes the
								// coordinates through the one-element arrays.
								double distance = yOffset + radius * (1.0F - labelOffsetRatio);
								double[] xArra = new double[]{distance * Math.cos(labelAngle)};
								double[] yArra = new double[]{distance * Math.sin(labelAngle)};
								adjustLabelSide(xArra, yArra, labelAngleDegrees, fontDims);
								labelX = xArra[0];
								labelY = yArra[0];

								processed = true;

								break;
							}
							case 4:
							case 9:
							{
								// Positions 4 and 9 sit just outside the rim, and
								// adjustLabelCorner adjusts the coordinates through the arrays.
								double distance = yOffset + radius * (1.0F + labelOffsetRatio);
								double[] xArr = new double[]{distance * Math.cos(labelAngle)};
								double[] yArr = new double[]{distance * Math.sin(labelAngle)};
								adjustLabelCorner(xArr, yArr, labelAngleDegrees, fontDims);
								labelX = xArr[0];
								labelY = yArr[0];

								processed = true;

								break;
							}
							default:
							{
								// Any other position first tries the same inside spot as position
								// 3.
								double distance = yOffset + radius * (1.0F - labelOffsetRatio);
								double[] xArra = new double[]{distance * Math.cos(labelAngle)};
								double[] yArra = new double[]{distance * Math.sin(labelAngle)};
								adjustLabelSide(xArra, yArra, labelAngleDegrees, fontDims);
								labelX = xArra[0];
								labelY = yArra[0];

								// keep the inside position when it is accepted
								if (isLabelPlacementValid(context, (float)doughnutExplodedAngle, (float)angleTotal, (float)tempAngle, (float)radius, (float)yOffset, new RectangleF2((float)labelX, (float)labelY, fontDims.getWidth(), fontDims.getHeight()), pointLabel))
								{
									processed = true;
									// This break leaves only the switch; processed is what ends
									// the while loop.
									break;
								}

								// findFreePosition searches with the same running angles, radius
								// and explosion offset; an empty point means nothing was found.
								PointF2 place = findFreePosition(context, (float)doughnutExplodedAngle, (float)angleTotal, (float)tempAngle, (float)radius, (float)yOffset, fontDims, pointLabel);
								if (place.isEmpty())
								{
									// no free position found, retry outside
									processed = false;
									labelOrientation = 4;
									break;
								}

								labelX = place.getX();
								labelY = place.getY();

								processed = true;

								break;
							}
						}
					}

					// Converts the y-up offsets into the screen top-left corner of the box on the
					// matching pie.
					if (index < pieList.size())
					{
						valueX = chartPlotAreaCenterX + labelX;
						valueY = chartPlotAreaCenterY - labelY;
					}
					else
					{
						valueX = chartPlotAreaCenterX1 + labelX;
						valueY = chartPlotAreaCenterY1 - labelY;
					}
					// For position 9 the label's own layout decides the final corner, starting
					// from bounds rounded by MathUtils2.round.
					if (pointLabel.getPosition() == 9)
					{
						pointLabel.getLabel().bounds = new PlotArea(MathUtils2.round(valueX), MathUtils2.round(valueY), MathUtils2.round((double)fontDims.getWidth()), MathUtils2.round((double)fontDims.getHeight()));
						pointLabel.getLabel().layout();
						valueX = pointLabel.getLabel().layoutBounds.getX();
						valueY = pointLabel.getLabel().layoutBounds.getY();
					}

					RectangleF2 tmp1 = new RectangleF2((float)valueX, (float)valueY, fontDims.getWidth(), fontDims.getHeight());

					// Each record holds seriesIndex, value type, share of all points, screen
					// rectangle and the combined entry's value, in that order, and records are
					// appended in index order.
					Object[] temparray = new Object[]{ seriesIndex, valueType, angle, tmp1, pieList.get(0) };

					ListUtil.add(labels, (Object) temparray);

					// Moves to the next slice: the label angle falls and doughnutExplodedAngle
					// rises by the same sweep.
					angleTotal -= tempAngle;
					doughnutExplodedAngle += tempAngle;
				}
			}
			else
			{
				angleTotal -= tempAngle;
				doughnutExplodedAngle += tempAngle;
			}
		}
	}
}
