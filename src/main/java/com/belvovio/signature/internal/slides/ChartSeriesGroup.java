package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/// <summary>
/// Represents a data series group.
/// </summary>
public class ChartSeriesGroup implements IChartSeriesGroup, ParentNode
{
	/**
	 * The owning collection, fixed at construction. It is also the start point for the upward
	 * search that finds the Chart.
	 */
	private final ChartSeriesGroupCollection parent;
	@Override
	public final ParentNode getParent_Immediate(){return parent;}

	private Chart chart;

	private ShapeContext seriesState;

	private int type;
	private boolean plotOnSecondAxis;
	private ChartSeriesCollection3 series;
	private UpDownBarsManager upDownBars;
	private int gapWidth;
	/**
	 * The defaults below hold until a setter changes them. Gap width has no fixed default; the
	 * constructor takes it from the first series' type.
	 */
	private int gapDepth = 150;
	private boolean colorVaried;
	private int firstSliceAngle;
	private byte overlap;
	private IChartLinesFormat dropLinesFormat;
	private IChartLinesFormat hiLowLinesFormat;
	private IChartLinesFormat seriesLinesFormat;
	private int bubbleSizeRepresentation;
	private final PieSplitCustomPointCollection pieSplitCustomPoints;
	private double pieSplitPosition = 2;
	private int pieSplitBy;
	private byte doughnutHoleSize = 10;
	private int secondPieSize = 75;
	private int bubbleSizeScale = 100;

	/// <summary>
	/// Gets a chart type.
	/// </summary>
	@Override
	public final int getType()
	{
		return type;
	}

	@Override
	public final boolean getPlotOnSecondAxis()
	{
		return plotOnSecondAxis;
	}

	/// <summary>
	/// Gets the series of the group.
	/// </summary>
	@Override
	public final IChartSeriesReadonlyCollection getSeries()
	{
		return series;
	}

	/// <summary>
	/// Gets the series of this group by index.
	/// </summary>
	/// <param name="index">The 0-based series index.</param>
	@Override
	public final IChartSeries get_Item(int index)
	{
		return series.get_Item(index);
	}

	/// <summary>
	/// Gets the up/down bars present in this group.
	/// </summary>
	@Override
	public final IUpDownBarsManager getUpDownBars()
	{
		return upDownBars;
	}

	/// <summary>
	/// Gets or sets the space between the columns/bars clusters.
	/// Default gap width value depends on main type of chart in this group.
	/// </summary>
	@Override
	public final int getGapWidth()
	{
		return gapWidth;
	}
	@Override
	public final void setGapWidth(int value)
	{
		gapWidth = value;
	}

	/// <summary>
	/// Gets or sets the space between the 3D columns rows.
	/// Default gap depth value is 150.
	/// </summary>
	@Override
	public final int getGapDepth()
	{
		return gapDepth;
	}
	@Override
	public final void setGapDepth(int value)
	{
		gapDepth = value;
	}

	/// <summary>
	/// Gets or sets the angle for the first pie or doughnut slice.
	/// Angle is in degress and should be set in range from 0 to 360(inclusively).
	/// Default firstSliceAngle value is 0 degrees.
	/// </summary>
	@Override
	public final int getFirstSliceAngle()
	{
		return firstSliceAngle;
	}
	@Override
	public final void setFirstSliceAngle(int value)
	{
		// Checked before assignment, so a rejected value leaves the stored angle unchanged.
		if ((value & 0xFFFF) < 0 || (value & 0xFFFF) > 360)
		{
			throw new ArgumentOutOfRangeException("FirstSliceAngle can be from 0 to 360 degrees.");
		}

		firstSliceAngle = value;
	}

	/// <summary>
	/// Gets or sets the size of the doughnut hole.
	/// holeSize value should be between 0 and 90(inclusively).
	/// Default holeSize value is 10 persents.
	/// </summary>
	@Override
	public final byte getDoughnutHoleSize()
	{
		return doughnutHoleSize;
	}
	@Override
	public final void setDoughnutHoleSize(byte value)
	{
		// The byte is read as unsigned. 0..90 passes, and any negative byte fails, e.g. -1 reads
		// as 255.
		if ((value & 0xFF) < 0 || (value & 0xFF) > 90)
		{
			throw new ArgumentOutOfRangeException("DoughnutHoleSize can be from 0 to 90 persents.");
		}

		doughnutHoleSize = value;
	}

	/// <summary>
	/// Gets or sets a chart column/bar overlap.
	/// Overlap is the percentage in the range -100 to 100.
	/// Default overlap value is 0.
	/// </summary>
	@Override
	public final byte getOverlap()
	{
		return overlap;
	}
	@Override
	public final void setOverlap(byte value)
	{
		// Byte is signed here, so the full -100..100 range can be stored directly.
		if (value < -100 || value > 100)
		{
			throw new ArgumentOutOfRangeException("Overlap value should be in the range from -100 to 100.");
		}

		overlap = value;
	}

	/// <summary>
	/// Gets or sets size of the Second pie in a pie of pie or bar of pie chart.
	/// secondPieSize value should be between 5 and 200(inclusively).
	/// Default secondPieSize value is 75 persents.
	/// </summary>
	@Override
	public final int getSecondPieSize()
	{
		return secondPieSize;
	}
	@Override
	public final void setSecondPieSize(int value)
	{
		// An out-of-range size throws and keeps the previous value.
		if ((value & 0xFFFF) < 5 || (value & 0xFFFF) > 200)
		{
			throw new ArgumentOutOfRangeException("SecondPieSize can be from 5 to 200.");
		}

		secondPieSize = value;
	}

	/**
	 * seriesState is created in the constructor and never reassigned, so this never sees null.
	 */
	final boolean hasCustomState()
	{
		return getSeriesState().getFlag();
	}

	/// <summary>
	/// Gets or sets the scaled bubble size depiction.
	/// </summary>
	@Override
	public final int getBubbleSizeRepresentation()
	{
		return bubbleSizeRepresentation;
	}
	@Override
	public final void setBubbleSizeRepresentation(int value)
	{
		bubbleSizeRepresentation = value;
	}

	/// <summary>
	/// Gets or sets the a pie split position.
	/// Default PieSplitPosition value is 2.
	/// </summary>
	@Override
	public final double getPieSplitPosition()
	{
		return pieSplitPosition;
	}
	@Override
	public final void setPieSplitPosition(double value)
	{
		pieSplitPosition = value;
	}

	/// <summary>
	/// Gets or sets the a pie split type of pie of pie or bar of pie chart group.
	/// </summary>
	@Override
	public final int getPieSplitBy()
	{
		return pieSplitBy;
	}
	@Override
	public final void setPieSplitBy(int value)
	{
		pieSplitBy = value;
	}

	/// <summary>
	/// Gets or sets whether colors vary by point.
	/// </summary>
	@Override
	public final boolean isColorVaried()
	{
		return colorVaried;
	}
	@Override
	public final void setColorVaried(boolean value)
	{
		colorVaried = value;
	}

	/// <summary>
	/// Gets a shape properties of series lines.
	/// </summary>
	final IChartLinesFormat getSeriesLinesFormat()
	{
		// Created on first access. Creating it does not by itself make hasSeriesLines true; that
		// depends on the new format's fill type being nonzero.
		if (seriesLinesFormat == null)
		{
			seriesLinesFormat = new ChartLinesFormat(this);
		}

		return seriesLinesFormat;
	}

	/// <summary>
	/// Indicates a presence of series lines.
	/// </summary>
	@Override
	public final boolean hasSeriesLines()
	{
		// Lines count as present only when a format exists and its fill type is not 0. A format
		// may exist with lines turned off.
		return seriesLinesFormat != null && seriesLinesFormat.getLine().getFillFormat().getFillType() != 0;
	}
	@Override
	public final void setSeriesLines(boolean value)
	{
		// With no format yet, passing false creates nothing, so turning lines off never allocates
		// a format.
		if (seriesLinesFormat == null)
		{
			if (value)
			{
				seriesLinesFormat = new ChartLinesFormat(this);
				// A fill type of -1 marks the lines as shown. Setting it to 0 later hides them but
				// keeps the format object.
				seriesLinesFormat.getLine().getFillFormat().setFillType((byte)-1);
			}
		}
		else
		{
			seriesLinesFormat.getLine().getFillFormat().setFillType(value ? (byte)-1 : 0);
		}
	}

	/// <summary>
	/// Gets a shape properties of drop lines.
	/// </summary>
	final IChartLinesFormat getDropLinesFormat()
	{
		if (dropLinesFormat == null)
		{
			dropLinesFormat = new ChartLinesFormat(this);
		}

		return dropLinesFormat;
	}
	final boolean hasDropLines()
	{
		return dropLinesFormat != null && dropLinesFormat.getLine().getFillFormat().getFillType() != 0;
	}

	/// <summary>
	/// Gets a shape properties of high and low lines.
	/// </summary>
	@Override
	public final IChartLinesFormat getHiLowLinesFormat()
	{
		if (hiLowLinesFormat == null)
		{
			hiLowLinesFormat = new ChartLinesFormat(this);
		}

		return hiLowLinesFormat;
	}
	final boolean hasHiLowLines()
	{
		return hiLowLinesFormat != null && hiLowLinesFormat.getLine().getFillFormat().getFillType() != 0;
	}

	/// <summary>
	/// Gets or sets size of bubbles as a percentage of default size.
	/// Default value is 100.
	/// </summary>
	@Override
	public final int getBubbleSizeScale()
	{
		return bubbleSizeScale;
	}
	@Override
	public final void setBubbleSizeScale(int value)
	{
		// Unlike the masked checks above, this compares the full int, so any negative value is
		// rejected.
		if (value < 0 || value > 300)
		{
			throw new ArgumentOutOfRangeException("BubbleSizeScale can be from 0 to 300.");
		}

		bubbleSizeScale = value;
	}

	/// <summary>
	/// Gets the collection of split manual points.
	/// </summary>
	@Override
	public final IPieSplitCustomPointCollection getPieSplitCustomPoints()
	{
		return pieSplitCustomPoints;
	}

	@Override
	public final IChart getChart()
	{
		// The result is cached only when an ancestor is found. While none exists, every call
		// repeats the search.
		if (chart == null)
		{
			Chart[] tempOut_chart = {chart};
			ComponentFactory.findAncestor(Chart.class, parent, tempOut_chart);
			chart = tempOut_chart[0];
		}

		return chart;
	}

	@Override
	public final IBaseSlide getSlide()
	{
		// Returns null when the group has no Chart ancestor.
		return getChart() != null ? getChart().getSlide() : null;
	}

	@Override
	public final IPresentation getPresentation()
	{
		return getChart() != null ? getChart().getPresentation() : null;
	}

	/// <summary>
	/// Initializes a new instance of ChartSeriesGroup.
	/// </summary>
	/// <param name="parent">The parent of new group.</param>
	/// <param name="series">The first series of new group.</param>
	ChartSeriesGroup(ChartSeriesGroupCollection parent, ChartSeries series)
	{
		this.parent = parent;
		// Created first, so getSeriesState and hasCustomState never see null.
		this.seriesState = new ShapeContext();
		// The group type and axis placement come from the first series. Series added later do not
		// change them here.
		type = ChartTypeCharacterizer.getGroupType(series.getType());
		plotOnSecondAxis = series.getPlotOnSecondAxis();

		// The collection is created with this group as owner before the first series is added to
		// it.
		this.series = new ChartSeriesCollection3(this);
		this.series.addSeries(series);

		upDownBars = new UpDownBarsManager(this);

		this.pieSplitCustomPoints = new PieSplitCustomPointCollection(this);

		// The default gap width depends on the first series' chart type, not on the group type.
		gapWidth = ChartTypeCharacterizer.getDefaultGapWidth(series.getType());
	}

	final ShapeContext getSeriesState()
	{
		return seriesState;
	}
}
