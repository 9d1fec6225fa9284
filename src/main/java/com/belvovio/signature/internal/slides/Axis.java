/*
 * Holds the settings of one chart axis: scale limits and units with their automatic flags,
 * logarithmic scaling, tick marks and labels, number format, crossing, display unit and histogram
 * binning. It also holds the actual* values, which package code writes separately from the
 * user-set ones. Most members just read or write a field. The formatting, title, scaling and
 * gridline objects are built once in the constructor with this axis as parent, while the text
 * format and the owning chart are created or looked up on first use and cached. Through its parent
 * AxesManager the axis reaches the other axis to store the between-categories flag, and through
 * the chart data it chooses the category axis type from the category values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * The parent is the AxesManager that owns this axis; getOppositeAxis reads the paired axis from
 * it.
 */
public class Axis extends DomObject<AxesManager> implements IAxis {
    private boolean automaticMaxValue;
    private double maxValue;
    private boolean automaticMajorUnit;
    private double majorUnit;
    private boolean automaticMinorUnit;
    private double minorUnit;
    private boolean automaticMinValue;
    private double minValue;
    private boolean logarithmic;
    private double logBase;
    private boolean plotOrderReversed;
    private boolean visible;
    private int majorTickMark;
    private int minorTickMark;
    private int tickLabelPosition;
    private int majorUnitScale;
    private int minorUnitScale;
    private int baseUnitScale;
    private boolean autoCategoryLayout;
    /**
     * The gridline formats also decide visibility: getShowMinorGridLines and getShowMajorGridLines
     * read their line fill type.
     */
    private final ChartLinesFormat minorGridLinesFormat;
    private final ChartLinesFormat majorGridLinesFormat;
    private final AxisFormat axisFormat;
    private final ChartTitle axisTitle;
    private int crossType;
    private int position;
    /**
     * Low 32 bits are kept non-zero by setTickLabelSpacing; the constructor starts it at 1.
     */
    private long tickLabelSpacing;
    private boolean automaticTickLabelSpacing;
    private long tickMarksSpacing;
    private boolean automaticTickMarksSpacing;
    private String numberFormat;
    private boolean numberFormatLinkedToSource;
    private boolean titleEnabled;
    private int labelOffset;
    private int categoryAxisType;
    /**
     * Null until the first getTextFormat call creates it.
     */
    private ChartTextFormat textFormat;
    /**
     * The opposite axis reads and writes the order value in these settings to answer the
     * between-categories accessors.
     */
    private final DrawingSettings axisData;
    private float crossAt;
    private int displayUnit;
    private ChartAxis scaling;
    /**
     * Filled by getChart the first time the ancestor search finds a Chart.
     */
    private Chart chart;
    private int aggregationType;
    private double binWidth;
    private long numberOfBins;
    private boolean overflowBin;
    private boolean automaticOverflowBin;
    private double overflowBinValue;
    private boolean underflowBin;
    private boolean automaticUnderflowBin;
    private double underflowBinValue;
    /**
     * The actual* values change only through the package-private setters below and are independent
     * of the user-set maxValue, minValue and unit fields.
     */
    private double actualMaxValue;
    private double actualMinValue;
    private double actualMajorUnit;
    private double actualMinorUnit;
    private int actualMajorUnitScale;
    private int actualMinorUnitScale;

    /**
     * Package access for the opposite axis, which keeps the between-categories flag in this
     * object's order value.
     */
    final DrawingSettings getAxisData() {
        return this.axisData;
    }

    @Override
    public final boolean isAutomaticMaxValue() {
        return this.automaticMaxValue;
    }

    @Override
    public final void setAutomaticMaxValue(boolean value) {
        this.automaticMaxValue = value;
    }

    @Override
    public final double getMaxValue() {
        return this.maxValue;
    }

    @Override
    public final void setMaxValue(double value) {
        this.maxValue = value;
    }

    @Override
    public final double getMinorUnit() {
        return this.minorUnit;
    }

    @Override
    public final void setMinorUnit(double value) {
        this.minorUnit = value;
    }

    @Override
    public final boolean isAutomaticMinorUnit() {
        return this.automaticMinorUnit;
    }

    @Override
    public final void setAutomaticMinorUnit(boolean value) {
        this.automaticMinorUnit = value;
    }

    @Override
    public final double getMajorUnit() {
        return this.majorUnit;
    }

    @Override
    public final void setMajorUnit(double value) {
        this.majorUnit = value;
    }

    @Override
    public final boolean isAutomaticMajorUnit() {
        return this.automaticMajorUnit;
    }

    @Override
    public final void setAutomaticMajorUnit(boolean value) {
        this.automaticMajorUnit = value;
    }

    @Override
    public final boolean isAutomaticMinValue() {
        return this.automaticMinValue;
    }

    @Override
    public final void setAutomaticMinValue(boolean value) {
        this.automaticMinValue = value;
    }

    @Override
    public final double getMinValue() {
        return this.minValue;
    }

    @Override
    public final void setMinValue(double value) {
        this.minValue = value;
    }

    @Override
    public final boolean isLogarithmic() {
        return this.logarithmic;
    }

    @Override
    public final void setLogarithmic(boolean value) {
        this.logarithmic = value;
    }

    @Override
    public final double getLogBase() {
        return this.logBase;
    }

    @Override
    public final void setLogBase(double value) {
        this.logBase = value;
    }

    @Override
    public final boolean isPlotOrderReversed() {
        return this.plotOrderReversed;
    }

    @Override
    public final void setPlotOrderReversed(boolean value) {
        this.plotOrderReversed = value;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final void setVisible(boolean value) {
        this.visible = value;
    }

    @Override
    public final int getMajorTickMark() {
        return this.majorTickMark;
    }

    @Override
    public final void setMajorTickMark(int value) {
        this.majorTickMark = value;
    }

    @Override
    public final int getMinorTickMark() {
        return this.minorTickMark;
    }

    @Override
    public final void setMinorTickMark(int value) {
        this.minorTickMark = value;
    }

    @Override
    public final int getTickLabelPosition() {
        return this.tickLabelPosition;
    }

    @Override
    public final void setTickLabelPosition(int value) {
        this.tickLabelPosition = value;
    }

    @Override
    public final int getMajorUnitScale() {
        return this.majorUnitScale;
    }

    @Override
    public final void setMajorUnitScale(int value) {
        this.majorUnitScale = value;
    }

    @Override
    public final int getMinorUnitScale() {
        return this.minorUnitScale;
    }

    @Override
    public final void setMinorUnitScale(int value) {
        this.minorUnitScale = value;
    }

    @Override
    public final int getBaseUnitScale() {
        return this.baseUnitScale;
    }

    @Override
    public final void setBaseUnitScale(int value) {
        this.baseUnitScale = value;
    }

    /**
     * Package-private layout flag; the constructor starts it at true.
     */
    final boolean isAutoCategoryLayout() {
        return this.autoCategoryLayout;
    }

    final void setAutoCategoryLayout(boolean value) {
        this.autoCategoryLayout = value;
    }

    @Override
    public final IChartLinesFormat getMinorGridLinesFormat() {
        return this.minorGridLinesFormat;
    }

    @Override
    public final IChartLinesFormat getMajorGridLinesFormat() {
        return this.majorGridLinesFormat;
    }

    @Override
    public final boolean getShowMinorGridLines() {
        // Counts as shown when the line fill type is anything but 0, so visibility is controlled
        // through the line format and not through a separate flag.
        return this.minorGridLinesFormat.getLine().getFillFormat().getFillType() != 0;
    }

    @Override
    public final boolean getShowMajorGridLines() {
        return this.majorGridLinesFormat.getLine().getFillFormat().getFillType() != 0;
    }

    @Override
    public final IAxisFormat getFormat() {
        return this.axisFormat;
    }

    @Override
    public final IChartTextFormat getTextFormat() {
        // Created with this axis as parent on first request and then reused.
        if (this.textFormat == null) {
            this.textFormat = new ChartTextFormat(this);
        }
        return this.textFormat;
    }

    @Override
    public final IChartTitle getTitle() {
        return this.axisTitle;
    }

    @Override
    public final int getCrossType() {
        return this.crossType;
    }

    @Override
    public final void setCrossType(int value) {
        this.crossType = value;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final void setPosition(int value) {
        this.position = value;
    }

    @Override
    public final boolean hasTitle() {
        return this.titleEnabled;
    }

    @Override
    public final void setTitle(boolean value) {
        this.titleEnabled = value;
    }

    @Override
    public final String getNumberFormat() {
        return this.numberFormat;
    }

    @Override
    public final void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    @Override
    public final boolean isNumberFormatLinkedToSource() {
        return this.numberFormatLinkedToSource;
    }

    @Override
    public final void setNumberFormatLinkedToSource(boolean value) {
        this.numberFormatLinkedToSource = value;
    }

    @Override
    public final float getTickLabelRotationAngle() {
        // Goes through getTextFormat, so the first call creates the text format; the text block
        // format must be a TextFrameFormat or the cast throws.
        return ((TextFrameFormat) this.getTextFormat().getTextBlockFormat()).getRotationAngle();
    }

    @Override
    public final void setTickLabelRotationAngle(float value) {
        ((TextFrameFormat) this.getTextFormat().getTextBlockFormat()).setRotationAngle(value);
    }

    @Override
    public final long getTickLabelSpacing() {
        return this.tickLabelSpacing;
    }

    @Override
    public final void setTickLabelSpacing(long value) {
        // the value is checked as an unsigned 32-bit number
        if ((value & 0xffffffffL) <= 0L) {
            // Example: 0 and 0x100000000L both mask to 0 and throw, while -1 masks to 0xFFFFFFFF,
            // passes, and is stored as -1 unchanged.
            throw new PptxException("Invalid value: must be greater than 0");
        }
        this.tickLabelSpacing = value;
    }

    @Override
    public final boolean isAutomaticTickLabelSpacing() {
        return this.automaticTickLabelSpacing;
    }

    @Override
    public final void setAutomaticTickLabelSpacing(boolean value) {
        this.automaticTickLabelSpacing = value;
    }

    @Override
    public final long getTickMarksSpacing() {
        return this.tickMarksSpacing;
    }

    @Override
    public final void setTickMarksSpacing(long value) {
        // the value is checked as an unsigned 32-bit number
        if ((value & 0xffffffffL) <= 0L) {
            // Same rule as setTickLabelSpacing: only values whose low 32 bits are all zero are
            // rejected.
            throw new PptxException("Invalid value: must be greater than 0");
        }
        this.tickMarksSpacing = value;
    }

    @Override
    public final boolean isAutomaticTickMarksSpacing() {
        return this.automaticTickMarksSpacing;
    }

    @Override
    public final void setAutomaticTickMarksSpacing(boolean value) {
        this.automaticTickMarksSpacing = value;
    }

    final ChartAxis getScaling() {
        return this.scaling;
    }

    @Override
    public final int getLabelOffset() {
        return this.labelOffset;
    }

    @Override
    public final void setLabelOffset(int value) {
        this.labelOffset = value;
    }

    /**
     * Sets the defaults that a fresh axis reports: every scale limit and unit automatic, base-10
     * log scale off, visible, label offset 100, spacing 1 with automatic spacing, and number
     * format linked to source. Histogram binning starts at 6 bins of width 4.0, with the overflow
     * and underflow bins off but automatic. The format, title, scaling and gridline objects are
     * created last, and each receives this fully defaulted axis as parent.
     */
    Axis(AxesManager parent) {
        super(parent);
        this.automaticMaxValue = true;
        this.automaticMajorUnit = true;
        this.automaticMinorUnit = true;
        this.automaticMinValue = true;
        this.logarithmic = false;
        this.logBase = 10.0;
        this.plotOrderReversed = false;
        this.visible = true;
        this.majorTickMark = 3;
        this.minorTickMark = 2;
        this.tickLabelPosition = 2;
        this.autoCategoryLayout = true;
        this.tickLabelSpacing = 1;
        this.automaticTickLabelSpacing = true;
        this.tickMarksSpacing = 1;
        this.automaticTickMarksSpacing = true;
        this.numberFormat = "";
        this.numberFormatLinkedToSource = true;
        this.titleEnabled = false;
        this.labelOffset = 100;
        this.categoryAxisType = 0;
        this.axisData = new DrawingSettings();
        this.aggregationType = 1;
        this.binWidth = 4.0;
        this.numberOfBins = 6L;
        this.overflowBin = false;
        this.automaticOverflowBin = true;
        this.overflowBinValue = 0.0;
        this.underflowBin = false;
        this.automaticUnderflowBin = true;
        this.underflowBinValue = 0.0;
        this.axisFormat = new AxisFormat(this);
        this.axisTitle = new ChartTitle(this);
        this.scaling = new ChartAxis(this);
        this.minorGridLinesFormat = new ChartLinesFormat(this);
        this.majorGridLinesFormat = new ChartLinesFormat(this);
    }

    @Override
    public final IChart getChart() {
        // The result is cached only when non-null; with no Chart ancestor every call searches
        // again and returns null.
        if (this.chart == null) {
            Chart[] tempOut_Chart = new Chart[1];
            AncestorSearch.findAncestor(Chart.class, this.parent, tempOut_Chart);
            this.chart = tempOut_Chart[0];
        }
        return this.chart;
    }

    @Override
    public final boolean getAxisBetweenCategories() {
        Axis anotherAxis = this.getOppositeAxis();
        // The flag is stored as the opposite axis's drawing order: order 1 means false and any
        // other order means true. An axis with no opposite axis reports true.
        return anotherAxis == null ? true : anotherAxis.getAxisData().getOrder() != 1;
    }

    @Override
    public final void setAxisBetweenCategories(boolean value) {
        Axis anotherAxis = this.getOppositeAxis();
        // With no opposite axis the call changes nothing; otherwise true writes order 0 and false
        // writes order 1, which is what the getter reads back.
        if (anotherAxis != null) {
            anotherAxis.getAxisData().setOrder(value ? 0 : 1);
        }
    }

    @Override
    public final int getCategoryAxisType() {
        return this.categoryAxisType;
    }

    @Override
    public final void setCategoryAxisType(int value) {
        this.categoryAxisType = value;
    }

    @Override
    public final void setCategoryAxisTypeAutomatically() {
        ChartData tempCast_Data = TypeHelper.tryCast(this.getChart().getChartData(), ChartData.class);
        IChartCategoryCollection categories;
        // The chart's primary horizontal and vertical axes use the primary categories; any other
        // axis uses the secondary categories.
        if (this == this.getChart().getAxes().getVerticalAxis() || this == this.getChart().getAxes().getHorizontalAxis()) {
            categories = this.getChart().getChartData().getCategories();
        } else {
            categories = this.getChart().getChartData().getSecondaryCategories();
        }

        // Without a category collection the current type is left unchanged.
        if (categories == null) {
            return;
        }

        boolean isDate = true;
        Iterator iterator = categories.iterator();
        try
        {
            while (iterator.hasNext()) {
                ChartCategory cat = (ChartCategory) iterator.next();
                Object value;
                // The category tag is tested, except when the data source type is 0x02, where the
                // category value is tested instead.
                if (tempCast_Data.getDataSource().getType() != 0x02) {
                    value = cat.getTag();
                } else {
                    value = cat.getValue();
                }

                // Null values are skipped. The first non-null value that is not a Double ends the
                // loop with isDate false, so an empty collection, or one holding only Doubles and
                // nulls, keeps isDate true.
                if (value != null && !TypeHelper.isInstanceOf(value, Double.class)) {
                    isDate = false;
                    break;
                }
            }
        }
        finally
        {
            // Runs even when the loop throws; the iterator is disposed only if it implements
            // IDisposable.
            IDisposable dispose = TypeHelper.<IDisposable>tryCast(iterator, IDisposable.class);
            if (dispose != null) {
                dispose.dispose();
            }
        }

        // Example: tested values {1.0, null, 3.5} give type 1, while {1.0, "Q1"} stop at "Q1" and
        // give type 0.
        this.setCategoryAxisType(isDate ? 1 : 0);
    }

    @Override
    public final float getCrossAt() {
        return this.crossAt;
    }

    @Override
    public final void setCrossAt(float value) {
        this.crossAt = value;
    }

    @Override
    public final int getDisplayUnit() {
        return this.displayUnit;
    }

    @Override
    public final void setDisplayUnit(int value) {
        this.displayUnit = value;
    }

    @Override
    public final double getActualMaxValue() {
        return this.actualMaxValue;
    }

    /**
     * Package-private, so code outside the package can only read the actual values.
     */
    final void setActualMaxValue(double value) {
        this.actualMaxValue = value;
    }

    @Override
    public final double getActualMinValue() {
        return this.actualMinValue;
    }

    final void setActualMinValue(double value) {
        this.actualMinValue = value;
    }

    @Override
    public final double getActualMajorUnit() {
        return this.actualMajorUnit;
    }

    final void setActualMajorUnit(double value) {
        this.actualMajorUnit = value;
    }

    @Override
    public final double getActualMinorUnit() {
        return this.actualMinorUnit;
    }

    final void setActualMinorUnit(double value) {
        this.actualMinorUnit = value;
    }

    @Override
    public final int getActualMajorUnitScale() {
        return this.actualMajorUnitScale;
    }

    final void setActualMajorUnitScale(int value) {
        this.actualMajorUnitScale = value;
    }

    @Override
    public final int getActualMinorUnitScale() {
        return this.actualMinorUnitScale;
    }

    final void setActualMinorUnitScale(int value) {
        this.actualMinorUnitScale = value;
    }

    /**
     * Pairs the parent's horizontal and vertical axes with each other by identity. Any other axis
     * of the manager gets null, and the between-categories accessors then fall back as described
     * there.
     */
    private Axis getOppositeAxis() {
        if (this.parent.getHorizontalAxis() == this) {
            return (Axis) this.parent.getVerticalAxis();
        }
        if (this.parent.getVerticalAxis() == this) {
            return (Axis) this.parent.getHorizontalAxis();
        }
        return null;
    }

    @Override
    public final int getAggregationType() {
        return this.aggregationType;
    }

    @Override
    public final void setAggregationType(int value) {
        this.aggregationType = value;
    }

    @Override
    public final double getBinWidth() {
        return this.binWidth;
    }

    @Override
    public final void setBinWidth(double value) {
        this.binWidth = value;
    }

    @Override
    public final long getNumberOfBins() {
        return this.numberOfBins;
    }

    @Override
    public final void setNumberOfBins(long value) {
        this.numberOfBins = value;
    }

    @Override
    public final boolean isOverflowBin() {
        return this.overflowBin;
    }

    @Override
    public final void setOverflowBin(boolean value) {
        this.overflowBin = value;
    }

    @Override
    public final boolean isAutomaticOverflowBin() {
        return this.automaticOverflowBin;
    }

    @Override
    public final void setAutomaticOverflowBin(boolean value) {
        this.automaticOverflowBin = value;
    }

    @Override
    public final double getOverflowBin() {
        return this.overflowBinValue;
    }

    @Override
    public final void setOverflowBin(double value) {
        this.overflowBinValue = value;
    }

    @Override
    public final boolean isUnderflowBin() {
        return this.underflowBin;
    }

    @Override
    public final void setUnderflowBin(boolean value) {
        this.underflowBin = value;
    }

    @Override
    public final boolean isAutomaticUnderflowBin() {
        return this.automaticUnderflowBin;
    }

    @Override
    public final void setAutomaticUnderflowBin(boolean value) {
        this.automaticUnderflowBin = value;
    }

    @Override
    public final double getUnderflowBin() {
        return this.underflowBinValue;
    }

    @Override
    public final void setUnderflowBin(double value) {
        this.underflowBinValue = value;
    }

    final boolean isSecondaryAxis() {
        // Identity comparison against the chart's secondary axes; it goes through getChart, so it
        // needs a Chart ancestor.
        return this == this.getChart().getAxes().getSecondaryHorizontalAxis() || this == this.getChart().getAxes().getSecondaryVerticalAxis();
    }

    @Override
    public final IBaseSlide getSlide() {
        // Null when no Chart ancestor is found.
        return this.getChart() != null ? this.getChart().getSlide() : null;
    }

    @Override
    public final IPresentation getPresentation() {
        // Null when no Chart ancestor is found.
        return this.getChart() != null ? this.getChart().getPresentation() : null;
    }
}
