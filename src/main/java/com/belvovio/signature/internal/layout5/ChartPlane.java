/*
 * Provides the shared base for a chart plot plane laid out inside a fixed bounds rectangle,
 * holding four margins (right, bottom, lineHeight, baseline) that shrink the plot area. Subclasses
 * supply axis layout, value mapping, point lookup and commit steps, while beginLayout and commit
 * each run their hook sequence only once per instance. Margins only grow through setViewBox, and
 * applyLayout then computes them and, when clipping is enabled, trims them. Point lookups return
 * packed long positions that feed the draw helpers, and getSeriesOrder splits a series into
 * drawable runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

abstract class ChartPlane implements GraphicsContext {
    /**
     * The four margins: right and bottom are subtracted from the width in getLeft, lineHeight and
     * baseline from the height in getTop.
     */
    protected float right;
    protected float bottom;
    protected float lineHeight;
    protected float baseline;
    protected ChartAxis categoryAxis;
    protected ChartAxis valueAxis;
    /**
     * True when the value argument is a numeric or date axis; the constructor then keeps the two
     * arguments in place, otherwise it swaps them between categoryAxis and valueAxis.
     */
    protected boolean swapAxes;
    protected RenderContext4 context;
    protected RectF bounds;
    protected boolean clipEnabled;
    /**
     * Guard flags that make beginLayout and commit run their steps once.
     */
    private boolean laidOut;
    private boolean committed;

    protected ChartPlane(ChartAxis category, ChartAxis value, RenderContext4 context, RectF bounds, boolean truncate) {
        // Links the category axis to the value axis when its cross-axis id does not already match
        // the value axis position.
        if (category.getCrossAxisId() != value.getAxisPosition()) {
            category.setCrossAxis(value);
        }
        this.context = context;
        this.swapAxes = value.isNumericOrDateAxis();
        this.categoryAxis = swapAxes ? category : value;
        this.valueAxis = swapAxes ? value : category;
        this.bounds = bounds;
        this.clipEnabled = truncate;
    }

    @Override
    public final long lookupPoint(double xval, double yval) throws Exception {
        return lookupPointClipped(xval, yval, true);
    }

    @Override
    public abstract long lookupPointClipped(double xval, double yval, boolean clip) throws Exception;

    @Override
    public long[] getSeriesIndices(ChartSeries series) throws Exception {
        long[] indices = new long[series.getPointCount()];

        for (int i = 0; i < series.getPointCount(); i++) {
            NumericValue3 point = series.getPoint(i);
            NumericValue3 cached = point == null ? null : series.getDataCache().getByIndex(point.getIndex());

            if (cached == null || point == null) {
                continue;
            }

            long idx;

            // A point without a value reuses the previous position.
            if (Double.isNaN(point.getValue()) || Double.isNaN(cached.getValue())) {
                // For example, if point 3 is NaN its slot copies slot 2; a NaN at index 0 is still
                // looked up directly.
                idx = i > 0 ? indices[i - 1] : lookupPointClipped(point.getValue(), cached.getValue(), true);
            } else {
                idx = lookupPointClipped(point.getValue(), cached.getValue(), true);
            }

            indices[i] = idx;
        }

        return indices;
    }

    @Override
    public final int[] getSeriesOrder(ChartSeries series) {
        // Whichever way swapAxes goes, xAxis ends up as the constructor's category argument and
        // yAxis as its value argument.
        ChartAxis xAxis = swapAxes ? categoryAxis : valueAxis;
        ChartAxis yAxis = swapAxes ? valueAxis : categoryAxis;

        int pointCount = series.getPointCount();

        int segStart = -1;
        int segLen = 0;

        ColumnInfo2 info = new ColumnInfo2();

        // Collects runs of consecutive non-skipped points as flattened (start, length) pairs; for
        // six points with only index 2 skipped the result is [0, 2, 3, 3].
        for (int i = 0; i < pointCount; i++) {
            NumericValue3 record = series.getPoint(i);
            NumericValue3 entry = record == null ? null : series.getDataCache().getByIndex(record.getIndex());

            if (isSkipped(record, entry, segStart, xAxis, yAxis)) {
                if (segStart >= 0 && segLen > 0) {
                    info.add(segStart);
                    info.add(segLen);

                    segStart = -1;
                    segLen = 0;
                }

                continue;
            }

            if (segStart < 0) {
                segStart = i;
            }

            segLen++;
        }

        // Closes the run still open after the last point.
        if (segStart >= 0 && segLen > 0) {
            info.add(segStart);
            info.add(segLen);
        }

        return info.toArray();
    }

    private static boolean isSkipped(NumericValue3 record, NumericValue3 entry, int segStart, ChartAxis x, ChartAxis y) {
        if (record == null || entry == null) {
            return true;
        }

        // NaN only skips a point that would start a new run; inside a run it falls through to the
        // axis checks.
        if (segStart < 0 && (Double.isNaN(record.getValue()) || Double.isNaN(entry.getValue()))) {
            return true;
        }

        // A point is also skipped when ChartCalculator.isWithinAxis returns true for its value on
        // either axis.
        return ChartCalculator.isWithinAxis(x, record.getValue()) ||
                ChartCalculator.isWithinAxis(y, entry.getValue());
    }

    @Override
    public final void beginLayout() throws Exception {
        // Later calls return at once, so layout happens a single time per instance.
        if (laidOut) {
            return;
        }

        // Hidden axes are not laid out, but the prepare and finish hooks still run.
        if (!categoryAxis.getHidden()) {
            layoutCategoryAxis();
        }

        if (!valueAxis.getHidden()) {
            layoutValueAxis();
        }

        prepareLayout();
        finishLayout();

        laidOut = true;
    }

    @Override
    public void endLayout() throws Exception {
    }

    protected void prepareLayout() throws Exception {
    }

    protected void finishLayout() throws Exception {
    }

    protected abstract EmptyRenderResult layoutCategoryAxis() throws Exception;

    protected abstract EmptyRenderResult layoutValueAxis() throws Exception;

    protected static float scaleValue(double value, double scale, ChartAxis axis) throws Exception {
        // On a logarithmic axis the value becomes its log distance from the axis minimum, with
        // negatives clamped to 0: base 10, minimum 1 and value 99 give log10(100) - log10(1) = 2,
        // which is then multiplied by scale.
        if (axis.isLogarithmic()) {
            value = (float) (MathUtil.logWithBase(Math.max(value, 0) + axis.getAxisSettings().getMinimum(), axis.getScaling().getLogBase()) -
                    MathUtil.logWithBase(axis.getAxisSettings().getMinimum(), axis.getScaling().getLogBase()));
        }

        return (float) (value * scale);
    }

    protected final void applyValueIfVisible(NumericValue3 value, boolean isY) throws Exception {
        // isY selects the value axis, otherwise the category axis; the value is applied only when
        // that axis does not have low labels and its string form passes StringUtil2.isNumericText.
        ChartAxis axis = isY ? valueAxis : categoryAxis;
        if (axis.isLabelsLow()) {
            return;
        }

        String text = value.getStringValue();
        if (!StringUtil2.isNumericText(text)) {
            return;
        }

        applyValue(value, isY);
    }

    protected abstract void applyValue(NumericValue3 value, boolean isY) throws Exception;

    @Override
    public final void commit() throws Exception {
        // Commits a single time: axes first, then series, then the layout hook.
        if (committed) {
            return;
        }

        commitAxes();
        commitSeries();
        commitLayout();

        committed = true;
    }

    protected void commitLayout() throws Exception {
    }

    protected abstract void commitAxes() throws Exception;

    protected abstract void commitSeries() throws Exception;

    protected final void applyLayout() throws Exception {
        // Padding runs after computeLayout so it trims the margins the subclass has just computed.
        computeLayout();
        applyPadding();
    }

    protected void applyPadding() throws Exception {
        if (!clipEnabled) {
            return;
        }

        // Offsets per margin: bounds right and bottom for the right and lineHeight margins, and
        // values derived from the context's encoded size minus bounds top and left for the bottom
        // and baseline margins.
        float right = this.bounds.getRight();
        float bottom = this.bounds.getBottom();
        float top = Float.intBitsToFloat((int) context.getEncodedSize()) - this.bounds.getTop();
        float left = BitConverter2.longToFloat(context.getEncodedSize()) - this.bounds.getLeft();

        // Each margin drops to 0 when it approximately equals its tolerance or is smaller than its
        // offset, otherwise the offset is subtracted: margin 20 with offset 5 becomes 15, margin 3
        // with offset 5 becomes 0.
        this.right = needsAdjustment(this.right, right, false) ? 0 : this.right - right;
        this.lineHeight = needsAdjustment(this.lineHeight, bottom, true) ? 0 : this.lineHeight - bottom;
        this.bottom = needsAdjustment(this.bottom, top, false) ? 0 : this.bottom - top;
        this.baseline = needsAdjustment(this.baseline, left, true) ? 0 : this.baseline - left;
    }

    private boolean needsAdjustment(float trim, float offset, boolean isY) throws Exception {
        // Vertical margins (lineHeight, baseline) use half the category axis line spacing as
        // tolerance; horizontal ones use getTolerance.
        float tolerance = isY ? halfLineSpacing() : getTolerance();
        return MathUtils.approxEquals(trim, tolerance) || trim < offset;
    }

    protected abstract void computeLayout() throws Exception;

    protected void onPrepare() throws Exception {
    }

    @Override
    public void setViewBox(float right, float bottom, float lineHeight, float baseline) throws Exception {
        // Margins only grow here, so repeated calls keep the largest value requested for each
        // side.
        this.right = Math.max(this.right, right);
        this.bottom = Math.max(this.bottom, bottom);
        this.lineHeight = Math.max(this.lineHeight, lineHeight);
        this.baseline = Math.max(this.baseline, baseline);

        if (clipEnabled) {
            // With clipping, when bounds right is less than the right margin, a nonzero bottom
            // margin is reduced by the right margin; the baseline is handled the same way against
            // lineHeight and bounds bottom.
            if (MathUtils.isNonZero(this.bottom) && bounds.getRight() < this.right) {
                this.bottom -= this.right;
            }

            if (MathUtils.isNonZero(this.baseline) && bounds.getBottom() < this.lineHeight) {
                this.baseline -= this.lineHeight;
            }
        }
    }

    @Override
    public RectF getPlotArea() {
        // The origin comes from the leading margins right and lineHeight, and the extents from the
        // remaining width and height.
        return new RectF(right, lineHeight, getLeft(), getTop());
    }

    @Override
    public Transform3 getCellRect(int row, int colIndex) {
        // Returns a new default transform for any row and column.
        return new Transform3();
    }

    @Override
    public Transform3 getRowRect(int row) {
        return new Transform3();
    }

    protected final void draw(long start, long end, StrokeStyle stroke, EmptyRenderResult result,
                              ShapeProperties10 properties) throws Exception {
        // Builds a two-point segment with the given stroke and adds it to the supplied result,
        // using the context's pixel-alignment setting.
        ShapeItem2 shapeItem = ShapeItem2.create(start, end, stroke);

        ChartCalculator.addShape(shapeItem, result, properties, context.getMetrics().isPixelAligned());
    }

    protected final void draw(long start, long end, ShapeProperties10 properties, boolean primary) throws Exception {
        long[] points = new long[]{start, end};
        drawInternal(points, properties, primary);
    }

    protected final void draw(long[] points, ShapeProperties10 properties, boolean primary) throws Exception {
        drawInternal(points, properties, primary);
    }

    private void drawInternal(long[] points, ShapeProperties10 properties, boolean primary) throws Exception {
        ShapeStyleApplier metrics;

        // primary selects the primary metrics, otherwise the secondary ones.
        if (primary) {
            metrics = context.getMetrics().getPrimaryMetrics();
        } else {
            metrics = context.getMetrics().getSecondaryMetrics();
        }

        // The render context's color map is swapped for the plane bounds while the shape is added
        // to cell 0, then the earlier map is put back so later drawing with these metrics is
        // unaffected.
        RectF colorMap = metrics.getRenderContext().getColorMap();

        metrics.getRenderContext().setColorMap(bounds);

        ShapeItem2 path = ShapeItem2.create(points, false, false);
        path.setShapeOptions(ChartCalculator.createOptions(properties, metrics, 0));

        ChartCalculator.addShape(path, context.getOrCreateCell(0), properties, metrics);

        metrics.getRenderContext().setColorMap(colorMap);
    }

    @Override
    public final float getLeft() {
        // Remaining width after the right and bottom margins, clamped at 0: width 100 with margins
        // 10 and 15 gives 75, and margins totalling 120 give 0.
        return Math.max(bounds.getWidth() - (right + bottom), 0);
    }

    @Override
    public final float getTop() {
        // Remaining height after the lineHeight and baseline margins, clamped at 0.
        return Math.max(bounds.getHeight() - (lineHeight + baseline), 0);
    }

    @Override
    public final RectF getBounds() {
        return bounds;
    }

    @Override
    public final float getRight() {
        return right;
    }

    @Override
    public final float getBottom() {
        return bottom;
    }

    @Override
    public final float getLineHeight() {
        return lineHeight;
    }

    @Override
    public final float getBaseline() {
        return baseline;
    }

    protected final float getTolerance() {
        // Horizontal trim tolerance is 1.25 times the metrics scale, so scale 2 gives 2.5.
        return context.getMetrics().scale * 1.25f;
    }

    protected final float halfLineSpacing() throws Exception {
        return categoryAxis.getLineSpacing() / 2.0f;
    }

    public final boolean isClipEnabled() {
        return clipEnabled;
    }

    @Override
    public final float getScale() {
        // Both pie radius getters throw for any call on this plane type.
        throw new UnsupportedOperationException("Getting PieVerticalRadius is not supported for this type of plane.");
    }

    @Override
    public final float getOffsetX() {
        throw new UnsupportedOperationException("Getting PieHorizontalRadius is not supported for this type of plane.");
    }

    @Override
    public final FillStyle getFillStyle() {
        // The fill style comes from the charts of the context's owner.
        return context.getOwner().getCharts().getFillStyle();
    }

    @Override
    public final float getStrokeWidth() {
        return 0;
    }
}
