/*
 * Lays out a pie whose smaller values are pulled into one aggregate slice and shown again in a
 * second plot beside it. renderContent splits the series' points into main and small sets, sizes
 * both plot rectangles and draws the main slices. It then draws the small set either as slices
 * (group subtype 1) or as a vertical stack of rectangles, and finally adds two connector lines
 * between the aggregate slice and the second plot. The start angle computed from the main set is
 * shared by both slice passes and by the connector geometry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.layout5.ref.Ref;
import com.belvovio.signature.internal.layout5.ref.RefPointF;

final class DoughnutChartLayout extends PieChartLayout {

    /**
     * The chart cast to its section properties; it supplies the split rule, second plot size, gap
     * width and connector line format.
     */
    private SectionProperties2 properties;

    public DoughnutChartLayout(ChartBase chart) {
        super(chart);
        properties = (SectionProperties2) chart;
    }

    @Override
    protected final void renderContent(final GraphicsContext graphics, RenderContext4 context) throws Exception {
        context.pushCell(context.getOrCreateCell(4));
        if (getSeries() == null) {
            return;
        }
        final NumericValue3[] values = getSeries().getValueData().getPoints().toArray();

        Ref<NumericValue3[]> mainValuesRef = new Ref<NumericValue3[]>(null);
        Ref<NumericValue3[]> smallValuesRef = new Ref<NumericValue3[]>(null);
        splitByThreshold(values, mainValuesRef, smallValuesRef);
        final NumericValue3[] mainValues = mainValuesRef.get();
        final NumericValue3[] smallValues = smallValuesRef.get();

        Ref<RectF> mainRectRef  = new Ref<RectF>(null);
        Ref<RectF> smallRectRef = new Ref<RectF>(null);
        computeBounds(graphics, mainRectRef, smallRectRef);
        RectF mainRect = mainRectRef.get();
        RectF smallRect = smallRectRef.get();

        PieSliceRenderer sliceRenderer = new PieSliceRenderer(getSeries(), context);

        // Half the sweep of the last main entry, which is the aggregate of the small values when
        // any are small. placeSectorEnds treats the span from minus to plus this angle as that
        // slice.
        final double totalAngle = computeMidAngle(mainValues, mainRect);
        layoutSlices(mainValues, mainRect, totalAngle, context.getEncodedSize(), sliceRenderer, graphics.getBounds());
        // With subtype 1 the second plot is drawn as slices from the same start angle; otherwise
        // its values become stacked rectangles.
        if (isDoughnut()) {
            layoutSlices(smallValues, smallRect, totalAngle, context.getEncodedSize(), sliceRenderer, graphics.getBounds());
        }
        else {
            layoutLabels(smallValues, smallRect, context);
        }
        placeSectorEnds(totalAngle, mainRect, smallRect, context);
        context.popCell();
    }

    /**
     * Chooses two start points and two targets, then draws a connector from each start to its
     * target. Below 90 degrees the starts are the ends of the arc on the main plot. At 90 or more,
     * subtype 1 starts from the shorter plot's top and bottom centre and aims at tangent points on
     * the taller one. The bar case starts from the bar's left corners and aims at tangent points
     * on the main plot, or at its top and bottom centre when the bar is at least as tall.
     */
    private void placeSectorEnds(double totalAngle, RectF mainRect, RectF smallRect, RenderContext4 context) throws Exception {
        long ss, es, si, ei;
        // For example, an aggregate slice sweeping 60 degrees gives totalAngle 30, so the arc
        // starts at -30 and spans 60 degrees.
        if (totalAngle < 90) {
            ArcSegment arc = new ArcSegment(mainRect, -totalAngle, totalAngle * 2.0);
            ss = arc.getStartPoint();
            es = arc.getEndPoint();
            if (isDoughnut()) {
                RefPointF sintRef = new RefPointF(0);
                RefPointF eintRef = new RefPointF(0);
                computeArcIntersections(smallRect, ss, es, sintRef, eintRef);
                si = sintRef.get();
                ei = eintRef.get();
            }
            else {
                // In the bar case the targets are its top-left and bottom-left corners.
                si = FloatBits.pack(smallRect.getLeft(), smallRect.getTop());
                ei = FloatBits.pack(smallRect.getLeft(), smallRect.getBottom());
            }
        }
        else if (isDoughnut()) {
            RectF hRect = (mainRect.getHeight() > smallRect.getHeight()) ? smallRect : mainRect;
            RectF bRect = (mainRect.getHeight() > smallRect.getHeight()) ? mainRect : smallRect;
            ss = FloatBits.pack((hRect.getLeft() + hRect.getRight()) / 2.0f, hRect.getTop());
            es = FloatBits.pack((hRect.getLeft() + hRect.getRight()) / 2.0f, hRect.getBottom());
            RefPointF sintRef = new RefPointF(0);
            RefPointF eintRef = new RefPointF(0);
            computeArcIntersections(bRect, ss, es, sintRef, eintRef);
            si = sintRef.get();
            ei = eintRef.get();
        }
        else {
            ss = FloatBits.pack(smallRect.getLeft(), smallRect.getTop());
            es = FloatBits.pack(smallRect.getLeft(), smallRect.getBottom());
            if (mainRect.getHeight() > smallRect.getHeight()) {
                RefPointF sintRef = new RefPointF(0);
                RefPointF eintRef = new RefPointF(0);
                computeArcIntersections(mainRect, ss, es, sintRef, eintRef);
                si = sintRef.get();
                ei = eintRef.get();
            }
            else {
                si = FloatBits.pack((mainRect.getLeft() + mainRect.getRight()) / 2.0f, mainRect.getTop());
                ei = FloatBits.pack((mainRect.getLeft() + mainRect.getRight()) / 2.0f, mainRect.getBottom());
            }
        }
        appendPoint(ss, si, context);
        appendPoint(es, ei, context);
    }

    /**
     * Finds, on the circle whose radius is half of rect's width, the points touched by tangents
     * drawn from p1 and from p2. The tangent length is computed from p1 only and reused for p2, so
     * p2 is expected at the same distance from the centre. Of each pair, the point with the
     * smaller y is kept for p1 and the one with the larger y for p2.
     */
    private static void computeArcIntersections(RectF rect, long p1, long p2, RefPointF sintRef, RefPointF eintRef) {
        long center = FloatBits.pack((rect.getLeft() + rect.getRight())/2.0f, (rect.getTop() + rect.getBottom())/2.0f);

        // Length of the tangent from the start point to the circle
        double topLength = Math.sqrt(Math.pow(Math.sqrt(Math.pow(Float.intBitsToFloat((int) (p1)) - Float.intBitsToFloat((int) (center)), 2) + Math.pow(FloatBits.getY(p1) - FloatBits.getY(center), 2)), 2) - Math.pow(rect.getWidth()/2.0f, 2));
        // A circle around p1 with the tangent length as its radius meets the target circle exactly
        // at the tangent points. For example, with p1 5 from the centre and radius 3, the tangent
        // length is 4.
        long[] sint = circleIntersections(p1, topLength, center, rect.getWidth()/2.0f);
        long[] eint = circleIntersections(p2, topLength, center, rect.getWidth()/2.0f);
        sintRef.set((FloatBits.getY(sint[0]) < FloatBits.getY(sint[1])) ? sint[0] : sint[1]);
        eintRef.set((FloatBits.getY(eint[0]) > FloatBits.getY(eint[1])) ? eint[0] : eint[1]);
    }

    /**
     * Draws one straight connector between the two points, using the connector line format and the
     * context's line style.
     */
    private void appendPoint(long point, long source, RenderContext4 context) throws Exception {
        ShapeItem2 point1 = ShapeItem2.createLine(point, source);
        ChartCalculator.applyFormat(point1, properties.getConnectorLines(), null, context.getStyles().getLineStyle(), 0);
        context.getCanvas().addShape(point1);
    }

    private void computeBounds(GraphicsContext graphics,  Ref<RectF> mainRectRef, Ref<RectF> smallRectRef) throws Exception {
        float radius = applyExplosion(graphics.getScale());
        float smallRadius = radius * (properties.getSecondPlotSize()/100.0f);
        float spread = radius * (properties.getGapWidth()/100.0f);
        if (!isDoughnut()) {
            smallRadius /= 2.0f;
        }
        // The total width is the main diameter plus the second plot's diameter plus the gap, all
        // derived from the radius that applyExplosion returns.
        float space = 2 * radius + smallRadius * 2 + spread;
        float scale = graphics.getLeft4() / space;
        if (!isDoughnut()) {
            // The bar case also caps the scale so that 4 × smallRadius, after scaling, does not
            // exceed getTop().
            scale = Math.min(scale, graphics.getTop() / (smallRadius * 4));
        }
        // The scale only ever shrinks. For example, radius 100, second plot size 75 and gap width
        // 100 give a space of 450; if getLeft4() returns 360, the scale is 0.8, giving radius 80,
        // second radius 60 and space 360.
        if (scale < 1) {
            radius *= scale;
            smallRadius *= scale;
            space *= scale;
        }
        long handle = graphics.getHandle();
        float shift = isDoughnut() ? smallRadius : smallRadius * 2;
        // Both plots are centred as a group. With bounds width 400 and the scaled numbers above in
        // subtype 1, the main centre is at x 100 and the second at x 320, which leaves the scaled
        // gap of 80 between their edges.
        long sapoint = FloatBits.pack((graphics.getBounds().getWidth() - space)/2.0f + radius, FloatBits.getY(handle));
        long smpoint = FloatBits.pack((graphics.getBounds().getWidth() + space)/2.0f - shift, FloatBits.getY(handle));
        mainRectRef.set(createBoundsAt(sapoint, radius));
        smallRectRef.set(createBounds(smpoint, shift, smallRadius));
    }

    /**
     * Moves small points into their own array in source order and appends to the main array one
     * FormattedNumber, with index src.length, holding their sum. When no point is small, the main
     * array keeps every point and the small array holds one zero-valued entry, so the small array
     * is never empty. For example, values 50, 30, 5 and 3 under the default rule with a NaN split
     * value give small {5, 3} and main {50, 30, 8}.
     */
    private void splitByThreshold(NumericValue3[] src, Ref<NumericValue3[]> mainValuesRef, Ref<NumericValue3[]> smallValuesRef) {
        double total = sumValues(src);
        int count = 0;
        for (int i = 0; i < src.length; ++i) {
            if (isSmallValue(src, i, total)) {
                ++count;
            }
        }
        if (count == 0) {
            mainValuesRef.set(new NumericValue3[src.length]);
            smallValuesRef.set(new NumericValue3[1]);
        }
        else {
            mainValuesRef.set(new NumericValue3[src.length - count + 1]);
            smallValuesRef.set(new NumericValue3[count]);
        }
        int mp = 0;
        int sp = 0;
        for (int pt = 0; pt < src.length; ++pt) {
            // isSmallValue is evaluated twice per point, so it must give the same answer both
            // times for the fills to match the sizes counted above.
            if (isSmallValue(src, pt, total)) {
                smallValuesRef.get()[sp] = src[pt];
                ++sp;
            }
            else {
                mainValuesRef.get()[mp] = src[pt];
                ++mp;
            }
        }
        if (count == 0) {
            smallValuesRef.get()[0] = new FormattedNumber(src.length, 0.0, null);
            return;
        }
        mainValuesRef.get()[mainValuesRef.get().length - 1] = new FormattedNumber(src.length, sumValues(smallValuesRef.get()), null);
    }

    private boolean isSmallValue(NumericValue3[] src, int pt, double total) {
        // Split type 4 compares the raw value and type 2 the percentage of the total, for example
        // 4 of 80 is 5 percent. Type 1 looks the point index up in a custom list. Any other type
        // takes the last computeSmallCount points by position.
        switch (properties.getSplitType()) {
            default: {
                if (pt >= src.length - this.computeSmallCount(src.length)) {
                    return true;
                }
                return false;
            }
            case 4: {
                if (src[pt].getValue() < this.properties.getSplitValue()) {
                    return true;
                }
                return false;
            }
            case 1: {
                return ArrayUtil.contains(this.properties.getCustomSplitPoints(), src[pt].getIndex());
            }
            case 2: {
                if (src[pt].getValue() / total * 100.0 < this.properties.getSplitValue()) {
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * The argument is the point count. A NaN split value yields 2 for more than three points and 1
     * otherwise; any other value is truncated, so 2.9 gives 2.
     */
    private int computeSmallCount(int pt) {
        if (Double.isNaN(this.properties.getSplitValue())) {
            if (pt > 3) {
                return 2;
            }
            return 1;
        }
        else {
            return (int) this.properties.getSplitValue();
        }
    }

    /**
     * Draws slices from startAngle onward, advancing by each slice's sweep, and adds a data label
     * at the centre of each slice's rectangle. Zero sweeps still get a label but no sector. Labels
     * read from a series rebuilt from these values, so the aggregate entry is labelled too.
     */
    private void layoutSlices(NumericValue3[] values, RectF rect, double startAngle, long pieGroup, PieSliceRenderer sliceRenderer, RectF bounds) throws Exception {
        if (values.length == 0) {
            return;
        }
        float radius = rect.getWidth() / 2.0f;
        double total = sumValues(values);
        ChartSeries series = buildSeries(values);
        double currentAngle = startAngle;
        double[] angles = computeSliceAngles(startAngle, values, total, rect);
        for (int i = 0; i < angles.length; ++i) {
            int ind = values[i].getIndex();
            ChartDataPoint point = getSeries().getDataPoint(ind);
            RectF sectorRect = computePoint(currentAngle, angles[i], radius, point.getExplosion(), rect, pieGroup, bounds).apply(rect);
            if (!MathUtils.isZero(angles[i])) {
                sliceRenderer.drawSector(currentAngle, angles[i], sectorRect, RectF.EMPTY, ind);
            }
            RectF center = new RectF(ObjectUtil.getCenter(sectorRect), 0L);
            addElement(DataLabelLayout.create(this.getContext(), ind, series, sectorRect, center, 0.0f, currentAngle, angles[i]));
            currentAngle += angles[i];
        }
    }

    /**
     * Copies the series but refills its values with just the given points. It adds an "Other"
     * category wherever the category at that index has value type 0, and sets the item count to
     * the largest index plus one so that the count covers the aggregate's index.
     */
    private ChartSeries buildSeries(NumericValue3[] values) {
        ChartSeries series = getSeries().cloneSeries();
        series.getValueData().setCollection(new CellCollection2(getSeries().getValueData().getValueType()));
        int topIndex = 0;
        for (final NumericValue3 p : values) {
            series.getValueData().getItems().add(p);
            topIndex = Math.max(topIndex, p.getIndex());
            if (series.getCategoryData().getItem(p.getIndex()).getValueType() == 0) {
                series.getCategoryData().getItems().add(new OrdinalStringValue(p.getIndex(), "Other"));
            }
        }
        series.getValueData().getItems().setCount(topIndex + 1);
        return series;
    }

    /**
     * Stacks one rectangle per value downward from the top of rect, each as tall as its share of
     * the total. For example, values 2 and 6 in a height of 80 give scale 10 and cells 20 and 60
     * tall, the second starting 20 below the top. NaN values get zero height, and a zero total
     * makes every cell zero height.
     */
    private void layoutLabels(NumericValue3[] values, RectF rect, RenderContext4 context) throws Exception {
        double total = sumValues(values);
        float[] heights = new float[values.length];
        double scale = total == 0.0 ? 0.0 : rect.getHeight() / total;
        for (int i = 0; i < values.length; ++i) {
            heights[i] = (float)((NumericValue3.isNaNValue(values[i]) ? 0.0 : values[i].getValue()) * scale);
        }
        float pos = rect.getTop();
        for (int i = 0; i < heights.length; ++i) {
            RectF cell = RectF.fromPoints(rect.getLeft(), pos + heights[i], rect.getRight(), pos);
            int ind = values[i].getIndex();
            ChartDataPoint point = getSeries().getDataPoint(ind);
            ShapeItem2 local = ShapeItem2.createRectangle(cell);
            ChartCalculator.applyFormat(local, context.getCanvas(), point, context.getStyles().getFillStyle(), ind);
            long dataLabelAnchor = ObjectUtil.getCenter(cell);
            // The label gets the cell's bottom centre, its top centre and its centre point.
            addElement(DataLabelLayout.create(getContext(), ind, getSeries(), cell,
                FloatBits.pack(Float.intBitsToFloat((int) dataLabelAnchor), cell.getBottom()),
                FloatBits.pack(Float.intBitsToFloat((int) dataLabelAnchor), cell.getTop()),
                dataLabelAnchor));
            pos += heights[i];
        }
    }

    private static double sumValues(NumericValue3[] values) {
        double total = 0.0;
        for (final NumericValue3 value : values) {
            // NaN entries are skipped so that they cannot turn the whole total into NaN.
            if (!NumericValue3.isNaNValue(value)) {
                FormattedNumber formatted = ObjectUtil.safeCast(value, FormattedNumber.class);
                total += formatted != null ? formatted.getValue() : value.getValue();
            }
        }
        return total;
    }

    private static double computeMidAngle(NumericValue3[] values, RectF rect) {
        // Sweeps are computed from angle 0 with the total narrowed to float, and only the last
        // sweep is used.
        double[] angles = computeSliceAngles(0.0, values, (float) sumValues(values), rect);
        return angles[angles.length - 1] / 2.0;
    }

    // Intersection points of two circles given by center and radius; empty when they do not meet
    private static long[] circleIntersections(long c1, double r1, long c2, double r2) {
        double dx = Float.intBitsToFloat((int) (c2)) - Float.intBitsToFloat((int) (c1));
        double dy = FloatBits.getY(c2) - FloatBits.getY(c1);
        double d = Math.sqrt(dy * dy + dx * dx);
        if (d > r1 + r2) {
            return new long[] { };
        }
        if (d < Math.abs(r1 - r2)) {
            return new long[] { };
        }
        // a is the distance from c1 along the line of centres to the chord through both points,
        // and h is half that chord. With d 5, r1 4 and r2 3, a is 3.2 and h is 2.4.
        double a = (r1 * r1 - r2 * r2 + d * d) / (2.0 * d);
        double x2 = Float.intBitsToFloat((int) (c1)) + dx * a / d;
        double y2 = FloatBits.getY(c1) + dy * a / d;
        double h = Math.sqrt(r1 * r1 - a * a);
        // Offsetting by h perpendicular to the line of centres gives the two points, one on each
        // side.
        double rx = -dy * (h / d);
        double ry = dx * (h / d);
        return new long[] { FloatBits.pack((float)(x2 + rx), (float)(y2 + ry)), FloatBits.pack((float)(x2 - rx), (float)(y2 - ry)) };
    }

    private boolean isDoughnut() {
        return properties.getGroupFormat().getSubType() == 1;
    }
}
