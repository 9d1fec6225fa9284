/*
 * Builds the label shown for one chart data point and holds its format, position and override
 * text. The label's text is put together on demand from its series: each enabled part (series
 * name, category, value, percentage, bubble size) is read from cached values, literals or
 * worksheet cells, according to the series type and data source. Several members are created
 * lazily and shared: the format, the layout extension, the override text frame, the cell reference
 * and the callout shape. Each constructor sets the parent and series first and then copies the
 * series' default label format, so the format is never null after construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.slides.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ConvertHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

/**
 * Every text getter finds its data point by this label's position in the series label collection,
 * so labels and data points must stay in the same order.
 */
public class DataLabel implements IDataLabel, IParentElement
{
	final String getLabelText()
	{
		return labelText;
	}
	final void setLabelText(String value)
	{
		labelText = value;
	}
	/**
	 * Package-level text that nothing in this class reads; the displayed text comes from
	 * getActualLabelText.
	 */
	private String labelText;
	
		

	public DataLabel(IChartDataPoint point)
	{
		// The point is cast to both IParentElement and ChartDataPoint, so callers must pass the
		// concrete point type.
		this.parent = (IParentElement) point;
		series = ((ChartDataPoint)point).getParentCollection().getParentSeries();
		applyDefaultFormat();
	}

	DataLabel(DataPoint2 datapoint)
	{
		this.parent = datapoint;
		series = datapoint.getParentSeries();
		// Unlike the other constructors, this one creates the cell reference at once, tied to the
		// data point.
		cellValue = new ChartDataCellReference(this.parent);
		applyDefaultFormat();
	}

	DataLabel(ChartDataPointLevel chartDataPointLevel)
	{
		this.parent = chartDataPointLevel;
		series = chartDataPointLevel.getParentPoint().getParentCollection().getParentSeries();
		applyDefaultFormat();
	}
	
	
	/**
	 * Creating the layout on first use means that reading any position or size below also creates
	 * it; use getChartLayoutIfSet to test whether a layout was ever set.
	 */
	final ChartExtension getChartLayout()
			
	{
		if (chartLayout == null)
		{
			chartLayout = new ChartExtension(series.getChart());
		}
		return chartLayout;
	}
	
	private ChartExtension chartLayout;	

	final ChartExtension getChartLayoutIfSet()
	{
		return chartLayout;
	}	
	
		@Override
		public final IParentElement getParent_Immediate()
	{
		return parent;
	}
	
	private IParentElement parent;



	@Override
	public final IChart getChart()
	{
		return getSeries().getChart();
	}

	@Override
	public final boolean isVisible()
	{
		// Only the show flags count here: a label whose flags are all off is hidden, even if it
		// has override text.
		return
			dataLabelFormat.getShowLegendKey() ||
			dataLabelFormat.getShowValue() ||
			dataLabelFormat.getShowCategoryName() ||
			dataLabelFormat.getShowSeriesName() ||
			dataLabelFormat.getShowPercentage() ||
			dataLabelFormat.getShowBubbleSize() ||
			dataLabelFormat.getShowLabelValueFromCell();
	}

	@Override
	public final void hide()
	{
		dataLabelFormat.setShowLegendKey(false);
		dataLabelFormat.setShowValue(false);
		dataLabelFormat.setShowCategoryName(false);
		dataLabelFormat.setShowSeriesName(false);
		dataLabelFormat.setShowPercentage(false);
		dataLabelFormat.setShowBubbleSize(false);
		dataLabelFormat.setShowLabelValueFromCell(false);
	}

	@Override
	public final String getActualLabelText()
	{
		// Reading the override frame creates it if absent, so computing the text has that side
		// effect; a frame with null or empty text falls through to the composed text.
		if (getTextFrameForOverriding() != null && !StringExtensions.isNullOrEmpty(getTextFrameForOverriding().getText()))
		{
			return getTextFrameForOverriding().getText();
		}
		List<String> labelsContainer = new List<String>();
		final IDataLabelFormat format = getDataLabelFormat();
		// Parts are appended in a fixed order (series name, category, value, percentage, bubble
		// size). The legend-key and cell-value flags add no text here.
		if (format.getShowSeriesName())
		{
			labelsContainer.addItem(getSeriesNameText());
		}
		if (format.getShowCategoryName())
		{
			labelsContainer.addItem(getCategoryText());
		}
		if (format.getShowValue())
		{
			labelsContainer.addItem(getValueText());
		}
		// The percentage part is added only for pie and doughnut series, and bubble size only for
		// bubble series, whatever the flags say.
		if ((ChartTypeCharacterizer.isChartTypePie(getSeries().getType())
                        || ChartTypeCharacterizer.isChartTypeDoughnut(getSeries().getType())) && format.getShowPercentage())
		{
			labelsContainer.addItem(getPercentageText());
		}
		if (ChartTypeCharacterizer.isChartTypeBubble(getSeries().getType()) && format.getShowBubbleSize())
		{
			labelsContainer.addItem(getBubbleSizeText());
		}

		String separator;
		// The newline separator applies only to exactly category and percentage without series
		// name or value, e.g. "Q1" and "25%" give "Q1\n25%"; otherwise parts are joined with "; ".
		// A non-empty separator from the format overrides both.
		if (!format.getShowSeriesName() && format.getShowCategoryName() && !format.getShowValue() && format.getShowPercentage())
		{
			separator = "\n";
		}
		else
		{
			separator = "; ";
		}

		if (!StringExtensions.isNullOrEmpty(getDataLabelFormat().getSeparator()))
		{
			separator = getDataLabelFormat().getSeparator();
		}
		return StringExtensions.join(separator, labelsContainer.toArray(new String[0]));
	}
	

	/**
	 * Unlike getActualLabelText, this tests the chart type rather than the series type.
	 */
	final String getBubbleSizeText()
	{
		int pointIndex = getSeries().getLabels().indexOf(this);
		if (ChartTypeCharacterizer.isChartTypeBubble(getChart().getType()))
		{
			// Cached bubble sizes are used only when the bubble-size source type is 0 and the
			// chart's data source type is not 2; otherwise the size is read from its cell, and an
			// empty cell gives "".
			if (((ChartDataPointCollection)getSeries().getDataPoints()).getDataSourceTypeForBubbleSizes() == 0
					&& ((ChartData)getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2)
			{
				Object value = ((ChartDataPoint)getSeries().getDataPoints().get_Item(pointIndex)).getCachedBubbleSize().getValue();
				return value == null ? null : value.toString();
			}
			else if (getSeries().getDataPoints().get_Item(pointIndex).getBubbleSize().getAsCell() != null
					&& getSeries().getDataPoints().get_Item(pointIndex).getBubbleSize().getAsCell().getValue() != null)
			{
				return getSeries().getDataPoints().get_Item(pointIndex).getBubbleSize().getAsCell().getValue().toString();
			}
			else
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}	

	/**
	 * A null result from a cached bubble size stays null, while each other missing case here gives
	 * an empty string.
	 */
	final String getValueText()
	{
		int pointIndex = getSeries().getLabels().indexOf(this);

		if (ChartTypeCharacterizer.isSeriesUsesValueCoordinate(getSeries().getType()))
		{
			// An empty or "General" label format falls back to the series' own number format for
			// values.
			String format = getDataLabelFormat().getNumberFormat();
			if (StringExtensions.isNullOrEmpty(format) || "General".equals(format))
			{
				format = getSeries().getNumberFormatOfValues();
			}

			if (TypeHelper.cast(getSeries().getDataPoints(), ChartDataPointCollection.class).getDataSourceTypeForValues() == 0
					&& ((ChartData)getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2)
			{
				ChartDataPoint point = TypeHelper.cast(getSeries().getDataPoints().get_Item(pointIndex), ChartDataPoint.class);
				// If the format is still "General", the cached value's own number format is used
				// when it is set and is not "General".
				if ("General".equals(format)
						&& !"General".equals(point.getCachedValue().getNumberFormat())
						&& !StringExtensions.isNullOrEmpty(point.getCachedValue().getNumberFormat()))
				{
					format = point.getCachedValue().getNumberFormat();
				}
				return LabelFormatter.format(point.getCachedValue().getValue(), format, false);
			}
			else if (TypeHelper.cast(getSeries().getDataPoints(), ChartDataPointCollection.class).getDataSourceTypeForValues() == 2)
			{
				// Source type 2 for values means the point holds a literal double, which is
				// formatted directly.
				return LabelFormatter.format(Double.valueOf(getSeries().getDataPoints().get_Item(pointIndex).getValue().getAsLiteralDouble()), format, false);
			}
			else if (getSeries().getDataPoints().get_Item(pointIndex).getValue().getAsCell() != null
					 && getSeries().getDataPoints().get_Item(pointIndex).getValue().getAsCell().getValue() != null)
			{
				double valueAsDouble = 0;
				double[] temp = new double[]{ valueAsDouble };

				// Cell text that parses under the current number culture is formatted as a number;
				// text that does not parse is returned as it is.
				boolean isNumberParsed = DoubleUtils.tryParse(
						getSeries().getDataPoints().get_Item(pointIndex).getValue().getAsCell().getValue().toString(),
						0xE7,
						CultureHolder.getNumberCulture(),
						temp);

				valueAsDouble = temp[0];

				if (isNumberParsed)
				{
					return LabelFormatter.format(Double.valueOf(valueAsDouble), format, false);
				}
				else
				{
					return getSeries().getDataPoints().get_Item(pointIndex).getValue().getAsCell().getValue().toString();
				}
			}
			else
			{
				return "";
			}
		}
		else
		{
			// For series that use Y values, the cached Y value is formatted with the label's own
			// format only, with no series fallback, and a Y value read from a cell is returned
			// unformatted.
			if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(getSeries().getType()))
			{
				if (TypeHelper.cast(getSeries().getDataPoints(), ChartDataPointCollection.class).getDataSourceTypeForYValues() == 0
						&& ((ChartData)getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2)
				{
					String format = getDataLabelFormat().getNumberFormat();
					return LabelFormatter.format(TypeHelper.cast(getSeries().getDataPoints().get_Item(pointIndex), ChartDataPoint.class).getCachedYValue().getValue(), format, false);
				}
				else if (getSeries().getDataPoints().get_Item(pointIndex).getYValue().getAsCell() != null
						 && getSeries().getDataPoints().get_Item(pointIndex).getYValue().getAsCell().getValue() != null)
				{
					return getSeries().getDataPoints().get_Item(pointIndex).getYValue().getAsCell().getValue().toString();
				}
				else
				{
					return "";
				}
			}
			else
			{
				return "";
			}
		}
	}

	private String getCategoryText()
	{
		int pointIndex = getSeries().getLabels().indexOf(this);
		// For series that use Y values the category is the point's X value, read from the cache or
		// its cell in the same way as values.
		if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(getSeries().getType()))
		{
			if (TypeHelper.cast(getSeries().getDataPoints(), ChartDataPointCollection.class).getDataSourceTypeForXValues() == 0
					&& ((ChartData)getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2)
			{
				return TypeHelper.cast(getSeries().getDataPoints().get_Item(pointIndex), ChartDataPoint.class).getCachedXValue().getValue().toString();
			}
			else if (getSeries().getDataPoints().get_Item(pointIndex).getXValue().getAsCell() != null
					 && getSeries().getDataPoints().get_Item(pointIndex).getXValue().getAsCell().getValue() != null)
			{
				return getSeries().getDataPoints().get_Item(pointIndex).getXValue().getAsCell().getValue().toString();
			}
			else
			{
				return "";
			}
		}
		else
		{
			// For series types 28 and 31 the last label gets the fixed text "Other" and no
			// category lookup is made.
			if (pointIndex == getSeries().getLabels().getCount() - 1 && (getSeries().getType() == 28 || getSeries().getType() == 31))
			{
				return "Other";
			}

			List<CategoryNode> nodes = new List<CategoryNode>();

			// Categories come from the secondary set when the series is plotted on the second
			// axis. Multi-level categories are flattened so that there is one node per point.
			if (getSeries().getPlotOnSecondAxis())
			{
				ChartContext.buildCategories(getChart().getChartData().getSecondaryCategories(), nodes, (Chart)getChart());
				if (getChart().getChartData().getSecondaryCategories().getGroupingLevelCount() > 1)
				{
					ChartContext.flattenLevels(nodes);
				}
			}
			else
			{
				ChartContext.buildCategories(getChart().getChartData().getCategories(), nodes, (Chart)getChart());
				if (getChart().getChartData().getCategories().getGroupingLevelCount() > 1)
				{
					ChartContext.flattenLevels(nodes);
				}
			}

			// With fewer category nodes than points, the label falls back to its 1-based index in
			// the current culture, e.g. index 4 gives "5".
			if (pointIndex < nodes.size())
			{
				CategoryNode node = (CategoryNode)nodes.get_Item(pointIndex);
				return LabelFormatter.format(node.getValue(), node.getLabel(), false);
			}
			else
			{
				return Int32Helper.format(pointIndex + 1, CultureInfo.getCurrentCulture());
			}
		}
	}

	final String getPercentageText()
	{
		int pointIndex = getSeries().getLabels().indexOf(this);
		if (ChartTypeCharacterizer.isChartTypePie(getSeries().getType())
				|| ChartTypeCharacterizer.isChartTypeDoughnut(getSeries().getType()))
		{
			ChartData data = (ChartData)getSeries().getChart().getChartData();

			// The sum adds the raw values, but each share below takes the absolute value of its
			// point before dividing by that sum.
			double[] temp = new double[getSeries().getDataPoints().size()];
			double percentageOverall = 0;
			double sum = 0;
			for (int i = 0; i < getSeries().getDataPoints().size(); i++)
			{
				sum += data.getDataSourceInfo().getSourceType() != 2
						? ConvertHelper.toDouble((Object) TypeHelper.cast(getSeries().getDataPoints().get_Item(i), ChartDataPoint.class).getCachedValue().getValue())
						: DoubleChartValue.toDouble(getSeries().getDataPoints().get_Item(i).getValue());
			}

			// Shares are fractions of 1, rounded to 2 digits, so 0.01 stands for one percent. The
			// largest rounding error is compared as a float, and ties keep the first point because
			// the test is strictly greater.
			int roundDigits = 2;
			float e = 0;
			int indexOfBiggestRoundingError = -1;
			for (int i = 0; i < getSeries().getDataPoints().size(); i++)
			{
				final double value = data.getDataSourceInfo().getSourceType() != 2
						? ConvertHelper.toDouble((Object) TypeHelper.cast(getSeries().getDataPoints().get_Item(i), ChartDataPoint.class).getCachedValue().getValue())
						: DoubleChartValue.toDouble(getSeries().getDataPoints().get_Item(i).getValue());

				// temp keeps each share unrounded; only the rounded copy temp2 is added into the
				// total.
				temp[i] = MathUtil.abs(value) / sum;
				double temp2 = MathUtil.roundToDigits(temp[i], roundDigits, (short)1);
				percentageOverall += temp2;
				float roundingError = (float)MathUtil.abs(temp2 - temp[i]);
				if (roundingError > e)
				{
					e = roundingError;
					indexOfBiggestRoundingError = i;
				}
			}

			// The rounded shares must not add up to more than 100%: take the excess off the share rounded the most
			if (percentageOverall > 1 && indexOfBiggestRoundingError != -1)
			{
				// Only the point with the largest rounding error is changed, to its rounded share
				// minus the excess; e.g. a total of 1.01 removes 0.01 from that share. Every other
				// point is still formatted from its unrounded share.
				temp[indexOfBiggestRoundingError] = MathUtil.roundToDigits(temp[indexOfBiggestRoundingError], roundDigits, (short)1) - (percentageOverall - 1);
			}

			// Only an empty string selects the default "0%"; any other format, including
			// "General", is passed through.
			String numberFormat =
					"".equals(getDataLabelFormat().getNumberFormat())
							? "0%"
							: getDataLabelFormat().getNumberFormat();

			return LabelFormatter.format(Double.valueOf(temp[pointIndex]), numberFormat, false);
		}
		else
		{
			return "";
		}
	}

	private String getSeriesNameText()
	{
		// The cached name is used only when the name's source type is 0 and the chart's source
		// type is not 2; otherwise the name's own string form is used.
		if (getSeries().getName().getDataSourceType() == 0
				&& ((ChartData)getSeries().getChart().getChartData()).getDataSourceInfo().getSourceType() != 2)
		{
			return getSeries().getCachedName();
		}
		else
		{
			return getSeries().getName().toString();
		}
	}
	
	/**
	 * Writes the text into the paragraphs of the override frame, creating the frame first if
	 * needed, and returns that same frame. Its non-empty text then replaces the composed label
	 * text.
	 */
	@Override
	public final ITextFrame addTextFrameForOverriding(String text)
	{
		TextFrame tf = (TextFrame)getTextFrameForOverriding();
		ParagraphCollection paragraphs = (ParagraphCollection)tf.getParagraphs();
		paragraphs.setText(text);
		return this.textFrame;		
	}
	
	@Override
	public final ITextFrame getTextFrameForOverriding()
	{
		if (this.textFrame == null)
		{
			this.textFrame = new TextFrame(this);
		}
		return this.textFrame;
	}
	
	private TextFrame textFrame;

	/**
	 * Returns the override frame without creating it, so it can be null.
	 */
	final ITextFrame peekTextFrame()
	{
		return this.textFrame;
	}
	
	@Override
	public final IChartTextFormat getTextFormat()
	{
		return dataLabelFormat.getTextFormat();
	}

	/**
	 * The layout values below are the stored manual layout; the rendered position is kept apart in
	 * the actual fields.
	 */
	@Override
	public final float getX()
	{
		return getChartLayout().getX();
	}
	@Override
	public final void setX(float value)
	{
		getChartLayout().setX(value);
	}
	@Override
	public final float getY()
	{
		return getChartLayout().getY();
	}
	@Override
	public final void setY(float value)
	{
		getChartLayout().setY(value);
	}
	@Override
	public final float getWidth()
	{
		return getChartLayout().getWidth();
	}
	@Override
	public final void setWidth(float value)
	{
		getChartLayout().setWidth(value);
	}
	@Override
	public final float getHeight()
	{
		return getChartLayout().getHeight();
	}
	@Override
	public final void setHeight(float value)
	{
		getChartLayout().setHeight(value);
	}

	@Override
	public final float getRight()
	{
		return getChartLayout().getRight();
	}
	@Override
	public final float getBottom()
	{
		return getChartLayout().getBottom();
	}	
	
	/**
	 * The constructors already set this field, so lazy creation only matters if it is null.
	 * isVisible, hide and getTextFormat read the field directly.
	 */
	@Override
	public final IDataLabelFormat getDataLabelFormat()
	{
		if (dataLabelFormat == null)
		{
			dataLabelFormat = new DataLabelFormat(this);
		}
		return dataLabelFormat;
	}

	private DataLabelFormat dataLabelFormat;
	
		
	@Override
	public final IChartDataCell getValueFromCell()
	{
		return getCellValue().getCell2();
	}
	
	@Override
	public final void setValueFromCell(IChartDataCell value)
	{
		getCellValue().setCell((ChartDataCell)value);
	}

	/**
	 * Created on first use against the parent element, unless the DataPoint2 constructor already
	 * made it.
	 */
	private ChartDataCellReference getCellValue()
	{
		if (cellValue == null)
		{
			cellValue = new ChartDataCellReference(this.parent);
		}

		return cellValue;
	}

	private ChartDataCellReference cellValue;	
	
	
	final ChartSeries getSeries()
	{
		return series;
	}	
	private ChartSeries series;

	/**
	 * Returns an empty string when the value is -1 or is allowed for the series type. Otherwise it
	 * returns the allowed LegendDataLabelPosition names joined with ", "; e.g. type 78 with value
	 * 2 lists the names for 5, 7, 8 and 0. Types not listed return "supports only default value".
	 */
	static String getAllowedPositionsMessage(IChartSeries series, int value)
	{
		if (value == -1)
		{
			return "";
		}

		if (series.getType() == 0
				|| series.getType() == 34
				|| series.getType() == 79
				|| series.getType() == 76)
		{
			if (value == 2 ||
				value == 3 ||
				value == 4 ||
				value == 6)
			{
				return "";
			}

			return StringExtensions.concat(new String[]{
				EnumHelper.getName(LegendDataLabelPosition.class, 2L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 3L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 4L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 6L)});
		}
		else if (series.getType() == 1
				 || series.getType() == 2
				 || series.getType() == 35
				 || series.getType() == 32)
		{
			if (value == 2 ||
				value == 3 ||
				value == 4)
			{
				return "";
			}
			return StringExtensions.concat(new String[]{
				EnumHelper.getName(LegendDataLabelPosition.class, 2L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 3L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 4L)});
		}
		else if (series.getType() == 26
				 || series.getType() == 27
				 || series.getType() == 28
				 || series.getType() == 31
				 || series.getType() == 29
				 || series.getType() == 30
				 || ((series.getType() == 66
					  || series.getType() == 67) && series.getDoughnutHoleSize() == 0))
		{
			if (value == 2
				|| value == 4
				|| value == 1
				|| value == 6)
			{
				return "";
			}

			return StringExtensions.concat(new String[]{
				EnumHelper.getName(LegendDataLabelPosition.class, 2L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 4L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 1L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 6L)});
		}
		else if (series.getType() == 22
				 || series.getType() == 23
				 || series.getType() == 24
				 || series.getType() == 19
				 || series.getType() == 21
				 || series.getType() == 20
				 || series.getType() == 53
				 || series.getType() == 55
				 || series.getType() == 54
				 || series.getType() == 57
				 || series.getType() == 56
				 || series.getType() == 58
				 || series.getType() == 59
				 || series.getType() == 60
				 || series.getType() == 61
				 || series.getType() == 68
				 || series.getType() == 69)
		{
			if (value == 2 ||
				value == 0 ||
				value == 8 ||
				value == 5 ||
				value == 7)
			{
				return "";
			}

			return StringExtensions.concat(new String[]{
				EnumHelper.getName(LegendDataLabelPosition.class, 2L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 0L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 8L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 5L), ", ",
				EnumHelper.getName(LegendDataLabelPosition.class, 7L)});
		}
		else if (series.getType() == 78)
		{
			if (value == 5 ||
				value == 7 ||
				value == 8 ||
				value == 0)
			{
				return "";
			}

			return StringExtensions.concat(new String[]{EnumHelper.getName(LegendDataLabelPosition.class, 5L), ", ",
					EnumHelper.getName(LegendDataLabelPosition.class, 7L), ", ",
					EnumHelper.getName(LegendDataLabelPosition.class, 8L), ", ",
					EnumHelper.getName(LegendDataLabelPosition.class, 0L)});
		}
		else
		{
			return "supports only default value";
		}
	}	
	
	/**
	 * Copies the other label's format into this label's existing format object, keeping its own
	 * instance.
	 */
	final void copyFormatFrom(IDataLabel format)
	{
		this.dataLabelFormat.copyFrom(format.getDataLabelFormat());
	}
	
	/**
	 * Returns null whenever the callout flag is off. The shape is created once, with shape type
	 * 117, and is kept for later calls even if the flag is turned off.
	 */
	final GeometryShape getCallout()
	{
		if (!getDataLabelFormat().getShowLabelAsDataCallout())
		{
			return null;
		}

		if (callout == null)
		{
			callout = new AutoShape(this);
			callout.setShapeType(117);
		}

		return callout;
	}
	
	/**
	 * Needs series to be set, so each constructor assigns it before calling this. A new format is
	 * always created, and the series defaults are copied in only when they hold a value.
	 */
	private void applyDefaultFormat()
	{
		final boolean hasValue = TypeHelper.cast(series.getLabels().getDefaultDataLabelFormat(), PVIObject.class).hasValue();

		dataLabelFormat = new DataLabelFormat(this);

		if (hasValue)
		{
			((Format)getDataLabelFormat().getFormat()).copyFrom(series.getLabels().getDefaultDataLabelFormat().getFormat());
			dataLabelFormat.setNumberFormatLinkedToSource((boolean)series.getLabels().getDefaultDataLabelFormat().isNumberFormatLinkedToSource());
			dataLabelFormat.setNumberFormat(series.getLabels().getDefaultDataLabelFormat().getNumberFormat());
			dataLabelFormat.setPosition(series.getLabels().getDefaultDataLabelFormat().getPosition());
			dataLabelFormat.setSeparator(series.getLabels().getDefaultDataLabelFormat().getSeparator());
			dataLabelFormat.setShowBubbleSize(series.getLabels().getDefaultDataLabelFormat().getShowBubbleSize());
			dataLabelFormat.setShowCategoryName(series.getLabels().getDefaultDataLabelFormat().getShowCategoryName());
			dataLabelFormat.setShowLegendKey(series.getLabels().getDefaultDataLabelFormat().getShowLegendKey());
			dataLabelFormat.setShowPercentage(series.getLabels().getDefaultDataLabelFormat().getShowPercentage());
			dataLabelFormat.setShowSeriesName(series.getLabels().getDefaultDataLabelFormat().getShowSeriesName());
			dataLabelFormat.setShowValue(series.getLabels().getDefaultDataLabelFormat().getShowValue());
			// The text format is copied through a temporary text frame bound to this label, rather
			// than directly from format to format.
			TextFrame t = new TextFrame(this);
			((ChartTextFormat)series.getLabels().getDefaultDataLabelFormat().getTextFormat()).copyTo(t);
			((ChartTextFormat)dataLabelFormat.getTextFormat()).copyFrom(t);
		}
	}
	
	private GeometryShape callout;
	
	/**
	 * The actual position and size are separate from the layout values above: they are 0 until the
	 * package setters store them, and they are not linked to getX or getWidth.
	 */
	@Override
	public final float getActualX()
	{
		return actualX;
	}

	final void setActualX(float value)
	{
		actualX = value;
	}

	private float actualX;

	@Override
	public final float getActualY()
	{
		return actualY;
	}

	final void setActualY(float value)
	{
		actualY = value;
	}

	private float actualY;

	@Override
	public final float getActualWidth()
	{
		return actualWidth;
	}

	final void setActualWidth(float value)
	{
		actualWidth = value;
	}

	private float actualWidth;

	@Override
	public final float getActualHeight()
	{
		return actualHeight;
	}

	final void setActualHeight(float value)
	{
		actualHeight = value;
	}

	private float actualHeight;
	
	
	/**
	 * Slide and presentation come from the series, not from the parent element.
	 */
	@Override
	public final IBaseSlide getSlide()
	{
		return series.getSlide();
	}
	
	@Override
	public final IPresentation getPresentation()
	{
		return series.getPresentation();
	}
	
}
