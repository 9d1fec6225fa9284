/*
 * Draws chart trendlines and builds their legend entries, but only for charts that are not 3D, not
 * hidden and of chart types 0, 2, 4, 6, 10 or 15. The overload that takes a graphics context
 * creates an instance that walks every series. For each valid trendline it converts the y-value
 * list into device points held in trendlineValues, then draws a polyline, a single straight
 * segment or a moving average onto layer 24. It may then add an equation or R² label. The overload
 * that takes a legend layout draws nothing and adds one named legend entry per trendline.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.core.engine.words.internal.DrawingPath;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.core.engine.words.internal.PathBuilder;
import com.belvovio.signature.internal.core.engine.words.internal.PointConverter;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class TrendlineWriter
{
    private GraphicsContext valueCalculator;
    private RenderContext4 context;
    private ChartBase chart;
    /**
     * Holds the current trendline's points. Each long packs an x float, read as
     * Float.intBitsToFloat of its low 32 bits, and a y float, read through FloatBits.bitsToFloat.
     * The array is replaced for each trendline in writeSeriesTrendline and read by the draw
     * methods.
     */
    private long[] trendlineValues;
    
    private TrendlineWriter(final ChartBase chartModel, final GraphicsContext valueCalculator, final RenderContext4 context) {
        this.chart = chartModel;
        this.valueCalculator = valueCalculator;
        this.context = context;
    }
    
    static void writeTrendlines(final ChartBase chartModel, final GraphicsContext valueCalculator, final RenderContext4 context) throws Exception {
        if (!isSupported(chartModel)) {
            return;
        }
        new TrendlineWriter(chartModel, valueCalculator, context).writeAllSeries();
    }
    
    static void writeTrendlines(final ChartBase chartModel, final LegendLayout legendLayout, final RenderContext4 context) throws Exception {
        if (!isSupported(chartModel)) {
            return;
        }
        // Every trendline of every series gets a legend entry, and isValid is not checked here.
        for (final ChartSeries series : chartModel.getSeriesCollection()) {
            if (series.getTrendlines().size() == 0) {
                continue;
            }
            for (final TrendlineModel t : series.getTrendlines()) {
                final String trendlineName = trendlineName(t, series.getName());
                legendLayout.addEntry(MergeUtil.createEntry(t.getDataLabel(), legendLayout.getMaxTextWidth(), legendLayout.getCurrentEntryFontSize(), context), trendlineName);
            }
        }
    }
    
    private static String trendlineName(final TrendlineModel trendline, final String seriesName) {
        // A user-set name wins. Otherwise a default is built from the type, so a type 3 trendline
        // with period 2 on series "Sales" gives "2 per. Mov. Avg. (Sales)". An unknown type
        // throws.
        if (StringUtil2.hasText(trendline.getName())) {
            return trendline.getName();
        }
        switch (trendline.getType()) {
            case 0: {
                return StringUtil.format("Expon. ({0})", seriesName);
            }
            case 1: {
                return StringUtil.format("Linear ({0})", seriesName);
            }
            case 2: {
                return StringUtil.format("Log. ({0})", seriesName);
            }
            case 3: {
                return StringUtil.format("{0} per. Mov. Avg. ({1})", trendline.getPeriod(), seriesName);
            }
            case 4: {
                return StringUtil.format("Poly. ({0})", seriesName);
            }
            case 5: {
                return StringUtil.format("Power ({0})", seriesName);
            }
            default: {
                throw new IllegalArgumentException("Unexpected TrendlineType");
            }
        }
    }
    
    private void writeAllSeries() throws Exception {
        // The index is kept so that a moving average on chart type 10 can be shifted onto this
        // series' bar.
        for (int i = 0; i < this.chart.getSeriesCollection().getCount(); ++i) {
            final ChartSeries series = this.chart.getSeriesCollection().get(i);
            if (series.getTrendlines().size() == 0) {
                continue;
            }
            for (final TrendlineModel trendline : series.getTrendlines()) {
                this.writeSeriesTrendline(trendline, i);
            }
        }
    }
    
    private void writeSeriesTrendline(final TrendlineModel trendline, final int seriesIndex) throws Exception {
        if (!trendline.isValid()) {
            return;
        }
        // Points are computed before the dispatch. Types 5, 0, 4 and 2 draw a polyline through all
        // points. Type 1 draws one segment from the first point to the last, and type 3 draws a
        // moving average.
        this.trendlineValues = this.computeCurvePoints(trendline.getYValues(), trendline);
        switch (trendline.getType()) {
            case 5:
            case 0:
            case 4:
            case 2: {
                this.writePoints(trendline);
                break;
            }
            case 1: {
                this.writeLinear(trendline);
                break;
            }
            case 3: {
                this.writeAverage(trendline, seriesIndex);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected TrendlineType");
            }
        }
        // A label is drawn only when an equation or R² value is requested, the main cache is not
        // empty and the type is not a moving average. The last computed point is handed to
        // TrendLine.
        if ((trendline.isDisplayEquation() || trendline.isDisplayRSquared()) && !trendline.getMainCache().isEmpty() && trendline.getType() != 3) {
            final long slopeState = this.trendlineValues[this.trendlineValues.length - 1];
            final TrendLine trendLine = new TrendLine(trendline, this.context, slopeState, this.valueCalculator);
            trendLine.draw();
        }
    }
    
    private void writeAverage(final TrendlineModel trendline, final int seriesIndex) throws Exception {
        int i = 0;
        final int period;
        // Nothing is drawn when the period is at least the number of values. For example, 5 values
        // with period 5 return here, while 5 values with period 2 give 4 averages and 3 segments.
        if ((period = trendline.getPeriod()) >= trendline.getYValues().getCount()) {
            return;
        }
        if (this.chart.getChartType() == 10) {
            // Shift the points onto the centre of this series' bar.
            final ChartAxisAccessor chartWithAxes = (ChartAxisAccessor)this.chart;
            final int seriesCount = chartWithAxes.getSeriesCollection().getCount();
            final float barWidth = this.valueCalculator.measureWidth(seriesCount, chartWithAxes.getSeriesIndex(), chartWithAxes.getUnitsId());
            final float totalWidth = barWidth * seriesCount;
            // Every point is shifted by barPos - totalWidth/2 + barWidth/2. With barWidth 10, 3
            // series and barPos 20, that is 20 - 15 + 5 = 10. In reverse order the shift is
            // negated and applied along y instead of x.
            final float barPos = AxisScaler.computeOffset(barWidth, seriesCount, seriesIndex, chartWithAxes.getUnitsId(), chartWithAxes.getPrimaryAxis().getReverseOrder());
            final Transform3 transform = new Transform3();
            if (this.isReverseOrder()) {
                transform.translate(0.0f, -(barPos - totalWidth / 2.0f + barWidth / 2.0f), 0);
            }
            else {
                transform.translate(barPos - totalWidth / 2.0f + barWidth / 2.0f, 0.0f, 0);
            }
            transform.applyTo(this.trendlineValues);
        }
        final long[] average = new long[this.trendlineValues.length - (period - 1)];
        for (int j = 0; j < average.length; ++j) {
            float sumX = 0.0f;
            float sumY = 0.0f;
            for (int k = 0; k < period; ++k) {
                final long raw = this.trendlineValues[j + k];
                // Normally y is summed and averaged while x keeps the window's last value, so the
                // window (1,2),(2,4) with period 2 becomes (2,3). In reverse order the roles swap:
                // x is averaged and y keeps the last value.
                sumX = (this.isReverseOrder() ? (sumX + Float.intBitsToFloat((int)raw)) : Float.intBitsToFloat((int)raw));
                sumY = (this.isReverseOrder() ? FloatBits.bitsToFloat(raw) : (sumY + FloatBits.bitsToFloat(raw)));
            }
            average[j] = FloatBits.packFloats(this.isReverseOrder() ? (sumX / period) : sumX, this.isReverseOrder() ? sumY : (sumY / period));
        }
        // Consecutive averaged points are joined by separate straight segments.
        while (i < average.length - 1) {
            this.writeSegment(average[i], average[i + 1], trendline.getDataLabel());
            ++i;
        }
    }
    
    private void writePoints(final TrendlineModel trendline) throws Exception {
        this.writeCurve(this.trendlineValues, trendline.getDataLabel());
    }
    
    private void writeLinear(final TrendlineModel trendline) throws Exception {
        this.writeSegment(this.trendlineValues[0], this.trendlineValues[this.trendlineValues.length - 1], trendline.getDataLabel());
    }
    
    private long[] computeCurvePoints(final DoubleList values, final TrendlineModel trendline) throws Exception {
        final long[] curvePoints = new long[values.getCount()];
        boolean clip = false;
        // When the main cache is set, each x value is a 1-based position into the cache, and its
        // fraction interpolates between neighbouring entries. For example, x = 2.25 reads entry 1
        // plus a quarter of the step to entry 2.
        final boolean lieOnAxis = trendline.getMainCache().isSet();
        for (int i = 0; i < curvePoints.length; ++i) {
            final long pos = values.getRawValue(i);
            float xValue = Float.intBitsToFloat((int)pos);
            if (lieOnAxis) {
                final int idx = (int)xValue - 1;
                final float time = xValue - (int)xValue;
                double value = trendline.getMainCache().getEntry(idx).getValue();
                if (time > 0.0f) {
                    value += (trendline.getMainCache().getEntry(idx + 1).getValue() - value) * time;
                }
                xValue = (float)value;
                // Clipping is requested only for the first or last point, and only when the mapped
                // value is a whole number. Without the cache, clip stays false.
                clip = (MathUtils.isWholeNumber(xValue - (int)xValue) && (i == 0 || i == curvePoints.length - 1));
            }
            // The y value comes from the same raw entry as x.
            curvePoints[i] = this.valueCalculator.lookupPointClipped(xValue, FloatBits.bitsToFloat(values.getRawValue(i)), clip);
        }
        return curvePoints;
    }
    
    private void writeCurve(final long[] data, final ChartShapeFormat format) throws Exception {
        final long[] curve = MergeUtil.preparePoints(data, true);
        final DrawingPath path = new DrawingPath();
        PathBuilder.addPoints(path.getGeometry().getFigures(), PointConverter.toPoints(curve));
        path.setStroke(StrokeFactory.createStroke(format.getOutline(), null, this.context.getRenderOptions().getThemeColors(), 0));
        // Curves and segments all go to the same drawing layer, 24.
        this.context.getLayer(24).add(path);
    }
    
    private void writeSegment(final long start, final long end, final ChartShapeFormat format) throws Exception {
        this.context.getLayer(24).add(createSegment(start, end, format, this.context));
    }
    
    private static DrawingPath createSegment(final long start, final long end, final ChartShapeFormat format, final RenderContext4 context) throws Exception {
        final DrawingPath path = DrawingPath.createLine(start, end);
        path.setStroke(StrokeFactory.createStroke(format.getOutline(), null, context.getRenderOptions().getThemeColors(), 0));
        return path;
    }
    
    private static boolean isSupported(final ChartBase chartModel) {
        if (chartModel.is3D()) {
            return false;
        }
        if (chartModel.isHidden()) {
            return false;
        }
        switch (chartModel.getChartType()) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 10:
            case 15: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    private boolean isReverseOrder() {
        if (this.chart.getChartType() == 10) {
            // Only chart type 10 can be reversed, which happens when its attribute 15 equals 0.
            // Every other type uses normal order.
            return ((Integer)this.chart.getAttributes().getValue(15)).intValue() == 0;
        }
        return false;
    }
}
