/*
 * Lays out a plot plane that has no axes by keeping four margins inside a fixed bounds rectangle
 * and deriving a view-box size, a centre point and two radii from them. Margins only ever grow
 * through setViewBox. endPath runs the layout pass: it adds fixed or data-label padding, computes
 * the radii, shifts the box by the depth-based stroke width, then clears the cached radii.
 * getScale and getOffsetX compute the radii lazily, using the chart's rotation angle when it has a
 * text format. Axis, point and matrix queries throw UnsupportedOperationException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AngleUtil;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.UnitConverter;

final class ChartPlane2 implements GraphicsContext
{
	private ChartElements chart;

	private RenderContext4 context;

	/// Left and right margins.
	private float marginLeft, marginRight;
	/// Top and bottom margins.
	private float marginTop, marginBottom;

	/**
	 * Cached vertical radius, as is radiusX below; NaN means not yet computed, which getScale and
	 * getOffsetX check before calling computeRadii, and resetRadii sets both back to NaN after
	 * each layout pass.
	 */
	private float radiusY = Float.NaN;

	private float radiusX = Float.NaN;

	/// When set, no padding is added around the view box.
	private boolean autoPadding;

	/**
	 * Base padding in converted pixels: 5 without a text format, 10 with one; layoutPlane applies
	 * it to all four margins unless autoPadding is set.
	 */
	private float depth;

	private RectF bounds;

	ChartPlane2(ChartElements chart, RenderContext4 context, RectF bounds, boolean autoPadding)
	{
		this.chart = chart;
		this.context = context;

		// A non-orthogonal text format only triggers a warning; construction continues and no
		// perspective is applied anywhere in this class.
		if (this.chart.getTextFormat() != null && !this.chart.getTextFormat().isOrthogonal())
		{
			this.context.getOptions().getColorScheme().emitWarning(1, 2, "Perspective view of 3D charts is not supported.");
		}

		this.bounds = bounds;
		this.depth = UnitConverter.pixels((this.chart.getTextFormat() == null)
			? 5
			: 10);

		this.autoPadding = autoPadding;
	}

	/// Center of the view box, packed into a long.
	@Override
	public final long getHandle()
	{
		// Half the width plus the left margin, and half the height plus the top margin; e.g.
		// bounds 200 wide with left and right margins 10 and 30 give width 160 and x = 80 + 10 =
		// 90.
		return FloatBits.pack(this.getLeft() / 2.0f + this.marginLeft, this.getTop() / 2.0f + this.marginTop);
	}

	@Override
	public final void beginLayout()
	{
	}

	@Override
	public final void endLayout()
	{
	}

	@Override
	public final void endPath()
	{
		// Margins accumulate across calls, because setViewBox never lowers a margin.
		this.layoutPlane();
	}

	@Override
	public final void commit()
	{
	}

	private void applyPadding(float value)
	{
		this.setViewBox(value, value, value, value);
	}

	private void layoutPlane()
	{
		if (!this.autoPadding)
		{
			// Since setViewBox keeps the larger value, this acts as a floor of depth on every
			// margin.
			this.applyPadding(this.depth);
		}

		// Padding must come first, because computeRadii reads the width and height left after the
		// margins are set.
		this.applyAutoPadding();
		this.computeRadii();

		// The stroke width is read after computeRadii may have moved the margins; bottom grows and
		// top shrinks by the same amount, so the height stays the same while the box slides down.
		this.marginBottom += this.getStrokeWidth();
		this.marginTop -= this.getStrokeWidth();

		// Clearing the cache makes the next getScale or getOffsetX recompute from the updated
		// margins.
		this.resetRadii();
	}

	private void applyAutoPadding()
	{
		// With autoPadding set, both the multi-base padding and the data-label padding are
		// skipped.
		if (this.autoPadding)
		{
			return;
		}

		float padding;
		// With more than one chart base and auto layout off, the left and right margins get at
		// least 33 and the top and bottom at least 23 converted pixels.
		if (this.chart.getSeriesGroup().getChartBases().size() > 1 && !this.chart.getSeriesGroup().isAutoLayout())
		{
			padding = UnitConverter.pixels(33);
			float inset = UnitConverter.pixels(23);

			this.setViewBox(padding, padding, inset, inset);
		}

		this.adjustForDataLabels();
	}

	private void adjustForDataLabels()
	{
		// The loop stops at the first base whose primary series is missing or has no data labels.
		// Only the values 7, 2 and 0 read from slot 2 add padding; any other value moves on to the
		// next base.
		for (ChartBase chartBase : this.chart.getSeriesGroup().getChartBases())
		{
			ChartSeries series = chartBase.getPrimarySeries();
			if (series == null)
			{
				return;
			}

			if (series.getDataLabels().getCount() == 0)
			{
				return;
			}

			switch ((int)series.getDataLabels().zzZYP().getValueAt(2))
			{
				case 7:
				case 2:
				case 0:
					break;

				default:
					continue;
			}

			float value = (this.chart.getTextFormat() == null)
				? 1.0f
				: 1.6f;
			// Padding is 6.32% of the current view-box height plus 7 converted pixels, times 1.6
			// when there is a text format; e.g. height 300 with no text format gives 18.96 plus
			// the converted 7.
			value *= (0.0632f * Math.min(this.getTop(), this.getTop()) + UnitConverter.pixels(7));

			this.setViewBox(value, value, value, value);
			// The first qualifying base sets the padding and ends the search.
			return;
		}
	}

	@Override
	public final float getScale()
	{
		if (Float.isNaN(this.radiusY))
		{
			this.computeRadii();
		}

		return this.radiusY;
	}

	@Override
	public final float getOffsetX()
	{
		if (Float.isNaN(this.radiusX))
		{
			this.computeRadii();
		}

		return this.radiusX;
	}

	private void computeRadii()
	{
		float right = this.getLeft() / 2.0f;
		float top = this.getTop() / 2.0f;

		// With no rotation both radii are the smaller half-extent. Otherwise the larger
		// half-extent times sin(angle) is capped at half the height, and the horizontal radius is
		// half the width scaled by the same cap ratio. E.g. half-width 100, half-height 80, angle
		// 30: 100 × 0.5 = 50, radiusY = min(80, 50) = 50, radiusX = 100 × 50/50 = 100.
		if (this.getRotationAngle() == 0)
		{
			this.radiusY = Math.min(top, right);
			this.radiusX = this.radiusY;
		}
		else
		{
			float radiusY = Math.max(top, right);
			radiusY *= (float)Math.sin(AngleUtil.toRadians(this.getRotationAngle()));

			this.radiusY = Math.min(top, radiusY);
			this.radiusX = right * (this.radiusY / radiusY);
		}

		if (!this.chart.getSeriesGroup().isAutoLayout())
		{
			return;
		}

		// In auto layout the unused half-extent on each axis is added to both opposite margins,
		// which leaves a centred box exactly twice the radii in size.
		float offsetX = right - this.radiusX;
		this.marginLeft += offsetX;
		this.marginRight += offsetX;

		float offsetY = top - this.radiusY;
		this.marginTop += offsetY;
		this.marginBottom += offsetY;
	}

	private void resetRadii()
	{
		this.radiusY = Float.NaN;
		this.radiusX = Float.NaN;
	}

	@Override
	public final AxisRange[] getRenderingOrder()
	{
		throw new UnsupportedOperationException("Getting OrdinateRange is not supported for this type of plane.");
	}

	@Override
	public final long[] getSeriesPoints(ChartSeries series)
	{
		throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
	}

	@Override
	public final int[] getDrawingOrder(ChartSeries series)
	{
		throw new UnsupportedOperationException("Getting segment indices is not supported for this type of plane.");
	}

	@Override
	public final int getStyleIndex()
	{
		throw new UnsupportedOperationException("Getting OrdinateOrientation is not supported for this type of plane.");
	}

	@Override
	public final int getColorIndex()
	{
		return 3;
	}

	@Override
	public final float measureWidth(int seriesIndex, int groupIndex, int pointIndex)
	{
		throw new UnsupportedOperationException("Getting bar width is not supported for this type of plane.");
	}

	@Override
	public final float getAlpha()
	{
		throw new UnsupportedOperationException("Z axis is not available for this type of plane.");
	}

	@Override
	public final float getRotation()
	{
		throw new UnsupportedOperationException("Z axis is not available for this type of plane.");
	}

	/// Left margin of the view box.
	@Override
	public final float getRight()
	{
		return this.marginLeft;
	}

	/// Width of the view box.
	@Override
	public final float getLeft()
	{
		return this.bounds.getWidth() - (this.marginLeft + this.marginRight);
	}

	/// Right margin of the view box.
	@Override
	public final float getBottom()
	{
		return this.marginRight;
	}

	/// Height of the view box.
	@Override
	public final float getTop()
	{
		return this.bounds.getHeight() - (this.marginTop + this.marginBottom);
	}

	/// Top margin of the view box.
	@Override
	public final float getLineHeight()
	{
		return this.marginTop;
	}

	/// Bottom margin of the view box.
	@Override
	public final float getBaseline()
	{
		return this.marginBottom;
	}

	@Override
	public final long lookupPoint(double x, double y)
	{
		throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
	}

	@Override
	public final long lookupPointClipped(double x, double y, boolean clip)
	{
		throw new UnsupportedOperationException("Getting points is not supported for this type of plane.");
	}

	@Override
	public final RectF getPlotArea()
	{
		return RectF.EMPTY;
	}

	/// Grows each margin to at least the given value.
	@Override
	public final void setViewBox(float left, float right, float top, float bottom)
	{
		// Margins start at zero and nothing in this class lowers them.
		this.marginLeft = Math.max(this.marginLeft, left);
		this.marginRight = Math.max(this.marginRight, right);
		this.marginTop = Math.max(this.marginTop, top);
		this.marginBottom = Math.max(this.marginBottom, bottom);
	}

	@Override
	public final float getStrokeWidth()
	{
		if (this.chart.getTextFormat() == null)
		{
			return 0;
		}
		else
		{
			// Width × cos(rotation) × depth percent / 1000; e.g. width 200, angle 0 and depth
			// percent 100 give 20.
			return this.getLeft() * ((float)Math.cos(AngleUtil.toRadians(this.getRotationAngle()))) * this.chart.getTextFormat().getDepthPercent() / 1000.0f;
		}
	}

	@Override
	public final Transform3 getCellRect(int rowIndex, int columnIndex)
	{
		throw new UnsupportedOperationException("Getting front offset matrix is not supported for this type of plane.");
	}

	@Override
	public final Transform3 getRowRect(int index)
	{
		throw new UnsupportedOperationException("Getting rear offset matrix is not supported for this type of plane.");
	}

	private int getRotationAngle()
	{
		return (this.chart.getTextFormat() == null)
			? 0
			: this.chart.getTextFormat().getRotationAngle();
	}

	@Override
	public final TextFormat getFillStyle()
	{
		return this.chart.getTextFormat();
	}

	@Override
	public final RectF getBounds()
	{
		return this.bounds;
	}
}
