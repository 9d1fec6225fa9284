/*
 * Holds the state of one chart series: its type code, order, index offset, formatting, markers,
 * labels, data points, error bars and trend lines, plus group-level settings it reads through its
 * parent series group. The constructor places the new series after all existing siblings by order
 * and, unless the default index is requested, by index offset, then subscribes to the line fill's
 * change handler so that line edits re-run type validation. The type code and several style fields
 * are kept in step in both directions: applyTypeSettings derives bar shape, marker symbol,
 * smoothing, line fill and explosion from the type, while validateSeriesType derives a type from
 * those fields after they change. When the type actually changes, the axes are updated and the
 * series is handed to the chart's series group collection again. The owning chart is found lazily
 * by walking up the parent chain and is then cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.awt.Color;
import java.util.Iterator;

/**
 * Chart series
 */
public class ChartSeries implements IChartSeries, IParentElement {

    /**
     * Cached owning chart; null until getChart finds it through the parent chain.
     */
    private Chart chart;
    private IParentElement parentElement;
    private Format format;
    /**
     * type holds the chart type code; order is the series position, which the constructor sets to
     * one past the largest sibling order.
     */
    private int type, order;

    private Marker marker;
    private DataLabelCollection labels;
    private boolean smooth;
    private int explosion;
    private IColorFormat invertedSolidFillColor;

    /**
     * Bar shape code that only matters while the type is a 3D bar code; applyTypeSettings sets it
     * to 0, 1, 3 or 4, and validateSeriesType maps it back to a code in the same family.
     */
    private int bar3DShape = 0;

    private String numberFormatOfValues = "";
    private String numberFormatOfXValues = "";
    private String numberFormatOfYValues = "";
    private String numberFormatOfBubbleSizes = "";

    private String seriesFormula = "";
    private String seriesLabelText = "";

    private TrendlineCollection trendLines;

    /**
     * Defaults to true; setInvertIfNegative also pushes each new value down to every existing data
     * point.
     */
    private boolean invertIfNegative = true;

    private boolean plotOnSecondAxis;

    private LegendEntryProperties relatedLegendEntry;

    private StringChartValue name;
    private ChartSeriesGroup parentSeriesGroup;
    private final ChartDataPointCollection dataPoints;

    /**
     * Holds the series index offset, which getAutomaticColorIndex uses to pick a palette entry.
     */
    private final RenderState indexHolder;

    private final ErrorBarsFormat errorBarsXFormat;
    private final ErrorBarsFormat errorBarsYFormat;

    /**
     * Created lazily by getAggregatedDataPoints and null until that method succeeds once.
     */
    private AggregatedSeriesPoints aggregatedDataPoints;

    private boolean showInnerPoints;
    /**
     * These box and layout settings are stored exactly as given; no setter below validates them or
     * passes them on.
     */
    private boolean showOutlierPoints = true;
    private boolean showMeanMarkers = true;
    private boolean showMeanLine;
    private boolean showConnectorLines = true;
    private int quartileMethod = 0;
    private int parentLabelLayout;

    /**
     * Package-visible list that getJoinedCategoryNames joins with single spaces.
     */
    List<String> categoryNames = new List<String>();
    private String seriesTag;
    private int seriesTagIndex;

    /**
     * Every element of the parent collection is cast to ChartSeries while scanning, so any other
     * element type makes construction fail with a ClassCastException.
     */
    ChartSeries(ChartSeriesCollection parentElement, int type, boolean useDefaultIndex) {
        // set parents
        this.parentElement = parentElement;
        marker = new Marker(this, this);
        trendLines = new TrendlineCollection(this);

        name = new StringChartValue(this, new IntHolder(), false);
        dataPoints = new ChartDataPointCollection(this);

        labels = new DataLabelCollection(this);

        errorBarsXFormat = new ErrorBarsFormat(this);
        errorBarsYFormat = new ErrorBarsFormat(this);

        indexHolder = new RenderState();

        // Both start at -1, so an empty collection yields order 0 and, after the unsigned
        // increment, offset 0.
        int maxOrder = -1;
        int maxOffset = -1;

        Iterator iterator = parentElement.iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeries series = (ChartSeries) iterator.next();
                if (series.getOrder() > maxOrder) {
                    maxOrder = series.getOrder();
                }

                // Sibling offsets are scanned only when a non-default index is requested;
                // otherwise the holder keeps its initial offset.
                if (useDefaultIndex == false && (int) series.getIndexHolder().getOffset() > maxOffset) {
                    maxOffset = (int) series.getIndexHolder().getOffset();
                }
            }
        } finally {
            // Disposing in finally releases the iterator even when a cast fails partway through
            // the scan.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (useDefaultIndex == false) {
            // The offset is handled as unsigned 32-bit: siblings at offsets 0 and 2 give maxOffset
            // 2, so the new series gets 3; an empty scan's -1 masks to 4294967295, and adding 1
            // wraps to 0.
            indexHolder.setOffset((maxOffset & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL);
        }

        // Example: sibling orders 0 and 4 give order 5, so gaps in the order sequence are not
        // filled.
        order = maxOrder + 1;

        // The format must exist before the subscription below and before applyTypeSettings, which
        // reads the line fill type and may set it.
        format = new Format(this);
        invertedSolidFillColor = new ColorFormat(this);

        ((LineFillFormat) format.getLine().getFillFormat()).changeHandler.subscribe(new Callback() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Charts.ChartSeries.ValidateSeriesType()";
            }

            @Override
            public void execute() {
                // The line fill type is one of the inputs used when choosing among codes 53 to 57,
                // so fill changes have to re-run validation.
                validateSeriesType();
            }
        });

        // The mixed-types code is rejected only after all members are built, but before type is
        // assigned.
        if (type == 73) {
            throw new InvalidOperationException("It's meaningless to create "
                    + "series of ChartType.SeriesOfMixedTypes type.");
        }

        // Codes 29, 30 and 67 start with an explosion of 25; other codes keep 0 unless
        // applyTypeSettings resets it.
        if (type == 29 || type == 30
                || type == 67) {
            explosion = 25;
        }

        this.type = type;
        applyTypeSettings();
    }

    /**
     * Read by the constructors of later siblings when they compute the next offset.
     */
    final RenderState getIndexHolder() {
        return indexHolder;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parentElement;
    }

    @Override
    public final IChart getChart() {
        // The lookup runs only while the cache is null; if the search leaves the holder null, it
        // runs again on the next call.
        if (chart == null) {
            Chart[] chartH = new Chart[] { this.chart };
            ComponentFactory.findAncestor(Chart.class, parentElement, chartH);
            chart = chartH[0];
        }

        return chart;
    }

    @Override
    public final int getExplosion() {
        return explosion;
    }

    @Override
    public final void setExplosion(int value) {
        // Validation runs only on a real change, and it can move a pie-family code, e.g. type 26
        // becomes 29 when explosion goes from 0 to 10.
        if (explosion != value) {
            explosion = value;

            validateSeriesType();
        }
    }

    @Override
    public final boolean getSmooth() {
        return smooth;
    }

    @Override
    public final void setSmooth(boolean value) {
        // Smoothing only affects codes 53 to 57 in validateSeriesType: with markers and a drawn
        // line, true selects 54 and false selects 56.
        if (smooth != value) {
            smooth = value;

            validateSeriesType();
        }
    }

    @Override
    public final IStringChartValue getName() {
        return name;
    }

    final void setName(IStringChartValue value) {
        // The cast requires the concrete StringChartValue; any other IStringChartValue
        // implementation throws a ClassCastException.
        name = (StringChartValue) value;
    }

    @Override
    public final IChartDataPointCollection getDataPoints() {
        return dataPoints;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final void setType(int value) {
        if (value == 73) {
            throw new InvalidOperationException("It's meaningless to assign ChartType.SeriesOfMixedTypes value to ChartSeries.Type.");
        }

        // Assigning the current value does nothing, not even the explosion reset; unlike the
        // constructor, a real change also updates the axes and the group membership.
        if (type != value) {
            if (value == 29 || value == 30
                    || value == 67) {
                explosion = 25;
            }

            type = value;
            applyTypeSettings();
            updateAxesAndChartData();
        }
    }

    /**
     * Requires a reachable chart, because getChart is dereferenced directly. It updates the axes
     * first and then passes this series to addSeries on the chart's series group collection.
     */
    final void updateAxesAndChartData() {
        ((AxesManager) getChart().getAxes()).updateAxes();
        ((ChartSeriesGroupCollection) getChart().getChartData().getSeriesGroups()).addSeries(this);
    }

    /**
     * Recomputes the type code from bar shape, marker symbol, explosion, smoothing and line fill.
     * It always stays within the family of the current code and calls updateAxesAndChartData only
     * when the code changes.
     */
    final void validateSeriesType() {
        // Kept so the end of the method can tell whether the type changed.
        int processedType = type;

        // Each 3D bar family has four codes. In listed order, shape 0 picks the first code, 3 the
        // second, 1 or 2 the third, and 4 or 5 the fourth; for example type 7 with shape 1 becomes
        // 11. A shape outside 0 to 5 leaves the type unchanged.
        if (ChartTypeCharacterizer.isBar3DChart(type)) {
            switch (type) {
            case 3:
            case 7:
            case 11:
            case 15:
                switch (bar3DShape) {
                case 0:
                    type = 3;
                    break;
                case 1:
                case 2:
                    type = 11;
                    break;
                case 3:
                    type = 7;
                    break;
                case 4:
                case 5:
                    type = 15;
                    break;
                }
                break;
            case 4:
            case 8:
            case 12:
            case 16:
                switch (bar3DShape) {
                case 0:
                    type = 4;
                    break;
                case 1:
                case 2:
                    type = 12;
                    break;
                case 3:
                    type = 8;
                    break;
                case 4:
                case 5:
                    type = 16;
                    break;
                }
                break;
            case 5:
            case 9:
            case 13:
            case 17:
                switch (bar3DShape) {
                case 0:
                    type = 5;
                    break;
                case 1:
                case 2:
                    type = 13;
                    break;
                case 3:
                    type = 9;
                    break;
                case 4:
                case 5:
                    type = 17;
                    break;
                }
                break;
            case 6:
            case 10:
            case 14:
            case 18:
                switch (bar3DShape) {
                case 0:
                    type = 6;
                    break;
                case 1:
                case 2:
                    type = 14;
                    break;
                case 3:
                    type = 10;
                    break;
                case 4:
                case 5:
                    type = 18;
                    break;
                }
                break;
            case 33:
            case 38:
            case 41:
            case 44:
                switch (bar3DShape) {
                case 0:
                    type = 33;
                    break;
                case 1:
                case 2:
                    type = 41;
                    break;
                case 3:
                    type = 38;
                    break;
                case 4:
                case 5:
                    type = 44;
                    break;
                }
                break;
            case 36:
            case 39:
            case 42:
            case 45:
                switch (bar3DShape) {
                case 0:
                    type = 36;
                    break;
                case 1:
                case 2:
                    type = 42;
                    break;
                case 3:
                    type = 39;
                    break;
                case 4:
                case 5:
                    type = 45;
                    break;
                }
                break;
            case 37:
            case 40:
            case 43:
            case 46:
                switch (bar3DShape) {
                case 0:
                    type = 37;
                    break;
                case 1:
                case 2:
                    type = 43;
                    break;
                case 3:
                    type = 40;
                    break;
                case 4:
                case 5:
                    type = 46;
                    break;
                }
                break;
            // A code that counts as 3D bar but is not in any family above ends up here and throws.
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
            }
        } else {
            switch (type) {
            // Marker symbol 4 selects the lower code of each pair and any other symbol selects the
            // higher one, e.g. type 19 with symbol -1 becomes 22.
            case 19:
            case 22:
                type = getMarker().getSymbol() != 4 ? 22
                        : 19;
                break;
            case 20:
            case 23:
                type = getMarker().getSymbol() != 4 ? 23
                        : 20;
                break;
            case 21:
            case 24:
                type = getMarker().getSymbol() != 4 ? 24
                        : 21;
                break;
            // An explosion of 0 picks the first code of the pair and any other value picks the
            // second, e.g. 29 with explosion 0 becomes 26.
            case 26:
            case 29:
                type = getExplosion() == 0 ? 26 : 29;
                break;
            case 27:
            case 30:
                type = getExplosion() == 0 ? 27
                        : 30;
                break;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                // With markers, fill type 0 picks 53 whatever the smoothing; otherwise smoothing
                // picks 54 or 56. Without markers only smoothing counts, picking 55 or 57.
                boolean hasMarkers = getMarker().getSymbol() != 4;
                boolean lineNotDrawn = getFormat().getLine().getFillFormat().getFillType() == 0;
                boolean lineSmoothed = getSmooth();
                if (hasMarkers) {
                    type = lineNotDrawn ? 53
                            : (lineSmoothed ? 54
                            : 56);

                } else {
                    type = lineSmoothed ? 55
                            : 57;
                }
                break;
            case 66:
            case 67:
                type = getExplosion() == 0 ? 66
                        : 67;
                break;
            case 70:
            case 71:
                type = getMarker().getSymbol() != 4 ? 71
                        : 70;
                break;
            // All other codes are left unchanged.
            default:
                break;
            }
        }

        // Updating only on a real change keeps no-op edits from re-adding the series to its
        // groups.
        if (processedType != type) {
            updateAxesAndChartData();
        }

    }

    /**
     * Works as the inverse of validateSeriesType: it sets the fields that type selection reads so
     * that the two agree. For example, type 11 sets bar shape 1, which validateSeriesType maps
     * back to 11.
     */
    private void applyTypeSettings() {
        if (ChartTypeCharacterizer.isBar3DChart(type)) {
            switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 33:
            case 36:
            case 37:
                bar3DShape = 0;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 38:
            case 39:
            case 40:
                bar3DShape = 3;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 41:
            case 42:
            case 43:
                bar3DShape = 1;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 44:
            case 45:
            case 46:
                bar3DShape = 4;
                break;
            default:
                // Same family set as in validateSeriesType; any other 3D bar code throws here.
                throw new ArgumentException();
            }
        } else {
            // For these codes, a symbol of -1 becomes 4 and any other symbol is kept; the second
            // group of codes always forces -1.
            if ((type == 19
                    || type == 20
                    || type == 21
                    || type == 55
                    || type == 57
                    || type == 70) && marker.getSymbol() == -1) {
                marker.symbol = 4;
            } else if (type == 54
                    || type == 56
                    || type == 53
                    || type == 71
                    || type == 22 || type == 24 || type == 23) {
                marker.symbol = -1;
            }
            // Smoothing is forced only for codes 54 to 57; other types keep their current value.
            if (type == 55 || type == 54) {
                smooth = true;
            } else if (type == 57 || type == 56) {
                smooth = false;
            }
            // Type 53 sets line fill type 0; for any other type, fill type 0 is reset to -1, so
            // moving away from 53 does not keep fill type 0.
            if (type == 53) {
                ((LineFillFormat) getFormat().getLine().getFillFormat()).setFillType((byte) 0);
            } else if (getFormat().getLine().getFillFormat().getFillType() == 0) {
                ((LineFillFormat) getFormat().getLine().getFillFormat()).setFillType((byte) -1);
            }
            // These codes force explosion to 0, pairing with the 25 that setType and the
            // constructor give to 29, 30 and 67.
            if (type == 26 || type == 27
                    || type == 66) {
                explosion = 0;
            }
        }
    }

    @Override
    public final boolean getPlotOnSecondAxis() {
        // Codes 77 and 76 override the stored flag, so the getter follows the type even when the
        // flag disagrees.
        if (getType() == 77) {
            return true;
        }

        if (getType() == 76) {
            return false;
        }

        return plotOnSecondAxis;
    }

    @Override
    public final void setPlotOnSecondAxis(boolean value) {
        // If the checks pass, the flag is stored and the axes and groups are updated even when the
        // value has not changed.
        if (value && getType() == 76) {
            throw new InvalidOperationException("Histogram series can't be plotted on secondary axis");
        }

        if (!value && getType() == 77) {
            throw new InvalidOperationException("ParetoLine series can't be plotted on primary axis");
        }

        plotOnSecondAxis = value;
        updateAxesAndChartData();
    }

    /**
     * Stores the flag alone, with no type check and no axis or group update.
     */
    final void setPlotOnSecondAxisFlag(boolean value) {
        plotOnSecondAxis = value;
    }

    @Override
    public final IChartSeriesGroup getParentSeriesGroup() {
        return parentSeriesGroup;
    }

    final void setParentSeriesGroup(ChartSeriesGroup value) {
        parentSeriesGroup = value;
    }

    @Override
    public final IFormat getFormat() {
        return format;
    }

    @Override
    public final int getOrder() {
        return order;
    }

    @Override
    public final void setOrder(int value) {
        order = value;
    }

    @Override
    public final IDataLabelCollection getLabels() {
        return labels;
    }

    @Override
    public final ITrendlineCollection getTrendLines() {
        // Types without trend lines get null, but the same collection object is kept and returned
        // again once the type allows it.
        if (ChartTypeCharacterizer.hasSeriesTrendLines(type)) {
            return trendLines;
        }

        return null;
    }

    @Override
    public final IErrorBarsFormat getErrorBarsXFormat() {
        // Follows the same rule as trend lines: null for types that disallow X error bars, while
        // the object itself is kept.
        if (ChartTypeCharacterizer.isErrorBarsXAllowed(type)) {
            return errorBarsXFormat;
        }

        return null;
    }

    @Override
    public final IErrorBarsFormat getErrorBarsYFormat() {
        // Y error bars are gated by their own type check, independent of the X check.
        if (ChartTypeCharacterizer.isErrorBarsYAllowed(type)) {
            return errorBarsYFormat;
        }

        return null;
    }

    @Override
    public final ILegendEntryProperties getRelatedLegendEntry() {
        // Created on first request and reused afterwards.
        if (relatedLegendEntry == null) {
            relatedLegendEntry = new LegendEntryProperties(this);
        }

        return relatedLegendEntry;
    }

    @Override
    public final String getNumberFormatOfValues() {
        return numberFormatOfValues;
    }

    @Override
    public final void setNumberFormatOfValues(String value) {
        numberFormatOfValues = value;
    }

    @Override
    public final String getNumberFormatOfXValues() {
        return numberFormatOfXValues;
    }

    @Override
    public final void setNumberFormatOfXValues(String value) {
        numberFormatOfXValues = value;
    }

    @Override
    public final String getNumberFormatOfYValues() {
        return numberFormatOfYValues;
    }

    @Override
    public final void setNumberFormatOfYValues(String value) {
        numberFormatOfYValues = value;
    }

    @Override
    public final String getNumberFormatOfBubbleSizes() {
        return numberFormatOfBubbleSizes;
    }

    @Override
    public final void setNumberFormatOfBubbleSizes(String value) {
        numberFormatOfBubbleSizes = value;
    }

    final String getSeriesFormula() {
        return seriesFormula;
    }

    final void setSeriesFormula(String value) {
        seriesFormula = value;
    }

    final String getSeriesLabelText() {
        return seriesLabelText;
    }

    final void setSeriesLabelText(String value) {
        seriesLabelText = value;
    }

    @Override
    public final IMarker getMarker() {
        return marker;
    }

    @Override
    public final int getBar3DShape() {
        // Returns -1 for any non-3D bar type instead of the stored shape.
        if (ChartTypeCharacterizer.isBar3DChart(getType())) {
            return bar3DShape;
        }

        return -1;
    }

    @Override
    public final void setBar3DShape(int value) {
        if (ChartTypeCharacterizer.isBar3DChart(getType())) {
            // Assigning the same shape does nothing; the shape is stored before the early returns
            // below, so the field is always updated.
            if (bar3DShape != value) {
                int previousBar3dShape = bar3DShape;
                bar3DShape = value;

                // shapes 1 and 2, as well as 4 and 5, map to the same chart type,
                // so switching between them leaves the type unchanged
                if (previousBar3dShape == 1 && value == 2)
                    return;
                if (previousBar3dShape == 2 && value == 1)
                    return;
                if (previousBar3dShape == 4 && value == 5)
                    return;
                if (previousBar3dShape == 5 && value == 4)
                    return;

                // Other changes re-run validation, e.g. changing from 0 to 3 on type 3 moves the
                // type to 7.
                validateSeriesType();
            }
        } else {
            // Calling this for a non-3D bar type always throws, whatever the value.
            throw new InvalidOperationException("Not applicable for non-Bar3dChart series type.");
        }
    }

    @Override
    public final boolean getInvertIfNegative() {
        return invertIfNegative;
    }

    @Override
    public final void setInvertIfNegative(boolean value) {
        invertIfNegative = value;

        // Every existing point gets the same flag; this loop does not touch points added
        // afterwards.
        Iterator iterator = dataPoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartDataPoint) iterator.next()).setInvertIfNegative(value);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final IColorFormat getInvertedSolidFillColor() {
        return invertedSolidFillColor;
    }

    @Override
    public final Color getAutomaticSeriesColor() {
        return ColorValue.toColor(getAutomaticColorIndex());
    }

    ColorValue getAutomaticColorIndex() {
        // The offset is truncated to int and indexes a palette built for the chart style plus one,
        // e.g. offset 2 picks the third entry.
        int seriesIndex = (int) indexHolder.getOffset();

        ColorValue[] palette = ChartShadeHelper.buildPalette((Chart) getChart(), getChart().getStyle() + 1);

        return palette[seriesIndex];
    }

    @Override
    public final boolean getShowInnerPoints() {
        return showInnerPoints;
    }

    @Override
    public final void setShowInnerPoints(boolean value) {
        showInnerPoints = value;
    }

    @Override
    public final boolean getShowOutlierPoints() {
        return showOutlierPoints;
    }

    @Override
    public final void setShowOutlierPoints(boolean value) {
        showOutlierPoints = value;
    }

    @Override
    public final boolean getShowMeanMarkers() {
        return showMeanMarkers;
    }

    @Override
    public final void setShowMeanMarkers(boolean value) {
        showMeanMarkers = value;
    }

    @Override
    public final boolean getShowMeanLine() {
        return showMeanLine;
    }

    @Override
    public final void setShowMeanLine(boolean value) {
        showMeanLine = value;
    }

    @Override
    public final int getQuartileMethod() {
        return quartileMethod;
    }

    @Override
    public final void setQuartileMethod(int value) {
        quartileMethod = value;
    }

    @Override
    public final boolean getShowConnectorLines() {
        return showConnectorLines;
    }

    @Override
    public final void setShowConnectorLines(boolean value) {
        showConnectorLines = value;
    }

    @Override
    public final int getParentLabelLayout() {
        return parentLabelLayout;
    }

    @Override
    public final void setParentLabelLayout(int value) {
        parentLabelLayout = value;
    }

    final AggregatedSeriesPoints getAggregatedDataPoints() {
        // The type check runs on every call, so after a type change this throws even though the
        // cached object remains.
        if (!ChartTypeCharacterizer.supportsAggregatedDataPoints(getType())) {
            throw new InvalidOperationException(StringExtensions.concat(new String[] {
                    "Aggregated data points are not supported by series type ",
                    EnumFormatter.format(ChartType.class, getType())}));
        }

        if (aggregatedDataPoints == null) {
            aggregatedDataPoints = new AggregatedSeriesPoints(this);
        }

        // Points are re-aggregated on every call, so the result reflects the current data points.
        aggregatedDataPoints.aggregatePoints();
        return aggregatedDataPoints;
    }

    final AggregatedSeriesPoints getAggregatedDataPointsIfSupported() {
        if (!ChartTypeCharacterizer.supportsAggregatedDataPoints(getType())) {
            return null;
        }

        // Neither creates nor aggregates; it returns null until getAggregatedDataPoints has run at
        // least once.
        return aggregatedDataPoints;
    }

    final String getJoinedCategoryNames() {
        // Example: names A and B join to "A B".
        return StringExtensions.join(" ", categoryNames.toArray(new String[0]));
    }

    final String getSeriesTag() {
        return seriesTag;
    }

    final void setSeriesTag(String value) {
        seriesTag = value;
    }

    final int getSeriesTagIndex() {
        return seriesTagIndex;
    }

    @Override
    public final boolean hasUpDownBars() {
        // This and the group-level getters below read parentSeriesGroup directly, so they throw a
        // NullPointerException until setParentSeriesGroup has been called.
        return parentSeriesGroup.getUpDownBars().hasUpDownBars();
    }

    final boolean isSeriesInGroupDoughnut() {
        return parentSeriesGroup.hasDropLines();
    }

    final boolean groupHasSeriesLinesFlag() {
        return parentSeriesGroup.hasHiLowLines();
    }

    @Override
    public final int getGapWidth() {
        // Masking with 0xFFFF reads the group's gap value as unsigned 16-bit: a raw -1 comes back
        // as 65535.
        return parentSeriesGroup.getGapWidth() & 0xFFFF;
    }

    @Override
    public final int getGapDepth() {
        // Gap depth is masked the same way as gap width.
        return parentSeriesGroup.getGapDepth() & 0xFFFF;
    }

    @Override
    public final int getFirstSliceAngle() {
        return parentSeriesGroup.getFirstSliceAngle();
    }

    @Override
    public final byte getDoughnutHoleSize() {
        return parentSeriesGroup.getDoughnutHoleSize();
    }

    @Override
    public final byte getOverlap() {
        return parentSeriesGroup.getOverlap();
    }

    @Override
    public final int getSecondPieSize() {
        return parentSeriesGroup.getSecondPieSize();
    }

    @Override
    public final boolean hasSeriesLines() {
        return parentSeriesGroup.hasSeriesLines();
    }

    final boolean groupHasFlagOne() {
        return parentSeriesGroup.hasCustomState();
    }

    @Override
    public final int getBubbleSizeRepresentation() {
        return parentSeriesGroup.getBubbleSizeRepresentation();
    }

    @Override
    public final double getPieSplitPosition() {
        return parentSeriesGroup.getPieSplitPosition();
    }

    @Override
    public final int getPieSplitBy() {
        return parentSeriesGroup.getPieSplitBy();
    }

    @Override
    public final IPieSplitCustomPointCollection getPieSplitCustomPoints() {
        return parentSeriesGroup.getPieSplitCustomPoints();
    }

    @Override
    public final boolean isColorVaried() {
        return parentSeriesGroup.isColorVaried();
    }

    @Override
    public final int getBubbleSizeScale() {
        return parentSeriesGroup.getBubbleSizeScale();
    }

    @Override
    public final IBaseSlide getSlide() {
        // Unlike the group getters, this is null-safe and returns null when no chart ancestor is
        // found; getChart may run its search twice here.
        return getChart() != null ? getChart().getSlide() : null;
    }

    @Override
    public final IPresentation getPresentation() {
        return getChart() != null ? getChart().getPresentation() : null;
    }

}
