/*
 * Turns an array of values into pie or doughnut slices (SectorShape2), then paints those slices
 * and their data labels. Values reach the class through the constructors or setValues.
 * loadFromChart copies the start angle, explosions, label font and border colour from a chart
 * series, then calls layoutSlices. layoutSlices builds the shared slices array, and every later
 * method reads that array: draw, drawLabels, getBoundingBox, fitToBounds and releaseSlices. Layout
 * must therefore run before any of them. draw paints all slice bodies, then the ordered pass used
 * when there is a hole, then the outlines. drawLabels places each label by its data-label position
 * and may route a leader line to it through avoidLabelCollision.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.shapes4.graphics.css.GraphicsTarget;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.shapes4.runtime.system.ArrayCopy;
import com.belvovio.signature.internal.shapes4.runtime.system.DisposableState;
import com.belvovio.signature.internal.shapes4.runtime.system.GcHelper;
import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsPath2;

/**
 * One instance holds a single series' layout: the bounding rectangle, the styling inputs and the
 * slices computed from them.
 */
class PieLayout implements DisposableState
{
    /**
     * Left, top, width and height give the rectangle that the pie and any exploded slices must fit
     * inside.
     */
    protected float left;
    protected float top;
    protected float width;
    protected float height;
    /**
     * Hole size as a fraction of the pie height; zero gives a solid pie, and any value above zero
     * turns on drawSliceSequence.
     */
    protected float holeRatio;
    /**
     * Stored in the range [0, 360) by setStartAngle; layoutSlices places the first slice here and
     * adds each sweep after it.
     */
    protected float startAngle;
    /**
     * Built by layoutSlices in draw order, starting with the slice that covers 270 degrees; null
     * until layout runs.
     */
    protected SectorShape2[] slices;
    /**
     * Runs parallel to slices: entry k is the index in values of the slice at position k of
     * slices.
     */
    protected ArrayList outsideLabelIndexes;
    protected double[] values;
    protected ItemCollection labelCollection;
    /**
     * Slice colours, used in turn and restarted from the first when there are more values than
     * colours.
     */
    protected Color[] colors;
    /**
     * Indexed by value position; layoutSlices reads one entry per value, so it must be set and
     * hold at least as many entries as values.
     */
    protected String[] labelTexts;
    protected Font2 labelFormat;
    protected Color borderColor;
    /**
     * Explosion of each slice as a fraction of the pie size. When there are fewer entries than
     * values, the last entry is used for the rest.
     */
    protected float[] explosions;
    protected int lineWidth;
    protected float radiusScale;
    protected int startIndex;
    protected boolean rotateLabels;
    /**
     * Index in values of the slice built through createHighlightedSlice; -1 highlights none.
     */
    protected int highlightIndex;
    /**
     * Set by the first releaseSlices call so that slices are released at most once.
     */
    private boolean disposed;
    
    /**
     * With only the default one-entry explosions array {0}, every slice is unexploded and takes
     * the shared explosion index 0.
     */
    protected PieLayout() {
        this.holeRatio = 0.0f;
        this.startAngle = 0.0f;
        this.outsideLabelIndexes = new ArrayList();
        this.values = new double[0];
        this.labelCollection = null;
        this.colors = new Color[] { Color.getRed(), Color.getGreen(), Color.getBlue(), Color.getYellow(), Color.getPurple(), Color.getOlive(), Color.getNavy(), Color.getAqua(), Color.getLime(), Color.getMaroon(), Color.getTeal(), Color.getFuchsia() };
        this.borderColor = SystemColors2.defaultColor;
        this.explosions = new float[] { 0.0f };
        this.lineWidth = 1;
        this.radiusScale = 1.0f;
        this.startIndex = 0;
        this.rotateLabels = false;
        this.highlightIndex = -1;
        this.disposed = false;
    }
    
    /**
     * The bounds are stored but no slices are built here; layoutSlices (reached through
     * loadFromChart) must run before drawing.
     */
    public PieLayout(final float left, final float top, final float width, final float height, final double[] values) {
        this();
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.setValues(values);
    }
    
    /**
     * The remaining constructors chain in turn, each calling the one before it and then setting
     * one more field.
     */
    public PieLayout(final float n, final float n2, final float n3, final float n4, final double[] array, final float holeRatio) {
        this(n, n2, n3, n4, array);
        this.holeRatio = holeRatio;
    }
    
    public PieLayout(final float n, final float n2, final float n3, final float n4, final double[] array, final Color[] colors, final float n5) {
        this(n, n2, n3, n4, array, n5);
        this.colors = colors;
    }
    
    public PieLayout(final float n, final float n2, final float n3, final float n4, final double[] array, final Color[] array2, final float n5, final String[] labelTexts) {
        this(n, n2, n3, n4, array, array2, n5);
        this.labelTexts = labelTexts;
    }
    
    public PieLayout(final float n, final float n2, final float n3, final float n4, final double[] array, final Color[] array2, final float n5, final String[] array3, final ItemCollection labelCollection) {
        this(n, n2, n3, n4, array, array2, n5, array3);
        this.labelCollection = labelCollection;
    }
    
    @Override
    protected void finalize() throws Exception {
        this.releaseSlices(false);
    }
    
    @Override
    public void dispose() {
        this.releaseSlices(true);
        GcHelper.suppressFinalize(this);
    }
    
    protected void releaseSlices(final boolean b) {
        // The disposed flag makes repeated dispose calls, or a finalize after dispose, do nothing.
        if (this.disposed) {
            return;
        }
        // Slices are disposed only on an explicit dispose; under finalization they may already
        // have been collected.
        if (b) {
            for (SectorShape2 sectorShape2 : this.slices) {
                sectorShape2.dispose();
            }
        }
        this.disposed = true;
    }
    
    public double[] getValues() {
        return this.values;
    }
    
    public void setValues(final double[] values) {
        this.values = values;
    }
    
    public ItemCollection getLabelCollection() {
        return this.labelCollection;
    }
    
    public void setLabelFormat(final Font2 labelFormat) {
        this.labelFormat = labelFormat;
    }
    
    public void setBorderColor(final Color borderColor) {
        this.borderColor = borderColor;
    }
    
    public void setExplosions(final float[] explosions) {
        this.explosions = explosions;
    }
    
    public float getWidth() {
        return this.width;
    }
    
    public float getHeight() {
        return this.height;
    }
    
    public float getLeft() {
        return this.left;
    }
    
    public float getTop() {
        return this.top;
    }
    
    public void setStartAngle(final float startAngle) {
        // Java's remainder keeps the sign of its left operand, so a negative angle is shifted up
        // once by 360. For example, -90 becomes 270 and 450 becomes 90.
        this.startAngle = startAngle % 360.0f;
        if (this.startAngle < 0.0f) {
            this.startAngle += 360.0f;
        }
    }
    
    SectorShape2[] getSlices() {
        return this.slices;
    }
    
    void loadFromChart(final ChartSeries chartSeries) {
        final ItemCollection dataPoints = chartSeries.getDataPoints();
        // A first-slice angle of 0 becomes -90, which setStartAngle stores as 270.
        this.setStartAngle(chartSeries.getSeriesGroup().getFirstSliceAngle() - 90);
        final float[] explosions = new float[dataPoints.getCount()];
        for (int i = 0; i < dataPoints.getCount(); ++i) {
            // Explosions arrive as percentages and are stored as fractions; for example, 25
            // becomes 0.25. The array has one entry per data point.
            explosions[i] = dataPoints.getItemAt(i).getExplosion() / 100.0f;
        }
        this.setExplosions(explosions);
        final DataLabelFormat dataLabels = chartSeries.getDataLabels();
        this.setLabelFormat(dataLabels.getLayout().getFont());
        this.setBorderColor(dataLabels.getLayout().getColor());
        // Layout comes after the explosions are set, because the pie size, hole radius and slice
        // offsets all depend on the largest explosion.
        this.layoutSlices();
        if (this.rotateLabels) {
            // Rescales the computed slices so their combined clip regions fill the layout
            // rectangle again.
            this.fitToBounds(this.getBoundingBox());
        }
    }
    
    public void draw(final RenderingContext renderingContext) throws Exception {
        // Bodies are filled first and outlines drawn last, so borders sit on top of the fill from
        // either earlier pass.
        this.fillSlices(renderingContext);
        if (this.holeRatio > 0.0f) {
            this.drawSliceSequence(renderingContext);
        }
        this.strokeSlices(renderingContext);
    }
    
    public void drawLabels(final RenderingContext renderingContext, final ChartSeries chartSeries) throws Exception {
        // Percentages are normalized before any label is measured, so the text drawn for each
        // point comes from the normalized data.
        PieSeriesRenderer.normalizePercentages(chartSeries.getDataPoints());
        final StringFormat2 stringFormat2 = new StringFormat2();
        stringFormat2.setAlignment(1);
        stringFormat2.setLineAlignment(1);
        final Chart container = this.labelCollection.getContainer();
        double n = 0.0;
        double[] values;
        // The total of the raw values; each label's fraction below is the absolute value of its
        // point divided by this total.
        for (int length = (values = this.values).length, i = 0; i < length; ++i) {
            double n2 = values[i];
            n += n2;
        }
        // The bounds cover the top face and the depth-shifted copy of every slice;
        // avoidLabelCollision uses their centre as the pie centre.
        final RectangleF2 sliceBounds = BoundsFactory.getBounds(this.getSliceGeometry());
        for (SectorShape2 sectorShape2 : this.slices) {
            if (sectorShape2 != null) {
                // Slices with an empty label get no text and no leader line.
                if (sectorShape2.getLabel().length() < 1) {
                    continue;
                }
                final DrawingShape effectStyle = sectorShape2.getEffectStyle();
                final ChartSeries a = effectStyle.getFrame().getSeries();
                final DataLabelFormat shadowEffect = effectStyle.getShadowEffect();
                // When all values sum to zero the fraction is 0 instead of the result of dividing
                // by zero.
                final double n4 = (n == 0.0) ? 0.0 : (Math.abs(effectStyle.getValue()) / n);
                float n5;
                // Both branches use the same width limit: 17.5% of the container width for wrapped
                // text and 20% otherwise. For a 400-wide container that is 70 or 80.
                if (container.getPlotArea().hasManualLayout()) {
                    if (shadowEffect.getLayout().getTextBody().isWrapped()) {
                        n5 = container.getWidth() * 0.175f;
                    }
                    else {
                        n5 = container.getWidth() * 0.2f;
                    }
                }
                else if (shadowEffect.getLayout().getTextBody().isWrapped()) {
                    n5 = container.getWidth() * 0.175f;
                }
                else {
                    n5 = container.getWidth() * 0.2f;
                }
                final float n6 = container.getHeight();
                // Measures the label text inside the width limit above and the full container
                // height.
                final SizeF3 measureLabel = PieSeriesRenderer.measureLabel(renderingContext, container.getDefaultTextProperties(), a.getTextProperties(), effectStyle.getIndex(), n4, n5, n6, 0.0);
                RectangleF2.empty();
                float n7 = 0.0f;
                PointF2 pointF2;
                switch (shadowEffect.getPosition()) {
                    case 1: {
                        final float[] array2;
                        final float[] array = array2 = new float[] { 0.0f };
                        // positionAt returns a point for the given fraction and writes the slice
                        // angle into the one-element array. The label is centred on the point it
                        // returns for 0.25.
                        final PointF2 pointF3 = sectorShape2.positionAt(0.25f, array2);
                        n7 = array[0];
                        pointF3.setX(pointF3.getX() - measureLabel.getWidth() / 2.0f);
                        pointF3.setY(pointF3.getY() - measureLabel.getHeight() / 2.0f);
                        pointF2 = pointF3;
                        break;
                    }
                    case 3: {
                        final float[] array4;
                        final float[] array3 = array4 = new float[] { 0.0f };
                        final PointF2 pointF4 = sectorShape2.positionAt(0.5f, array4);
                        n7 = array3[0];
                        // Here the label moves toward the centre by its size scaled by the angle.
                        // At 45 degrees, a 40x20 label shifts X by about -28.3 and Y by about
                        // -14.1.
                        final double n9 = n7 * 3.141592653589793 / 180.0;
                        if (n7 > 270.0f || n7 < 90.0f) {
                            pointF4.setX(pointF4.getX() - (float)(measureLabel.getWidth() * Math.cos(n9)));
                        }
                        if (n7 > 0.0f && n7 < 180.0f) {
                            pointF4.setY(pointF4.getY() - (float)(measureLabel.getHeight() * Math.sin(n9)));
                        }
                        pointF2 = pointF4;
                        break;
                    }
                    case 9: {
                        int n10 = 0;
                        // The sine of the chart's X rotation decides how much of the manual offset
                        // applies. At 30 degrees the factor is 0.5; at 0 the label keeps its
                        // unshifted X.
                        final float n11 = (float)Math.sin(container.getRotationX() * 3.141592653589793 / 180.0);
                        if (!shadowEffect.getLayout().isOffsetXAuto()) {
                            n10 = shadowEffect.getLayout().getOffsetX();
                        }
                        float n12 = 0.0f;
                        if (!shadowEffect.getLayout().isOffsetYAuto()) {
                            // A manual Y offset of 100 gives 0.2, which moves the sample fraction
                            // passed to positionAtOffset from 0.5 to 0.6.
                            n12 = shadowEffect.getLayout().getOffsetY() / 500.0f;
                        }
                        final float[] array6;
                        final float[] array5 = array6 = new float[] { 0.0f };
                        final PointF2 pointF5 = sectorShape2.positionAtOffset(0.5f + n12 / 2.0f, n10, array6);
                        n7 = array5[0];
                        PointF2[] array7 = { pointF5 };
                        this.placeLabel(sectorShape2, array7, n7, measureLabel);
                        final PointF2 pointF6 = array7[0];
                        // The offset and plain label points are made relative to the pie centre so
                        // they can be blended and pushed outward, then moved back to absolute
                        // coordinates.
                        final float n13 = this.getLeft() + this.getWidth() / 2.0f;
                        final float n14 = this.getTop() + this.getHeight() / 2.0f;
                        pointF6.setX(pointF6.getX() - n13);
                        pointF6.setY(pointF6.getY() - n14);
                        array7 = new PointF2[] { this.computeLabelPoint(sectorShape2, measureLabel) };
                        final PointF2 pointF7 = array7[0];
                        pointF7.setX(pointF7.getX() - n13);
                        pointF7.setY(pointF7.getY() - n14);
                        // Linear blend: the X value is the plain position plus the factor times
                        // the difference to the offset position.
                        pointF6.setX(pointF7.getX() + (pointF6.getX() - pointF7.getX()) * n11);
                        // A negative Y offset on an unexploded slice pushes the label away from
                        // the centre by the slice depth scaled by the rotation factor. The
                        // explosions lookup uses the point's index.
                        if (shadowEffect.getLayout().getOffsetY() < 0 && this.explosions[sectorShape2.getEffectStyle().getIndex()] == 0.0f) {
                            if (pointF6.getY() < 0.0f) {
                                pointF6.setY(pointF6.getY() - sectorShape2.getDepth() * n11);
                            }
                            else {
                                pointF6.setY(pointF6.getY() + sectorShape2.getDepth() * n11);
                            }
                        }
                        pointF6.setX(pointF6.getX() + n13);
                        pointF6.setY(pointF6.getY() + n14);
                        pointF2 = pointF6;
                        break;
                    }
                    default: {
                        final float[] array9;
                        final float[] array8 = array9 = new float[] { 0.0f };
                        // The default position samples the slice at 0.5 and lets placeLabel move
                        // the label's top-left corner by quadrant.
                        final PointF2 pointF8 = sectorShape2.positionAt(0.5f, array9);
                        n7 = array8[0];
                        final PointF2[] array10 = { pointF8 };
                        this.placeLabel(sectorShape2, array10, n7, measureLabel);
                        pointF2 = array10[0];
                        break;
                    }
                }
                final RectangleF2 rectangleF2 = new RectangleF2(pointF2, measureLabel);
                PieSeriesRenderer.drawLabel(renderingContext, container, a.getTextProperties(), effectStyle.getIndex(), n4, rectangleF2, 0.0);
                // Leader lines are drawn only for position 9, and only when the series enables
                // them.
                if (effectStyle.getFrame().getSeries().showLeaderLines() && shadowEffect.getPosition() == 9) {
                    final float[] array12;
                    // The array is seeded with the earlier angle, and positionAt writes the angle
                    // for the anchor point back into it.
                    final float[] array11 = array12 = new float[] { n7 };
                    final PointF2 pointF9 = sectorShape2.positionAt(0.5f, array12);
                    final float n15 = array11[0];
                    // For angles from 0 to 180 the anchor gets the slice depth added to Y,
                    // matching the Y shift placeLabel applies to labels in that range.
                    if (n15 >= 0.0f && n15 <= 180.0f) {
                        pointF9.setY(pointF9.getY() + sectorShape2.getDepth());
                    }
                    this.avoidLabelCollision(renderingContext, sliceBounds, sectorShape2, effectStyle.getFrame().getSeries().getLeaderLines(), rectangleF2, pointF9);
                }
            }
        }
    }
    
    /**
     * Same placement as the default label position, without any manual offset. The case 9 branch
     * uses it as the baseline for its blend.
     */
    private PointF2 computeLabelPoint(final SectorShape2 sectorShape2, final SizeF3 sizeF3) {
        float n = 0.0f;
        final float[] array2;
        final float[] array = array2 = new float[] { 0.0f };
        final PointF2 pointF2 = sectorShape2.positionAt(0.5f, array2);
        n = array[0];
        final PointF2[] array3 = { pointF2 };
        this.placeLabel(sectorShape2, array3, n, sizeF3);
        return array3[0];
    }
    
    /**
     * Moves the label's top-left corner, passed as array[0], so the label sits outside the slice
     * point at angle n. X is shifted across 67.5 to 292.5 degrees and Y across all angles.
     */
    private void placeLabel(final SectorShape2 sectorShape2, final PointF2[] array, final float n, final SizeF3 sizeF3) {
        if (n > 67.5 && n < 112.5) {
            // Shifts X linearly from 0 to the full width across this band. At 90 degrees the shift
            // is 22.5 times the width over 45, half the width, so the label is centred.
            array[0].setX((float)(array[0].getX() - (n - 67.5) * sizeF3.getWidth() / 45.0));
        }
        else if (n >= 112.5 && n <= 247.5) {
            array[0].setX(array[0].getX() - sizeF3.getWidth());
        }
        else if (n > 247.5 && n < 292.5) {
            // Shifts X back from the full width to 0 across this band. At 270 degrees it becomes
            // -w + w/2, again centring the label.
            array[0].setX((float)(array[0].getX() - sizeF3.getWidth() + (n - 247.5) * sizeF3.getWidth() / 45.0));
        }
        if (n >= 0.0f && n <= 180.0f) {
            // For angles up to 180, the slice depth is added to Y instead of any height-based
            // shift.
            array[0].setY(array[0].getY() + sectorShape2.getDepth());
        }
        else if (n < 225.0f && n > 180.0f) {
            // At 180 degrees the shift is 45h/90, half the height, and it grows to the full height
            // at 225.
            array[0].setY(array[0].getY() - (n - 135.0f) * sizeF3.getHeight() / 90.0f);
        }
        else if (n >= 225.0f && n <= 315.0f) {
            array[0].setY(array[0].getY() - sizeF3.getHeight());
        }
        else if (n > 315.0f && n <= 360.0f) {
            // At 315 degrees the label is raised by its full height; at 360 by half of it.
            array[0].setY(array[0].getY() - sizeF3.getHeight() + (n - 315.0f) * sizeF3.getHeight() / 90.0f);
        }
    }
    
    /**
     * Draws one two-segment leader line from a side of the label rectangle to the anchor point. It
     * tries at most two sides, picked by where the anchor lies relative to the label.
     */
    private void avoidLabelCollision(final RenderingContext renderingContext, final RectangleF2 rectangleF2, final SectorShape2 sectorShape2, final SecondaryStore secondaryStore, final RectangleF2 rectangleF3, final PointF2 pointF2) {
        // The leader-line object passed in controls visibility; when it is hidden, nothing is
        // validated or drawn.
        if (!secondaryStore.isVisible()) {
            return;
        }
        final float n = sectorShape2.getBounds().getWidth() / 2.0f;
        // The elbow segment leaving the label is 5% of half the slice bounds width. For bounds 200
        // wide that is 5.
        final float n2 = n * 0.05f;
        final PointF2 pointF3 = new PointF2(rectangleF2.getX() + rectangleF2.getWidth() / 2.0f, rectangleF2.getY() + rectangleF2.getHeight() / 2.0f);
        // A copy of the anchor nudged one unit away from the pie centre in X and Y. It stands in
        // for the anchor only in the validation list; the drawn path still ends at the real
        // anchor.
        final PointF2 a = MathUtils2.copy(pointF2);
        if (pointF2.getX() < pointF3.getX()) {
            a.setX(a.getX() - 1.0f);
        }
        else {
            a.setX(a.getX() + 1.0f);
        }
        if (pointF2.getY() < pointF3.getY()) {
            a.setY(a.getY() - 1.0f);
        }
        else {
            a.setY(a.getY() + 1.0f);
        }
        // These are the midpoints of the label's left, top, right and bottom sides, used as
        // leader-line start points.
        final PointF2 pointF4 = new PointF2(rectangleF3.getLeft(), rectangleF3.getTop() + rectangleF3.getHeight() / 2.0f);
        final PointF2 pointF5 = new PointF2(rectangleF3.getLeft() + rectangleF3.getWidth() / 2.0f, rectangleF3.getTop());
        final PointF2 pointF6 = new PointF2(rectangleF3.getRight(), rectangleF3.getTop() + rectangleF3.getHeight() / 2.0f);
        final PointF2 pointF7 = new PointF2(rectangleF3.getLeft() + rectangleF3.getWidth() / 2.0f, rectangleF3.getBottom());
        final int labelRegion = this.getLabelRegion(pointF2, rectangleF3);
        // Filled by validateShapes; the drawing target at index 0 draws the path and is disposed
        // at the end.
        final ArrayList list = new ArrayList();
        PointF2.empty();
        final ArrayList list2 = new ArrayList();
        // Regions with the anchor to the right (1, 2, 8) try the right side first. Those to the
        // left (4, 5, 6) try the left side. Directly below (3) or above (7) try the bottom or top.
        // Diagonal regions fall back to the bottom (2, 4) or the top (6, 8).
        switch (labelRegion) {
            case 1: {
                final PointF2 pointF8 = new PointF2(pointF6.getX() + n2, pointF6.getY());
                list2.clear();
                ListUtil.add(list2, pointF6);
                ListUtil.add(list2, pointF8);
                ListUtil.add(list2, a);
                // The elbow must not pass the anchor. For example, with the right edge at 100 and
                // an elbow of 5, an anchor at 120 is accepted but one at 102 is skipped.
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF8.getX() <= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
                    graphicsPath2.addLine(pointF6, pointF8);
                    graphicsPath2.addLine(pointF8, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath2);
                    graphicsPath2.release();
                    break;
                }
                break;
            }
            case 2: {
                final PointF2 pointF9 = new PointF2(pointF6.getX() + n2, pointF6.getY());
                list2.clear();
                ListUtil.add(list2, pointF6);
                ListUtil.add(list2, pointF9);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF9.getX() <= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath3 = new GraphicsPath2();
                    graphicsPath3.addLine(pointF6, pointF9);
                    graphicsPath3.addLine(pointF9, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath3);
                    graphicsPath3.release();
                    break;
                }
                // Fallback for an anchor below and to the right: the line leaves the bottom
                // midpoint instead.
                final PointF2 pointF10 = new PointF2(pointF7.getX(), pointF7.getY() + n2);
                list2.clear();
                ListUtil.add(list2, pointF7);
                ListUtil.add(list2, pointF10);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF10.getY() <= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath4 = new GraphicsPath2();
                    graphicsPath4.addLine(pointF7, pointF10);
                    graphicsPath4.addLine(pointF10, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath4);
                    graphicsPath4.release();
                    break;
                }
                break;
            }
            case 3: {
                final PointF2 pointF11 = new PointF2(pointF7.getX(), pointF7.getY() + n2);
                list2.clear();
                ListUtil.add(list2, pointF7);
                ListUtil.add(list2, pointF11);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF11.getY() <= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath5 = new GraphicsPath2();
                    graphicsPath5.addLine(pointF7, pointF11);
                    graphicsPath5.addLine(pointF11, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath5);
                    graphicsPath5.release();
                    break;
                }
                break;
            }
            case 4: {
                final PointF2 pointF12 = new PointF2(pointF4.getX() - n2, pointF4.getY());
                list2.clear();
                ListUtil.add(list2, pointF4);
                ListUtil.add(list2, pointF12);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF12.getX() >= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath6 = new GraphicsPath2();
                    graphicsPath6.addLine(pointF4, pointF12);
                    graphicsPath6.addLine(pointF12, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath6);
                    graphicsPath6.release();
                    break;
                }
                // Fallback for an anchor below and to the left: the line leaves the bottom
                // midpoint.
                final PointF2 pointF13 = new PointF2(pointF7.getX(), pointF7.getY() + n2);
                list2.clear();
                ListUtil.add(list2, pointF7);
                ListUtil.add(list2, pointF13);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF13.getY() <= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath7 = new GraphicsPath2();
                    graphicsPath7.addLine(pointF7, pointF13);
                    graphicsPath7.addLine(pointF13, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath7);
                    graphicsPath7.release();
                    break;
                }
                break;
            }
            case 5: {
                final PointF2 pointF14 = new PointF2(pointF4.getX() - n2, pointF4.getY());
                list2.clear();
                ListUtil.add(list2, pointF4);
                ListUtil.add(list2, pointF14);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF14.getX() >= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath8 = new GraphicsPath2();
                    graphicsPath8.addLine(pointF4, pointF14);
                    graphicsPath8.addLine(pointF14, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath8);
                    graphicsPath8.release();
                    break;
                }
                break;
            }
            case 6: {
                final PointF2 pointF15 = new PointF2(pointF4.getX() - n2, pointF4.getY());
                list2.clear();
                ListUtil.add(list2, pointF4);
                ListUtil.add(list2, pointF15);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF15.getX() >= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath9 = new GraphicsPath2();
                    graphicsPath9.addLine(pointF4, pointF15);
                    graphicsPath9.addLine(pointF15, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath9);
                    graphicsPath9.release();
                    break;
                }
                // Fallback for an anchor above and to the left: the line leaves the top midpoint,
                // going the other way in Y.
                final PointF2 pointF16 = new PointF2(pointF5.getX(), pointF5.getY() - n2);
                list2.clear();
                ListUtil.add(list2, pointF5);
                ListUtil.add(list2, pointF16);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF16.getY() >= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath10 = new GraphicsPath2();
                    graphicsPath10.addLine(pointF5, pointF16);
                    graphicsPath10.addLine(pointF16, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath10);
                    graphicsPath10.release();
                    break;
                }
                break;
            }
            case 7: {
                final PointF2 pointF17 = new PointF2(pointF5.getX(), pointF5.getY() - n2);
                list2.clear();
                ListUtil.add(list2, pointF5);
                ListUtil.add(list2, pointF17);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF17.getY() >= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath11 = new GraphicsPath2();
                    graphicsPath11.addLine(pointF5, pointF17);
                    graphicsPath11.addLine(pointF17, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath11);
                    graphicsPath11.release();
                    break;
                }
                break;
            }
            case 8: {
                final PointF2 pointF18 = new PointF2(pointF6.getX() + n2, pointF6.getY());
                list2.clear();
                ListUtil.add(list2, pointF6);
                ListUtil.add(list2, pointF18);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF18.getX() <= pointF2.getX()) {
                    final GraphicsPath2 graphicsPath12 = new GraphicsPath2();
                    graphicsPath12.addLine(pointF6, pointF18);
                    graphicsPath12.addLine(pointF18, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath12);
                    graphicsPath12.release();
                    break;
                }
                // Fallback for an anchor above and to the right: the line leaves the top midpoint.
                final PointF2 pointF19 = new PointF2(pointF5.getX(), pointF5.getY() - n2);
                list2.clear();
                ListUtil.add(list2, pointF5);
                ListUtil.add(list2, pointF19);
                ListUtil.add(list2, a);
                if (ChartLayoutHelper.validateShapes(renderingContext, list2, secondaryStore, this.slices, list) && pointF19.getY() >= pointF2.getY()) {
                    final GraphicsPath2 graphicsPath13 = new GraphicsPath2();
                    graphicsPath13.addLine(pointF5, pointF19);
                    graphicsPath13.addLine(pointF19, pointF2);
                    renderingContext.drawPath((GraphicsTarget) list.get(0), graphicsPath13);
                    graphicsPath13.release();
                    break;
                }
                break;
            }
        }
        // Region 0, a hidden line, or a rejected check can leave the list empty. The target is
        // disposed only when validateShapes supplied one.
        if (list.size() > 0 && list.get(0) != null) {
            ((GraphicsTarget) list.get(0)).dispose();
        }
    }
    
    // Region of the point around the label rectangle (1..8), 0 when the point lies inside it.
    private int getLabelRegion(final PointF2 pointF2, final RectangleF2 rectangleF2) {
        int n = 0;
        // The comparisons are strict, so a point lying exactly on an edge falls into the middle
        // row or column.
        if (rectangleF2.getRight() < pointF2.getX()) {
            if (rectangleF2.getBottom() < pointF2.getY()) {
                n = 2;
            }
            else if (rectangleF2.getTop() > pointF2.getY()) {
                n = 8;
            }
            else {
                n = 1;
            }
        }
        else if (rectangleF2.getLeft() > pointF2.getX()) {
            if (rectangleF2.getBottom() < pointF2.getY()) {
                n = 4;
            }
            else if (rectangleF2.getTop() > pointF2.getY()) {
                n = 6;
            }
            else {
                n = 5;
            }
        }
        else if (rectangleF2.getBottom() < pointF2.getY()) {
            n = 3;
        }
        else if (rectangleF2.getTop() > pointF2.getY()) {
            n = 7;
        }
        else {
            n = 0;
        }
        return n;
    }
    
    private GraphicsPath2 getSliceGeometry() {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        for (final SectorShape2 sectorShape2 : this.slices) {
            // Each slice is added twice, as its top face and as a copy shifted by its depth. The
            // resulting bounds therefore include the slice's thickness.
            graphicsPath2.addPie(sectorShape2.getBounds().getX(), sectorShape2.getBounds().getY(), sectorShape2.getBounds().getWidth(), sectorShape2.getBounds().getHeight(), sectorShape2.getStartAngle(), sectorShape2.getSweepAngle());
            graphicsPath2.addPie(sectorShape2.getBounds().getX(), sectorShape2.getBounds().getY() + sectorShape2.getDepth(), sectorShape2.getBounds().getWidth(), sectorShape2.getBounds().getHeight(), sectorShape2.getStartAngle(), sectorShape2.getSweepAngle());
        }
        return graphicsPath2;
    }
    
    protected RectangleF2 getBoundingBox() {
        // Requires at least one slice, since the union starts from slices[0].
        RectangleF2 rectangleF2 = this.slices[0].computeClipRegion();
        for (int i = 1; i < this.slices.length; ++i) {
            rectangleF2 = RectangleF2.union(rectangleF2, this.slices[i].computeClipRegion());
        }
        return rectangleF2;
    }
    
    protected void fitToBounds(final RectangleF2 rectangleF2) {
        // Horizontal and vertical scale factors map the current bounding box onto the layout size.
        // A 250-wide box in a 200-wide layout gives 0.8.
        final float n = this.width / rectangleF2.getWidth();
        final float n2 = this.height / rectangleF2.getHeight();
        final float n3 = rectangleF2.getX() - this.left;
        final float n4 = rectangleF2.getY() - this.top;
        for (final SectorShape2 sectorShape2 : this.slices) {
            // Each slice is shifted by the box's offset from the layout origin, and its size is
            // scaled. Depth uses the vertical factor so thickness stays in proportion to height.
            sectorShape2.reset(sectorShape2.getBounds().getX() - n3, sectorShape2.getBounds().getY() - n4, sectorShape2.getBounds().getWidth() * n, sectorShape2.getBounds().getHeight() * n2, sectorShape2.getDepth() * n2);
        }
    }
    
    protected float getMaxExplosion() {
        float n = 0.0f;
        // Only explosions that belong to an existing value are considered. The result starts at 0,
        // so it is never negative.
        for (int i = 0; i < this.explosions.length && i < this.values.length; ++i) {
            if (this.explosions[i] > n) {
                n = this.explosions[i];
            }
        }
        return n;
    }
    
    protected SizeF3 getPieSize() {
        // The pie shrinks so the largest explosion still fits. Width 300 with a maximum of 0.5
        // gives 200, and with a hole ratio of 0.25 the height becomes 200 times 0.75, or 150.
        final float n = 1.0f + this.getMaxExplosion();
        return new SizeF3(this.width / n, this.height / n * (1.0f - this.holeRatio));
    }
    
    protected SizeF3 getExplosionSize() {
        final float maxExplosion = this.getMaxExplosion();
        // The extra room reserved for explosions. A 200-wide pie with a maximum of 0.5 reserves
        // 100, and half of it goes on each side of the slice origin.
        return new SizeF3(this.getPieSize().getWidth() * maxExplosion, this.getPieSize().getHeight() * maxExplosion);
    }
    
    protected float getHoleRadius() {
        // Height 300, a maximum explosion of 0.5 and a ratio of 0.25 give 300 / 1.5 * 0.25, which
        // is 50.
        return this.height / (1.0f + this.getMaxExplosion()) * this.holeRatio;
    }
    
    protected void layoutSlices() {
        double n = 0.0;
        double[] values;
        for (int length = (values = this.values).length, i = 0; i < length; ++i) {
            final double n2 = values[i];
            n += n2;
        }
        final SizeF3 pieSize = this.getPieSize();
        final SizeF3 explosionSize = this.getExplosionSize();
        // The explosion index stops at the last entry, so later values reuse it.
        final int n3 = this.explosions.length - 1;
        this.getMaxExplosion();
        final ArrayList list = new ArrayList();
        this.outsideLabelIndexes.clear();
        int n4 = 0;
        int n5 = -1;
        int n6 = 0;
        double startAngle = this.startAngle;
        for (int j = 0; j < this.values.length; ++j) {
            // Each slice's sweep is its share of 360. Values 1, 1 and 2 give 90, 90 and 180. A
            // zero total gives NaN or infinity here, so it is replaced by 0 below.
            double n7 = this.values[j] / n * 360.0;
            if (n == 0.0) {
                n7 = 0.0;
            }
            float offsetX = this.explosions[n6];
            float offsetY = this.explosions[n6];
            // Unexploded slices keep their explosion value as the offset. Exploded ones move out
            // along the slice's mid-angle by getExplosionOffset.
            if (offsetX > 0.0f) {
                final SizeF3 explosionOffset = this.getExplosionOffset((float)(startAngle + n7 / 2.0), this.explosions[n6]);
                offsetX = explosionOffset.getWidth();
                offsetY = explosionOffset.getHeight();
            }
            SectorShape2 sectorShape2 = null;
            if (j == this.highlightIndex) {
                DrawingShape item = null;
                // The matching data item is attached only when the label collection has an entry
                // at this index; otherwise the slice gets null.
                if (this.labelCollection != null && j < this.labelCollection.getCount()) {
                    item = this.labelCollection.getItem(j);
                }
                // Half the reserved explosion room is added to the origin, so a slice exploded
                // toward the left or top stays inside the rectangle.
                sectorShape2 = this.createHighlightedSlice(this.left + explosionSize.getWidth() / 2.0f + offsetX, this.top + explosionSize.getHeight() / 2.0f + offsetY, pieSize.getWidth(), pieSize.getHeight(), this.getHoleRadius(), (float)(startAngle % 360.0), (float)n7, this.colors[n4], this.startIndex, this.lineWidth, this.radiusScale, item);
            }
            else {
                DrawingShape item2 = null;
                if (this.labelCollection != null && j < this.labelCollection.getCount()) {
                    item2 = this.labelCollection.getItem(j);
                }
                sectorShape2 = this.createSlice(this.left + explosionSize.getWidth() / 2.0f + offsetX, this.top + explosionSize.getHeight() / 2.0f + offsetY, pieSize.getWidth(), pieSize.getHeight(), this.getHoleRadius(), (float)(startAngle % 360.0), (float)n7, this.colors[n4], this.startIndex, this.lineWidth, this.radiusScale, item2);
            }
            // Reads labelTexts by value index, so the array must not be shorter than values.
            sectorShape2.setLabel(this.labelTexts[j]);
            // From the slice spanning 270 degrees onwards, slices are placed at the front in order.
            if (n5 <= -1 && (!(startAngle <= 270.0) || !(startAngle + n7 > 270.0)) && (!(startAngle >= 270.0) || !(startAngle + n7 > 630.0))) {
                ListUtil.add(list, sectorShape2);
                ListUtil.add(this.outsideLabelIndexes, j);
            }
            else {
                // After the first slice containing 270 degrees, each new slice goes right after
                // the previous insert. With sweeps of 120 from 0, the order becomes slices 2, 0,
                // 1, and outsideLabelIndexes holds [2, 0, 1].
                list.add(++n5, sectorShape2);
                this.outsideLabelIndexes.add(n5, j);
            }
            if (n6 < n3) {
                ++n6;
            }
            ++n4;
            if (n4 >= this.colors.length) {
                n4 = 0;
            }
            startAngle += n7;
            // Keeps the running start angle below 360 (exactly 360 stays), and createSlice applies
            // % 360 again. For example, 300 + 120 becomes 60.
            if (startAngle > 360.0) {
                startAngle -= 360.0;
            }
        }
        this.slices = new SectorShape2[list.size()];
        for (int k = 0; k < list.size(); ++k) {
            ArrayCopy.setValue(this.slices, (SectorShape2)list.get(k), k);
        }
    }
    
    protected SectorShape2 createSlice(final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final Color color, final int n8, final int n9, final float n10, final DrawingShape drawingShape) {
        // The start angle is reduced mod 360 again; the data item goes straight to the
        // constructor.
        return new SectorShape2(n, n2, n3, n4, n5, n6 % 360.0f, n7, color, n8, n9, n10, drawingShape);
    }
    
    protected SectorShape2 createHighlightedSlice(final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final Color color, final int n8, final int n9, final float n10, final DrawingShape effectStyle) {
        // The highlighted colour is the base colour with its brightness adjusted by 0.3. The data
        // item is attached afterwards through setEffectStyle, not through the constructor.
        final Color adjustBrightness = ColorUtil.adjustBrightness(color, 0.3f);
        final SectorShape2 sectorShape2 = new SectorShape2(n, n2, n3, n4, n5, n6 % 360.0f, n7, adjustBrightness, n8, n9, n10);
        sectorShape2.setEffectStyle(effectStyle);
        return sectorShape2;
    }
    
    protected SizeF3 getExplosionOffset(final float n, final float n2) {
        // An unexploded slice gets an empty offset.
        if (n2 == 0.0f) {
            return SizeF3.empty();
        }
        // The offset is half the pie size times the explosion, in the direction of the given
        // angle. A 200-wide pie exploded 0.5 at 0 degrees gives X 50 and Y 0.
        return new SizeF3((float)(this.getPieSize().getWidth() * n2 / 2.0f * Math.cos(n * 3.141592653589793 / 180.0)), (float)(this.getPieSize().getHeight() * n2 / 2.0f * Math.sin(n * 3.141592653589793 / 180.0)));
    }
    
    protected void drawSliceSequence(final RenderingContext renderingContext) throws Exception {
        final ArrayList list = new ArrayList();
        for (int i = 0; i < this.slices.length; ++i) {
            ListUtil.add(list, this.slices[i]);
        }
        SectorShape2[] parts = null;
        // A first slice that starts between 90 and 270 and runs past 450 is split with argument 0.
        // The first part replaces it, and a non-empty second part is inserted after it.
        if (this.slices[0].getStartAngle() > 90.0f && this.slices[0].getStartAngle() <= 270.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450.0f) {
            parts = ((SectorShape2) list.get(0)).split(0.0f);
            list.set(0, parts[0]);
            if (parts[1].getSweepAngle() > 0.0f) {
                list.add(1, parts[1]);
            }
        }
        else if ((this.slices[0].getStartAngle() > 270.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450.0f) || (this.slices[0].getStartAngle() < 90.0f && this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 270.0f)) {
            // The other wrapping first slices are split with argument 180. The second part is
            // painted first, and the first part is appended to be painted last.
            parts = ((SectorShape2) list.get(0)).split(180.0f);
            list.set(0, parts[1]);
            if (parts[1].getSweepAngle() > 0.0f) {
                ListUtil.add(list, parts[0]);
            }
        }
        ((SectorShape2) list.get(0)).paint(renderingContext);
        int n = 1;
        int n2 = list.size() - 1;
        while (n < n2) {
            // Each side's distance from 90 degrees, limited to [0, 180] with anything outside
            // reset to 0. For the back piece it is its start minus 90; for the front piece it is
            // 450 minus its end.
            float n3 = ((SectorShape2) list.get(n2)).getStartAngle() - 90.0f;
            if (n3 > 180.0f || n3 < 0.0f) {
                n3 = 0.0f;
            }
            float n4 = (450.0f - ((SectorShape2) list.get(n)).getEndAngle()) % 360.0f;
            if (n4 > 180.0f || n4 < 0.0f) {
                n4 = 0.0f;
            }
            // The piece farther from 90 degrees is painted first, so pieces nearer 90 are painted
            // over it. A front piece ending at 400 scores 50 and a back piece starting at 200
            // scores 110, so the back piece is painted first.
            if (n4 >= n3) {
                ((SectorShape2) list.get(n)).paint(renderingContext);
                ++n;
            }
            else if (n4 < n3) {
                ((SectorShape2) list.get(n2)).paint(renderingContext);
                --n2;
            }
        }
        ((SectorShape2) list.get(n2)).paint(renderingContext);
    }
    
    protected void fillSlices(final RenderingContext renderingContext) throws Exception {
        for (final SectorShape2 sectorShape2 : this.slices) {
            // Every slice body is filled before any outline, so a neighbour's fill cannot cover an
            // earlier border.
            sectorShape2.paintBody(renderingContext);
        }
    }
    
    protected void strokeSlices(final RenderingContext renderingContext) throws Exception {
        for (final SectorShape2 sectorShape2 : this.slices) {
            // Outlines are stroked in the same order as the bodies, as the last step of draw.
            sectorShape2.paintOutline(renderingContext);
        }
    }
}
