/*
 * Lays out a pie chart as two pies side by side, a primary series and a percent-stacked secondary
 * series, with optional series lines joining them. computeSliceBounds splits the available
 * rectangle into two squares from the chart group's gap width and second pie size. onLayout lays
 * out each series in its own square, while onPositionUpdate only shifts the children by offsets
 * and recomputes the series line endpoints from slice extremes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class PieChartLayout extends PieSplitLayout
{
	private final PieChartLayout3 primarySeries;
	private final PieChartLayout3 secondarySeries;
	private SeriesLinesLayout seriesLines;

	public PieChartLayout(ChartModel owner)
	{
		super(owner);
		owner.getSeries().getType();

		primarySeries = new PieChartLayout3(isEffectivelyVisible(), owner.getSeries(), markLayoutValid());
		// The first primary slice is marked selected; its extremes later anchor the series lines.
		primarySeries.getSlices()[0].setSelected(true);
		this.secondarySeries = new PercentStackedLayout(getEffectivePriority(), owner.getSeries(), getSortedDescendants());
		this.secondarySeries.setTotal(getTotalValue());
		// Series lines exist only when the series asks for them and the secondary layout is not
		// effectively visible; they are added as a child before both pie layouts.
		if (owner.getSeries().hasSeriesLines() && !secondarySeries.isEffectivelyVisible())
		{
			seriesLines = new SeriesLinesLayout(owner);
			addChild(this.seriesLines);
		}

		addChild(primarySeries);
		addChild(secondarySeries);
	}

	/** Performs layout.*/
	@Override
	protected void onLayout(ValueRange range)
	{
		RectangleF2 sliceBounds = (RectangleF2)range;
		RectangleF2[] primaryBounds = new RectangleF2[]{null};
		RectangleF2[] secondaryBounds = new RectangleF2[]{null};
		computeSliceBounds(sliceBounds, primaryBounds, secondaryBounds);
		RectangleF2 primarySliceBounds = primaryBounds[0];
		RectangleF2 secondarySliceBounds = secondaryBounds[0];
		primarySeries.layout(primarySliceBounds);
		secondarySeries.layout(secondarySliceBounds);

		if (seriesLines != null)
		{
			seriesLines.layout(sliceBounds);
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange range)
	{
		RectangleF2 sliceBounds = (RectangleF2)range;
		RectangleF2[] primaryBounds = new RectangleF2[]{null};
		RectangleF2[] secondaryBounds = new RectangleF2[]{null};
		computeSliceBounds(sliceBounds, primaryBounds, secondaryBounds);
		RectangleF2 primarySliceBounds = primaryBounds[0];
		RectangleF2 secondarySliceBounds = secondaryBounds[0];
		// Offsets are relative to the area's origin, so a primary square placed 25 units below the
		// top gets offset Y 25.
		primarySeries.setOffsetX(primarySliceBounds.getX() - sliceBounds.getX());
		primarySeries.setOffsetY(primarySliceBounds.getY() - sliceBounds.getY());
		primarySeries.invalidatePosition();
		secondarySeries.setOffsetX(secondarySliceBounds.getX() - sliceBounds.getX());
		secondarySeries.setOffsetY(secondarySliceBounds.getY() - sliceBounds.getY());
		secondarySeries.invalidatePosition();

		if (seriesLines != null && !secondarySeries.isEffectivelyVisible())
		{
			PointF2 primaryMin = new PointF2();
			PointF2 primaryMax = new PointF2();
			PointF2[] tmp_primaryMin = new PointF2[]{primaryMin};
			PointF2[] tmp_primaryMax = new PointF2[]{primaryMax};
			// findExtremes writes through one-element arrays, and the results are copied back into
			// the locals.
			findExtremes(primarySeries.getSlices()[0], tmp_primaryMin, tmp_primaryMax);
			tmp_primaryMin[0].copyTo(primaryMin);
			tmp_primaryMax[0].copyTo(primaryMax);
			PieSlice secondarySliceUpper = null;
			PieSlice secondarySliceLower = null;

			if (secondarySeries.getSlices().length > 1)
			{
				for (PieSlice slice : secondarySeries.getSlices())
				{
					double startAngle = slice.normalizedStartAngle();
					double endAngle = slice.normalizedStartAngle() + slice.getSweepAngle();

					// The upper slice is the first whose span crosses 90 degrees: start 60 with
					// sweep 60 ends at 120 and qualifies, and a slice wrapping to end 480
					// qualifies since 480 % 360 = 120.
					if (secondarySliceUpper == null)
					{
						if (endAngle < 360 && startAngle < 90 && endAngle > 90)
						{
							secondarySliceUpper = slice;
						}
						else if (endAngle > 360 && (endAngle % 360) > 90)
						{
							secondarySliceUpper = slice;
						}
					}

					if (secondarySliceLower == null)
					{
						if (startAngle < 270 && endAngle > 270)
						{
							secondarySliceLower = slice;
						}
					}
				}
			}
			else
			{
				secondarySliceLower = secondarySeries.getSlices()[0];
				secondarySliceUpper = secondarySliceLower;
			}

			PointF2 secondaryMin = new PointF2();
			PointF2 secondaryTmp = new PointF2();
			PointF2 secondaryMax = new PointF2();
			PointF2 tmp = PointF2.LayoutOptionsDefaults.getInstance();
			tmp.copyTo(secondaryMax);
			// Both secondary ends start from the shared default point and keep it when no slice
			// matched.
			tmp.copyTo(secondaryMin);

			if (secondarySliceUpper != null)
			{
				PointF2[] tmp_secondaryMin = new PointF2[]{secondaryTmp};
				PointF2[] tmp_secondaryMax = new PointF2[]{secondaryMax};
				// Only the upper slice's maximum and the lower slice's minimum are kept;
				// secondaryTmp takes the unused extremes.
				findExtremes(secondarySliceUpper, tmp_secondaryMin, tmp_secondaryMax);
				tmp_secondaryMin[0].copyTo(secondaryTmp);
				tmp_secondaryMax[0].copyTo(secondaryMax);
			}

			if (secondarySliceLower != null)
			{
				PointF2[] tmp_secondaryMin = new PointF2[]{secondaryMin};
				PointF2[] tmp_secondaryTmp = new PointF2[]{secondaryTmp};
				findExtremes(secondarySliceLower, tmp_secondaryMin, tmp_secondaryTmp);
				tmp_secondaryMin[0].copyTo(secondaryMin);
				tmp_secondaryTmp[0].copyTo(secondaryTmp);
			}

			seriesLines.setLinePoints(primaryMin.copy(), primaryMax.copy(), secondaryMin.copy(), secondaryMax.copy());
			seriesLines.invalidatePosition();
		}
	}

	private void computeSliceBounds(RectangleF2 sliceBounds, RectangleF2[] primaryBounds, RectangleF2[] secondaryBounds)
	{
		float gap = (float) getSeriesGroup().getChartGroup().getGapWidth() / 200f;
		// Second pie size is read as an unsigned 16-bit percent, and gap width is divided by 200,
		// so 100 gives a gap of half the primary diameter.
		float secondRatio = (float) (getSeriesGroup().getChartGroup().getSecondPieSize() & '\uffff') / 100f;
		float xScale = sliceBounds.getWidth() / (1 + gap + secondRatio);
		float size1 = 1 * xScale;
		float size2 = secondRatio * xScale;
		float h = sliceBounds.getHeight();

		// If the primary diameter exceeds the height, everything shrinks: width 300, height 100,
		// gap 0.5 and ratio 0.5 give xScale 150, cut to 100, so the pies measure 100 and 50 with a
		// gap of 50.
		if (h < size1)
		{
			xScale *= h / size1;
			size1 = 1 * xScale;
			size2 = secondRatio * xScale;
		}

		gap *= xScale;
		// Centers the pair horizontally and each square vertically: width 300 and height 200 with
		// the same settings put the primary at x 0, y 25 and the secondary at x 225, y 62.5
		// relative to the area.
		float x = sliceBounds.getX() + (sliceBounds.getWidth() - size1 - gap - size2) / 2f;
		float R = size1;
		primaryBounds[0] = new RectangleF2(R, R, x, sliceBounds.getY() + (sliceBounds.getHeight() - R) / 2f);
		R = size2;
		secondaryBounds[0] = new RectangleF2(R, R, x + primaryBounds[0].getWidth() + gap, sliceBounds.getY() + (sliceBounds.getHeight() - R) / 2f);
	}
}
