/*
 * Rebuilds the value, category and optional size data of chart series, and recolours their points
 * as values are appended one at a time. createForShape makes one formatter for each series whose
 * flag is non-zero. applyFormatting clears each style's data but keeps its format code.
 * applyValues then appends one entry per call and can colour the new point, and restore puts a
 * saved data point back. The flags choose whether values are strings or numbers, and recolouring
 * only touches elements that share the first colour found, compared without transforms.
 */
package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.Color2;

final class SeriesPointFormatter
{
    /**
     * Shared by every instance and set as both colours' transform list while colorsEqual compares
     * them.
     */
    private static ArrayList<ContentNavigator> tempList = new ArrayList<ContentNavigator>();
    private ChartSeries series;
    private int flags;
    /**
     * Copy of the data point at the first free index. It is saved by applyFormatting and written
     * back by restore.
     */
    private ChartDataPoint originalPoint;
    /**
     * Set by any colour change, so restore writes originalPoint back only after point formatting
     * was touched.
     */
    private boolean modified;
    
    static SeriesPointFormatter[] createForShape(final Shape shape, final int[] array) {
        // The result is as long as the flag array, and a series whose flag is 0 leaves a null
        // slot. The array needs at least as many entries as the shape has series. With flags {2,
        // 0, 1}, the first and third series get formatters and the second slot stays null.
        final SeriesPointFormatter[] array2 = new SeriesPointFormatter[array.length];
        int n = 0;
        for (final ChartSeries seriesPointFormatter : TableUtil.getSeriesArray(shape)) {
            final int index = n;
            ++n;
            final int n2 = array[index];
            if (n2 != 0) {
                array2[n - 1] = new SeriesPointFormatter(seriesPointFormatter, n2);
            }
        }
        return array2;
    }
    
    private SeriesPointFormatter(final ChartSeries series, final int flags) {
        this.series = series;
        this.flags = flags;
    }
    
    final void applyFormatting() {
        // The snapshot is taken before the data is replaced, because findCurrentPoint looks up the
        // point by the current value count.
        this.originalPoint = this.findCurrentPoint();
        applyValueType(this.series.getValueStyle(), this.getValueType());
        // Categories and sizes are always rebuilt as type 2 data; only the value style follows the
        // flags.
        applyValueType(this.series.getCategoryStyle(), 2);
        if (this.series.hasSizeStyle()) {
            applyValueType(this.series.getSizeStyle(), 2);
        }
        this.clearFirstPointFill();
    }
    
    private ChartDataPoint findCurrentPoint() {
        // Only charts of type 12 keep a snapshot. The point looked up is the one whose index
        // equals the current value count, and the result of its copy() is kept.
        if (this.series.getChart().getChartType() != 12) {
            return null;
        }
        if (!this.series.getDataPoints().contains(this.series.getValueStyle().getData().getLength())) {
            return null;
        }
        return this.series.getDataPoint(this.series.getValueStyle().getData().getLength()).copy();
    }
    
    private int getValueType() {
        // Bit 0x2 alone gives type 2, and bit 0x1 alone gives type 1. Flags 3 and 0 match neither
        // case and throw IllegalStateException.
        final boolean b = (this.flags & 0x2) != 0x0;
        final boolean b2 = (this.flags & 0x1) != 0x0;
        if (b && !b2) {
            return 2;
        }
        if (b2 && !b) {
            return 1;
        }
        throw new IllegalStateException();
    }
    
    private static void applyValueType(final StyleValue styleValue, final int valueType) {
        // The format code is read before setData replaces the collection, so it carries over. A
        // style with no data gets an empty code.
        final String formatCode = getFormatCode(styleValue);
        styleValue.setData(new CellCollection2(valueType));
        styleValue.getData().setFormatCode(formatCode);
    }
    
    private static String getFormatCode(final StyleValue styleValue) {
        if (styleValue.getData() != null) {
            return styleValue.getData().getFormatCode();
        }
        return "";
    }
    
    private void clearFirstPointFill() {
        // This only acts when the series has a first point, its own shape properties are empty and
        // point 0 exists. In that case point 0's properties, with the fill cleared, become the
        // series point's properties.
        if (!this.series.hasFirstPoint()) {
            return;
        }
        if (!this.series.getSeriesPoint().getShapeProperties().isEmpty()) {
            return;
        }
        if (!this.series.getDataPoints().contains(0)) {
            return;
        }
        final ChartDataPoint chartDataPoint = this.series.getDataPoints().get(0);
        final ShapeProperties10 orCreateShapeProperties = chartDataPoint.getShapeProperties().getOrCreateShapeProperties();
        orCreateShapeProperties.setFill(null);
        this.series.getSeriesPoint().setShapeProperties(orCreateShapeProperties);
    }
    
    final void applyValues(final Object o, final Object o2, final Object o3, final Color color) {
        writeValue(this.series.getValueStyle(), this.getValueType(), o);
        writeValue(this.series.getCategoryStyle(), 2, o2);
        if (this.series.hasSizeStyle()) {
            writeValue(this.series.getSizeStyle(), 2, o3);
        }
        // getRGB returns packed ARGB, so only fully transparent black (0) skips the recolouring.
        if (color.getRGB() != 0) {
            this.applyColorToPoint(color);
        }
    }
    
    private static void writeValue(final StyleValue styleValue, final int n, final Object o) {
        final CellCollection2 data = styleValue.getData();
        // The length grows before the null check, so a null value still takes an index and leaves
        // an empty slot. With length 3, the value goes in at index 3 and the length becomes 4.
        final int length = data.getLength();
        data.setLength(length + 1);
        if (o == null) {
            return;
        }
        switch (n) {
            case 1: {
                data.put(new OrdinalStringValue(length, (String)o));
                break;
            }
            case 2: {
                // The cast unboxes the object, so a type-2 value must be a Double, just as a
                // type-1 value must be a String.
                data.put(new FormattedNumber(length, (double)o, data.getFormatCode()));
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: valueType");
            }
        }
    }
    
    private void applyColorToPoint(final Color color) {
        final boolean hasFirstPoint = this.series.hasFirstPoint();
        // The template is point 0 when the series has a first point, and the series-level point
        // otherwise. The copy gets the index of the value just appended by applyValues.
        final ChartDataPoint chartPointBase = hasFirstPoint ? this.series.getDataPoint(0) : this.series.getSeriesPoint();
        final ChartDataPoint copy = chartPointBase.copy();
        copy.setIndex(this.series.getValueStyle().getData().getLength() - 1);
        applyColor(copy, color);
        this.series.getDataPoints().update(copy);
        // When there is no first point and the new value is at index 0, the series-level point is
        // recoloured as well.
        if (!hasFirstPoint && copy.getIndex() == 0) {
            applyColor(this.series.getSeriesPoint(), color);
        }
        this.modified = true;
    }
    
    final void setSeriesColor(final Color color) {
        if (color.getRGB() == 0) {
            return;
        }
        // Before point formats are cleared, point 0's fill is copied onto the series point if the
        // series point has none, so that fill survives.
        if (this.series.hasFirstPoint() && this.series.getSeriesPoint().getShapeProperties().getFillFormat() == null && this.series.getDataPoints().contains(0)) {
            final ChartDataPoint chartDataPoint = this.series.getDataPoints().get(0);
            if (chartDataPoint.getShapeProperties().getFillFormat() != null) {
                this.series.getSeriesPoint().getShapeProperties().setFill(chartDataPoint.getShapeProperties().getFillFormat().copy());
            }
        }
        // All per-point formats are dropped, and then only the series-level point receives the
        // colour.
        this.series.getDataPoints().clearFormat();
        applyColor(this.series.getSeriesPoint(), color);
        this.modified = true;
    }
    
    // Recolours fill, outline, marker fill and marker outline, as long as they share the first found colour.
    private static void applyColor(final ChartDataPoint chartDataPoint, final Color color) {
        ColorSpec colorSpec = null;
        final ColorSpec fromColor = ColorSpec.fromColor(Color2.fromAwtColor(color));
        // Indexes 0 to 3 are fill, outline, marker fill and marker outline, in that order. If the
        // fill is red and the outline blue, only the fill changes. A missing element is skipped
        // and never becomes the reference.
        for (int i = 0; i <= 3; ++i) {
            final ColorSpec elementColor;
            if ((elementColor = getElementColor(chartDataPoint, i)) != null && (colorSpec == null || colorsEqual(colorSpec, elementColor))) {
                setElementColor(chartDataPoint, i, fromColor);
                colorSpec = elementColor;
            }
        }
    }
    
    private static ColorSpec getElementColor(final ChartDataPoint chartDataPoint, final int n) {
        switch (n) {
            case 0: {
                return getColorOfFill(chartDataPoint.getShapeProperties().getFillFormat());
            }
            case 1: {
                return readFillColor(chartDataPoint.getShapeProperties().getLineFormat());
            }
            case 2: {
                if (chartDataPoint.hasMarker()) {
                    return getColorOfFill(chartDataPoint.getMarker().getShapeProperties().getFillFormat());
                }
                return null;
            }
            case 3: {
                if (chartDataPoint.hasMarker()) {
                    return readFillColor(chartDataPoint.getMarker().getShapeProperties().getLineFormat());
                }
                return null;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: element");
            }
        }
    }
    
    private static ColorSpec readFillColor(final LineFormat3 lineFormat3) {
        if (lineFormat3 != null) {
            // Reads property 9 of the line as a fill and returns its foreground colour; a missing
            // line gives null.
            return getColorOfFill((FillFormat2)lineFormat3.getProperty(9));
        }
        return null;
    }
    
    private static ColorSpec getColorOfFill(final FillFormat2 fillFormat2) {
        if (fillFormat2 == null) {
            return null;
        }
        return fillFormat2.getForegroundProperty();
    }
    
    private static void setElementColor(final ChartDataPoint chartDataPoint, final int n, final ColorSpec colorSpec) {
        switch (n) {
            case 0: {
                setFillColor(chartDataPoint.getShapeProperties().getFill(), colorSpec);
                break;
            }
            case 1: {
                setFillColor(chartDataPoint.getShapeProperties().getOutline().getFill(), colorSpec);
                break;
            }
            case 2: {
                setFillColor(chartDataPoint.getMarker().getShapeProperties().getFill(), colorSpec);
                break;
            }
            case 3: {
                setFillColor(chartDataPoint.getMarker().getShapeProperties().getOutline().getFill(), colorSpec);
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: element");
            }
        }
    }
    
    private static void setFillColor(final FillFormat2 fillFormat2, final ColorSpec colorSpec) {
        if (fillFormat2.getType() == 1) {
            // Gradient: only the stops sharing the first stop's colour are replaced.
            ColorSpec o = null;
            for (final OrderedPosition orderedPosition : ((GradientFill)fillFormat2).getStops()) {
                if (o == null || colorsEqual(o, orderedPosition.getFill())) {
                    o = orderedPosition.getFill();
                    orderedPosition.setFill(colorSpec);
                }
            }
        }
        else {
            fillFormat2.setForegroundProperty(colorSpec);
        }
    }
    
    // Compares two colours while ignoring their transforms.
    private static boolean colorsEqual(final ColorSpec colorSpec, final ColorSpec colorSpec2) {
        final ArrayList<ContentNavigator> transforms = colorSpec.getTransforms();
        final ArrayList<ContentNavigator> transforms2 = colorSpec2.getTransforms();
        // Both colours are changed for the comparison, and their own transform lists are put back
        // before returning.
        colorSpec.setTransforms(SeriesPointFormatter.tempList);
        colorSpec2.setTransforms(SeriesPointFormatter.tempList);
        final boolean equals = colorSpec.equals(colorSpec2);
        colorSpec.setTransforms(transforms);
        colorSpec2.setTransforms(transforms2);
        return equals;
    }
    
    final void restore() {
        // The saved point goes back at the index equal to the current value count. The state is
        // then cleared, so a second call does nothing.
        if (this.modified && this.originalPoint != null) {
            this.originalPoint.setIndex(this.series.getValueStyle().getData().getLength());
            this.series.getDataPoints().update(this.originalPoint);
        }
        this.originalPoint = null;
        this.modified = false;
    }
}
