/*
 * Holds the settings of one chart axis and derives the values that chart layout needs from them.
 * Most settings live in an AxisProperties bag under integer keys, and the public accessors cast
 * what the bag returns. Helpers such as the axis scale, the crossing axis, the display unit, the
 * number format, the text layout and the stroke formatter are created on first use and cached in
 * fields. The chart groups must be set before the crossing axis is used, and the render context
 * before text metrics or the formatter are used. cloneAxis copies the object shallowly, then
 * deep-copies the property bag and title and clears the caches that must point at the copy.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.charts.internal.ObjectExtensions;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.charts.internal.StringExtensions;

/// <summary>
/// Represents an axis of a chart.
/// </summary>
public class ChartAxis implements NumberFormatted, ExtensionsHolder, ChartContainer, Cloneable
{
	/// <summary>
	/// List with extensions entries.
	/// </summary>
	private ExtensionList<XmlNodeInfo> extensions;

	/**
	 * Chart that owns the axis, replaced by attachChart; used to reach the document and to decide
	 * how far labels sit from the axis.
	 */
	private ChartBase parentChart;

	/**
	 * Cache for the crossing axis, filled from chartGroups by cross axis id on the first
	 * getCrossAxis call; cloneAxis clears it so a copy looks up its own.
	 */
	private ChartAxis crossAxis;

	private int type;

	/**
	 * Built on demand by getAxisSettings through AxisScale.createFor(this); cloneAxis nulls it in
	 * the copy so the copy gets a scale made for itself.
	 */
	private AxisScale axisSettings;

	/**
	 * Series gathered by attachChart; entries are only appended here, so attaching twice lists
	 * each series twice.
	 */
	private ArrayList<ChartSeries> series = new ArrayList<>();

	private ChartModel chartGroups;

	private RectF layout;

	/**
	 * Render context that getTextLayout and getFormatter dereference, so setContext must be called
	 * before either is first used.
	 */
	private RenderContext4 context;

	private boolean crossingFlag;

	private boolean mirrorFlag;
	private boolean layoutFlag;
	private boolean tickLabelsFlag;
	/**
	 * Cached format code; null means it has not yet been read from the number format provider.
	 */
	private String formatCode;
	/**
	 * NaN marks a spacing not yet measured; getLineSpacing replaces it with the measured value on
	 * its first call.
	 */
	private float lineSpacing = Float.NaN;
	private ChartTitle title;
	private ChartNumberFormat numberFormat;
	private StrokeStyle formatter;
	private FontMetrics2 textLayout;
	/**
	 * Bag holding most axis settings under integer keys; getters cast the stored object to the
	 * type they expect.
	 */
	private AxisProperties properties;

	ChartAxis(int type, ChartBase chart)
	{
		this.setType(type);
		this.parentChart = chart;
		// Built for the chart passed in; attachChart later changes parentChart but not this bag.
		this.properties = new AxisProperties(this.parentChart);
	}

	public int getType()
	{
		return this.type;
	}

	public int getCategoryType()
	{
		// Property 1 is checked first, so it wins: with properties 1 and 2 both true the result is
		// 0, with only 2 true it is 2, with neither it is 1.
		if ((Boolean)this.properties.getProperty(1))
		{
			return 0;
		}
		if ((Boolean)this.properties.getProperty(2))
		{
			return 2;
		}
		return 1;
	}

	public void setCategoryType(int value)
	{
		switch (value)
		{
		// Only property 1 is written; property 2 keeps its old value, which getCategoryType
		// ignores while property 1 is true.
		case 0:
			this.properties.setProperty(1, true);
			break;

		case 1:
			this.properties.setProperty(1, false);
			this.properties.setProperty(2, false);
			break;

		case 2:
			this.properties.setProperty(1, false);
			this.properties.setProperty(2, true);
			break;

		default:
			// Every value other than 0, 1 and 2 is rejected with this exception.
			throw new IllegalArgumentException(StringExtensions.format("Wrong value is specified: {0}.", value));
		}
	}

	public int getCrosses()
	{
		return (Integer)this.properties.getProperty(5);
	}

	public void setCrosses(int value)
	{
		this.properties.setProperty(5, value);
	}

	public double getCrossesAt()
	{
		return (Double)this.properties.getProperty(6);
	}

	public void setCrossesAt(double value)
	{
		this.properties.setProperty(6, value);
	}

	public boolean getReverseOrder()
	{
		// Orientation 0 counts as reversed; setReverseOrder writes 0 for true and 1 for false.
		return this.getScaling().getOrientation() == 0;
	}

	public void setReverseOrder(boolean value)
	{
		this.getScaling().setOrientation(value ? 0 : 1);
	}

	public int getMajorTickMark()
	{
		return (Integer)this.properties.getProperty(16);
	}

	public void setMajorTickMark(int value)
	{
		this.properties.setProperty(16, value);
	}

	public int getMinorTickMark()
	{
		return (Integer)this.properties.getProperty(17);
	}

	public void setMinorTickMark(int value)
	{
		this.properties.setProperty(17, value);
	}

	public int getTickLabelPosition()
	{
		return (Integer)this.properties.getProperty(24);
	}

	public void setTickLabelPosition(int value)
	{
		this.properties.setProperty(24, value);
	}

	public double getMajorUnit()
	{
		return this.getMajorUnitSettings().getValue();
	}

	public void setMajorUnit(double value)
	{
		// The value goes through ObjectExtensions.checkValue before it reaches the settings object
		// stored under key 12.
		ObjectExtensions.checkValue(value, "value");
		this.getMajorUnitSettings().setValue(value);
	}

	public boolean getMajorUnitIsAuto()
	{
		return this.getMajorUnitSettings().isSpecified();
	}

	public void setMajorUnitIsAuto(boolean value)
	{
		this.getMajorUnitSettings().isAuto(value);
	}

	public int getMajorUnitScale()
	{
		return (Integer)this.properties.getProperty(13);
	}

	public void setMajorUnitScale(int value)
	{
		this.properties.setProperty(13, value);
	}

	public double getMinorUnit()
	{
		return this.getMinorUnitSettings().getValue();
	}

	public void setMinorUnit(double value)
	{
		ObjectExtensions.checkValue(value, "value");
		this.getMinorUnitSettings().setValue(value);
	}

	public boolean getMinorUnitIsAuto()
	{
		return this.getMinorUnitSettings().isSpecified();
	}

	public void setMinorUnitIsAuto(boolean value)
	{
		this.getMinorUnitSettings().isAuto(value);
	}

	public int getMinorUnitScale()
	{
		return (Integer)this.properties.getProperty(15);
	}

	public void setMinorUnitScale(int value)
	{
		this.properties.setProperty(15, value);
	}

	public int getBaseTimeUnit()
	{
		return (Integer)this.properties.getProperty(4);
	}

	public void setBaseTimeUnit(int value)
	{
		this.properties.setProperty(4, value);
	}

	public ChartNumberFormat getNumberFormat()
	{

		if (this.numberFormat == null)
		{
			// Created on first request and kept, so later calls return the same instance;
			// cloneAxis clears it in a copy.
			this.numberFormat = new ChartNumberFormat(this, this.parentChart);
		}
		return this.numberFormat;
	}

	public int getTickLabelOffset()
	{
		return (Integer)this.properties.getProperty(11);
	}

	public void setTickLabelOffset(int value)
	{
		// The value is checked against the range 0 to 1000 before it is stored.
		ObjectExtensions.checkRange(value, 0, 1000, "value");
		this.properties.setProperty(11, value);
	}

	public AxisDisplayUnit getDisplayUnit()
	{
		AxisDisplayUnit value;
		// When key 9 holds nothing, a new unit is attached to this axis and stored, so later calls
		// return that same instance.
		if ((value = (AxisDisplayUnit)this.properties.getProperty(9)) == null)
		{
			value = new AxisDisplayUnit();
			value.attachTo(this);
			this.properties.setProperty(9, value);
		}
		return value;
	}

	public boolean getAxisBetweenCategories()
	{
		// A stored value of 0 under key 8 reads as true; setAxisBetweenCategories writes 0 for
		// true and 1 for false.
		return this.getBetweenCategoriesValue() == 0;
	}

	public void setAxisBetweenCategories(boolean value)
	{
		this.setBetweenCategoriesValue(value ? 0 : 1);
	}

	public AxisScaling getScaling()
	{
		return (AxisScaling)this.properties.getProperty(22);
	}

	public int getTickLabelSpacing()
	{
		return (Integer)this.properties.getProperty(25);
	}

	public void setTickLabelSpacing(int value)
	{
		ObjectExtensions.checkPositive(value, "value");
		this.properties.setProperty(25, value);
		// Setting an explicit spacing also switches automatic spacing off; a later
		// setTickLabelSpacingIsAuto(true) turns it back on but leaves the stored number.
		this.setTickLabelSpacingIsAuto(false);
	}

	public boolean getTickLabelSpacingIsAuto()
	{
		return (Boolean)this.properties.getProperty(26);
	}

	public void setTickLabelSpacingIsAuto(boolean value)
	{
		this.properties.setProperty(26, value);
	}

	public int getTickLabelAlignment()
	{
		// Alignment is read through the text properties' paragraph settings rather than from a key
		// of its own in the bag.
		return this.getTextProperties().getParagraphProperties().getAlignmentHolder().getAlignment();
	}

	public void setTickLabelAlignment(int value)
	{
		this.getTextProperties().getParagraphProperties().getAlignmentHolder().setAlignment(value);
	}

	public int getTickMarkSpacing()
	{
		return (Integer)this.properties.getProperty(28);
	}

	public void setTickMarkSpacing(int value)
	{
		ObjectExtensions.checkPositive(value, "value");
		this.properties.setProperty(28, value);
	}

	public boolean getHidden()
	{
		return (Boolean)this.properties.getProperty(32);
	}

	public void setHidden(boolean value)
	{
		this.properties.setProperty(32, value);
	}

	public boolean hasMajorGridlines()
	{
		return this.getMajorGridlines() != null;
	}

	public void hasMajorGridlines(boolean value)
	{
		// Returns early when the state already matches, so asking for gridlines that exist keeps
		// their current format instead of replacing it with the default one.
		if (this.hasMajorGridlines() == value)
		{
			return;
		}
		// True installs the default format built with type 1; false stores null, which makes
		// hasMajorGridlines report false.
		this.setMajorGridlines(value ? createGridlineFormat(1) : null);
	}

	public boolean hasMinorGridlines()
	{
		return this.getMinorGridlines() != null;
	}

	public void hasMinorGridlines(boolean value)
	{
		if (this.hasMinorGridlines() == value)
		{
			return;
		}
		this.setMinorGridlines(value ? createGridlineFormat(0) : null);
	}

	final boolean isTextCategoryAxis()
	{
		// True only for a type 0 axis whose property 2 is set.
		return this.isCategoryType() && (Boolean)this.properties.getProperty(2);
	}

	final boolean isCategoryLayoutNeeded() throws Exception
	{
		// The conditions short-circuit, so the first tick is indexed only after hasTicks confirms
		// there is one; only that first tick is consulted.
		return isTextCategoryAxis() && getAxisSettings().hasTicks() && getAxisSettings().getTicks()[0].isLayoutNeeded();
	}

	final AxisProperties getPropertyBag()
	{
		return this.properties;
	}

	final int getLabelLevel()
	{
		return (Integer)this.properties.getProperty(10);
	}

	final void setLabelLevel(int value)
	{
		this.properties.setProperty(10, value);
	}

	final int getAxisPosition()
	{
		return (Integer)this.properties.getProperty(0);
	}

	final void setAxisPosition(int value)
	{
		this.properties.setProperty(0, value);
	}

	final int getAxisGroup()
	{
		return (Integer)this.properties.getProperty(3);
	}

	final void setAxisGroup(int value)
	{
		this.properties.setProperty(3, value);
	}

	final int getCrossAxisId()
	{
		return (Integer)this.properties.getProperty(7);
	}

	final void setCrossAxisId(int value)
	{
		this.properties.setProperty(7, value);
	}

	final int getBetweenCategoriesValue()
	{
		return (Integer)this.properties.getProperty(8);
	}

	final void setBetweenCategoriesValue(int value)
	{
		this.properties.setProperty(8, value);
	}

	final StyleCollection3 getMajorGridlines()
	{
		Object value;
		return (value = this.properties.getProperty(18)) != null ? (StyleCollection3)value : null;
	}

	final void setMajorGridlines(StyleCollection3 value)
	{
		this.properties.setProperty(18, value);
	}

	final StyleCollection3 getMinorGridlines()
	{
		Object value;
		return (value = this.properties.getProperty(19)) != null ? (StyleCollection3)value : null;
	}

	final void setMinorGridlines(StyleCollection3 value)
	{
		this.properties.setProperty(19, value);
	}

	final boolean isDeleted()
	{
		return (Boolean)this.properties.getProperty(20);
	}

	final void setDeleted(boolean value)
	{
		this.properties.setProperty(20, value);
	}

	final ShapeProperties10 getShapeProperties()
	{
		return (ShapeProperties10)this.properties.getProperty(23);
	}

	final LengthValue getMajorUnitSettings()
	{
		return (LengthValue)this.properties.getProperty(12);
	}

	final LengthValue getMinorUnitSettings()
	{
		return (LengthValue)this.properties.getProperty(14);
	}

	final boolean isTickMarkSpacingUnset()
	{
		return this.properties.findProperty(28) == null;
	}

	final NumberFormatSettings getNumberFormatProvider()
	{
		Object value;
		return (value = this.properties.getProperty(21)) != null ? (NumberFormatSettings)value : null;
	}

	final void setNumberFormatProvider(NumberFormatSettings value)
	{
		this.properties.setProperty(21, value);
	}

	final String getFormatCode()
	{
		if (formatCode == null)
		{
			// Read once from the provider, or the empty string when there is none. A provider set
			// later is not seen until setFormatCode replaces the cache; setting null makes the
			// next call read it again.
			formatCode = getNumberFormatProvider() != null ? getNumberFormatProvider().getFormatCode() : "";
		}
		return formatCode;
	}

	final void setFormatCode(String value)
	{
		formatCode = value;
	}

	final TextProperties getTextProperties()
	{
		return (TextProperties)this.properties.getProperty(31);
	}

	final boolean isTickLabelsShown()
	{
		// Position 3 means labels are off; setTickLabelsShown writes 2 when shown and 3 when not.
		return getTickLabelPosition() != 3;
	}

	final void setTickLabelsShown(boolean value)
	{
		setTickLabelPosition(value ? 2 : 3);
	}

	@SuppressWarnings("unchecked")
	final ExtensionList<XmlNodeInfo> getUserShapes()
	{
		return (ExtensionList<XmlNodeInfo>)this.properties.getProperty(27);
	}

	final void setUserShapes(ExtensionList<XmlNodeInfo> value)
	{
		this.properties.setProperty(27, value);
	}

	@SuppressWarnings("unchecked")
	final ExtensionList<XmlNodeInfo> getPlotAreaExtensions()
	{
		return (ExtensionList<XmlNodeInfo>)this.properties.getProperty(29);
	}

	@SuppressWarnings("unchecked")
	final ExtensionList<XmlNodeInfo> getChartExtensions()
	{
		return (ExtensionList<XmlNodeInfo>)this.properties.getProperty(30);
	}

	/**
	 * A value indicating whether the axis has a title.
	 *
	 * @return This value.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public boolean isVisible()
	{
		return getTitle() != null;
	}

	/**
	 * Gets the list of extension entries.
	 *
	 * @return This list.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public ExtensionList<XmlNodeInfo> getExtensions()
	{
		return this.extensions;
	}

	/**
	 * Sets the list of extension entries.
	 *
	 * @param value This list.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setExtensions(ExtensionList<XmlNodeInfo> value)
	{
		this.extensions = value;
	}

	/**
	 * Generates a text label.
	 *
	 * @param context The render context.
	 * @return Auto-generated text label, or <c>null</c> when the axis has no title.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public LabelLines generateAutoTitle(RenderContext4 context)
	{
		LabelLines labelLines = null;
		if (this.title != null)
		{
			// A title without label lines gets a newly built default label "Axis Title"; with no
			// title the result stays null.
			labelLines = this.title.getLabelLines() == null ? ChartCalculator.createLabel("Axis Title") : this.title
					.getLabelLines();
		}
		return labelLines;
	}

	/**
	 * Axis title.
	 *
	 * @return The value (or <c>null</c> when the axis has no title).
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public ChartTitle getTitle()
	{
		return this.title;
	}

	/**
	 * Axis title.
	 *
	 * @param value The value (or <c>null</c> to remove the title).
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setTitle(ChartTitle value)
	{
		this.title = value;
	}

	/**
	 * Position of the axis title.
	 *
	 * @return The value.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getTitlePosition()
	{
		// Effective positions 0, 1 and 2 map to 1, 2 and 3; 3 and any other value map to 0.
		switch (getEffectiveCrossPosition())
		{
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		default:
		case 3:
			return 0;
		}
	}

	/**
	 * The document which contains the instance of current object.
	 *
	 * @return Parent document.
	 */
	@Override
	public DocumentBase getDocument()
	{
		// Walks from the parent chart through its owner and context to the document, so a null
		// parentChart throws NullPointerException.
		return this.parentChart.getOwner().getContext().getDocument();
	}

	/**
	 * A value indicating whether the title of the axis is deleted.
	 *
	 * @return Always <c>false</c>.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public boolean getTitleDeleted()
	{
		return false;
	}

	/**
	 * A value indicating whether the title of the axis is deleted. Has no effect.
	 *
	 * @param value This value.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setTitleDeleted(boolean value)
	{
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public NumberFormatSettings getNumFmt_INumberFormatProvider()
	{
		return this.getNumberFormatProvider();
	}

	/**
	 * Provider of formatted values.
	 *
	 * @param value The value.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setNumFmt_INumberFormatProvider(NumberFormatSettings value)
	{
		this.setNumberFormatProvider(value);
	}

	/**
	 * A value indicating whether the axis is inherited.
	 *
	 * @return Always <c>false</c>.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public boolean isInherited()
	{
		return false;
	}

	final ChartAxis cloneAxis()
	{
		// Object.clone makes a shallow copy, so parentChart, the series list, chartGroups, layout,
		// context and the cached text layout and formatter stay shared with this axis unless
		// replaced below.
		ChartAxis clone = (ChartAxis)memberwiseClone();
		// Cleared so that getAxisSettings on the clone creates a scale bound to the clone.
		clone.axisSettings = null;

		this.getAxisSettings().addTicksFrom(clone.getAxisSettings());
		if (this.properties != null)
		{
			// Deep copy keeps edits to the clone's settings away from this axis; a copied display
			// unit is re-attached to the clone, because it still refers to this axis after the
			// copy.
			clone.properties = this.properties.deepCopy();
			AxisDisplayUnit displayUnit;
			if ((displayUnit = (AxisDisplayUnit)clone.properties.findProperty(9)) != null)
			{
				displayUnit.attachTo(clone);
			}
		}
		if (this.title != null)
		{
			// The copied title is pointed at the clone as its owner axis.
			clone.title = this.title.copy();
			clone.title.setOwnerAxis(clone);
		}
		// Both are rebuilt lazily for the clone: the cross axis by id lookup, the number format on
		// the next getNumberFormat call.
		clone.crossAxis = null;
		clone.numberFormat = null;
		if (this.extensions != null)
		{
			clone.extensions = ChartElement.copyExtensions(this.extensions);
		}
		return clone;
	}

	final void setType(int value)
	{
		this.type = value;
	}

	final void setDisplayUnit(AxisDisplayUnit value)
	{
		// A non-null unit is attached to this axis before it is stored; null is stored as is, so
		// getDisplayUnit will create a fresh one later.
		if (value != null)
		{
			value.attachTo(this);
		}
		this.properties.setProperty(9, value);
	}

	final void attachChart(ChartBase parentChart)
	{
		this.parentChart = parentChart;
		// Series are appended after any already held; the list is not cleared first.
		for (ChartSeries series : parentChart.getSeriesCollection())
		{
			this.series.add(series);
		}
	}

	private static StyleCollection3 createGridlineFormat(int type)
	{
		LineFormat3 lineFormat3 = new LineFormat3();
		// 9525 EMU equals 0.75 point, at 12700 EMU per point.
		lineFormat3.setWidthEmu(9525.0);
		lineFormat3.setEndCap(2);
		lineFormat3.setCompoundStyle(0);
		lineFormat3.setAlignedCenter(false);

		ArrayList transforms = new ArrayList<>();

		LuminanceModulation lm = new LuminanceModulation();
		// Type 1 gets modulation 0.15 and offset 0.85; any other type gets 0.05 and 0.95.
		lm.setValue(type == 1 ? 0.15 : 0.05);
		ListUtil.addItem(transforms, lm);

		LuminanceOffsetFilter lum = new LuminanceOffsetFilter();
		lum.setValue(type == 1 ? 0.85 : 0.95);
		ListUtil.addItem(transforms, lum);

		ThemeColorValue themeColor = new ThemeColorValue();
		themeColor.setColorIndex(12);
		themeColor.setTransforms(transforms);

		ShadingHolder shading = new ShadingHolder();
		shading.setSource(themeColor);
		lineFormat3.setFill(shading);

		StyleCollection3 gridlines = new StyleCollection3();
		gridlines.getProperties().setOutline(lineFormat3);
		return gridlines;
	}

	final ChartModel getChartGroups()
	{
		return this.chartGroups;
	}

	final void setChartGroups(ChartModel value)
	{
		this.chartGroups = value;
	}

	final RectF getLayout()
	{
		return this.layout;
	}

	final void setLayout(RectF value)
	{
		this.layout = value;
	}

	final RenderContext4 getContext()
	{
		return this.context;
	}

	final void setContext(RenderContext4 value)
	{
		this.context = value;
	}

	final float measureDefaultHeight() throws Exception
	{
		// Measures with newly created default text properties, not this axis's own, so the axis's
		// font settings do not change the result.
		return ChartCalculator.computeDefaultHeight(new TextProperties(), this.context);
	}

	final AxisScale getAxisSettings()
	{
		if (axisSettings == null)
		{
			this.axisSettings = AxisScale.createFor(this);
		}
		return this.axisSettings;
	}

	final void setAxisSettings(AxisScale value)
	{
		this.axisSettings = value;
	}

	final boolean isNumericOrDateAxis()
	{
		return this.getAxisGroup() == 1 || this.getAxisGroup() == 2;
	}

	final boolean isCategoryType()
	{
		return this.getType() == 0;
	}

	final ChartAxis getCrossAxis()
	{
		if (crossAxis == null)
		{
			// chartGroups must be set first or this throws NullPointerException; a null lookup
			// result is not cached, so the next call looks up again.
			this.crossAxis = this.chartGroups.getAxis(this.getCrossAxisId());
		}
		return crossAxis;
	}

	final void setCrossAxis(ChartAxis value)
	{
		crossAxis = value;
	}

	final boolean isBetweenCategoriesCategory()
	{
		// Checks the crossing axis's between-categories flag, not this axis's own, combined with
		// this axis being type 0.
		return this.getCrossAxis().getAxisBetweenCategories() && this.isCategoryType();
	}

	final boolean isLabelsLow()
	{
		return this.getTickLabelPosition() == 3;
	}

	final boolean shouldDrawLabelsOutside()
	{
		// Example: effective position 0, cross axis not reversed and tick label position 0 make
		// isNextLow true and isNextHigh false, so the result is false; with position 1 isNextHigh
		// is true and the result is true.
		boolean isNextCross = this.getEffectiveCrossPosition() == 1 || this.getEffectiveCrossPosition() == 0;
		boolean isNextLow = this.getCrossAxis().getReverseOrder() ? this.getTickLabelPosition() == 1 : this
				.getTickLabelPosition() == 0;
		boolean isNextHigh = this.getCrossAxis().getReverseOrder() ? this.getTickLabelPosition() == 0 : this
				.getTickLabelPosition() == 1;
		return isNextCross && !isNextLow || isNextHigh;
	}

	final boolean shouldCrossAtMax() throws Exception
	{
		// Exact double comparisons: true when the cross axis crosses at its scale minimum with
		// orientation 1, or at its maximum with orientation 0, and this axis's effective position
		// is 0.
		boolean crossAtMax = this.getCrossAxis().getAxisSettings().getCrossingValue() == this.getCrossAxis()
				.getAxisSettings().getMin() && this.getCrossAxis().getScaling().getOrientation() == 1;
		boolean crossAt = this.getCrossAxis().getAxisSettings().getCrossingValue() == this.getCrossAxis()
				.getAxisSettings().getMax() && this.getCrossAxis().getScaling().getOrientation() == 0;
		return this.getEffectiveCrossPosition() == 0 && (crossAtMax || crossAt);
	}

	// Resolves the axis position, taking the crossing mode and the cross axis orientation into account.
	final int getEffectiveCrossPosition()
	{
		// Example: crosses 1 with cross orientation 1 and axis group 1 gives 2; in that same case
		// group 2 or 3 matches neither branch and falls through to the later checks, ending at the
		// group itself.
		if ((this.getCrosses() == 1 && this.getCrossAxis().getScaling().getOrientation() == 1) || (this.getCrosses() == 2 && this.getCrossAxis().getScaling().getOrientation() == 0))
		{
			if (this.getAxisGroup() == 1)
			{
				return 2;
			}
			if (this.getAxisGroup() == 0)
			{
				return 3;
			}
		}

		if ((this.getCrosses() == 2 && this.getCrossAxis().getScaling().getOrientation() == 1) || (this.getCrosses() == 1 && this.getCrossAxis().getScaling().getOrientation() == 0))
		{
			if (this.getAxisGroup() == 2)
			{
				return 1;
			}
			if (this.getAxisGroup() == 3)
			{
				return 0;
			}
		}

		// Crosses 0 with axis group 2 and cross orientation 1 gives 1; every other case returns
		// the axis group unchanged.
		if (this.getCrosses() == 0 && this.getAxisGroup() == 2 && this.getCrossAxis().getScaling().getOrientation() == 1)
		{
			return 1;
		}
		return this.getAxisGroup();
	}

	final boolean isLabelPositionHigh()
	{
		Object labelPosition;
		// True only when key 24 was found and holds 2; a key that is not found yields false.
		return ((labelPosition = this.properties.findProperty(24)) != null && (Integer)labelPosition == 2);
	}

	final boolean isCrossingFlag()
	{
		return crossingFlag;
	}

	final void setCrossingFlag(boolean value)
	{
		crossingFlag = value;
	}

	final boolean isLayoutFlag()
	{
		return layoutFlag;
	}

	final void setLayoutFlag(boolean value)
	{
		layoutFlag = value;
	}

	final boolean isMirrorFlag()
	{
		return tickLabelsFlag;
	}

	final void setMirrorFlag(boolean value)
	{
		tickLabelsFlag = value;
	}

	final float getLineSpacing() throws Exception
	{
		if (Float.isNaN(lineSpacing))
		{
			// Measured on the first call only; later calls return the cached number.
			lineSpacing = getTextLayout().getLineSpacingPoints();
		}
		return lineSpacing;
	}

	final float getLabelHeight() throws Exception
	{
		// Not cached: with line spacing 12 and descent 3 this gives (12 - 3) / 3 = 3.
		return (getTextLayout().getLineSpacingPoints() - getTextLayout().getDescentPoints()) / 3f;
	}

	final float getLabelOffsetPoints() throws Exception
	{
		// Labels count as near for axis groups 1 and 2, for charts reporting supportsReversedAxis,
		// or when labels are not drawn outside; near labels add the label height.
		boolean isLabelsNear = this.isNumericOrDateAxis() || (this.parentChart != null && this.parentChart
				.supportsReversedAxis()) || !this.shouldDrawLabelsOutside();
		float size = isLabelsNear ? this.getLabelHeight() : 0;
		// Example: label height 3, line spacing 12 and offset 100 give 3 + 12 * (100 / 200) = 9;
		// with labels outside the result is just 6.
		return size + this.getLineSpacing() * (this.getTickLabelOffset() / 200f);
	}

	final StrokeStyle getFormatter() throws Exception
	{
		if (formatter == null)
		{
			// Created once from the axis shape properties and the context's font defaults, so
			// context must already be set.
			formatter = ChartCalculator.createFormatter(this.getShapeProperties(), context.getMetrics()
					.getFontDefaults(), 0);
		}
		return formatter;
	}

	final double getTimeOffsetMinutes()
	{
		Angle value;
		// Divides the body rotation value by 60000; a stored value of 5400000 gives 90.0.
		return (value = this.getTextProperties().getBodyProperties().getRotation()).getValue() / 60000.0;
	}

	final boolean shouldAutoAlignLabels()
	{
		// True for a type 0 axis whose body text wraps and that is not a text category axis.
		return this.getTextProperties().getBodyProperties().isWrapped() && this.isCategoryType() && !this
				.isTextCategoryAxis();
	}

	final FontMetrics2 getTextLayout() throws Exception
	{
		if (this.textLayout == null)
		{
			// Built once from the axis text properties and the render context, which must already
			// be set.
			this.textLayout = ChartCalculator.createTextLayout(getTextProperties(), context);
		}
		return this.textLayout;
	}

	final boolean isLogarithmic()
	{
		// Scaling type 1 is treated as logarithmic; every other type is not.
		return this.getScaling().getType() == 1;
	}

	final boolean isTickLabelsFlag()
	{
		return mirrorFlag;
	}

	final void setTickLabelsFlag(boolean value)
	{
		mirrorFlag = value;
	}

	final ChartBase getChart()
	{
		return parentChart;
	}

	final ArrayList<ChartSeries> getSeries()
	{
		return series;
	}

	protected Object memberwiseClone()
	{
		try
		{
			// The class implements Cloneable, so Object.clone does not throw here; the catch only
			// turns the checked exception into an unchecked one.
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

}
