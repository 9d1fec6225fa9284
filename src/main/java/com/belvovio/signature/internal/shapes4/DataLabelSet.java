/*
 * Keeps line and fill settings behind the PivotFieldSettings setters and offers two helpers: one
 * chooses a chart axis and one computes a standard error over a series' points. Each interface
 * setter stores its argument unchanged into a differently named field, such as setFactor into
 * lineWidth and setHidden into stroked. The plain getters read those fields back. Items and fields
 * are appended to two separate lists, and path points accumulate in paths through addPathPoint.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import java.util.ArrayList;
import java.util.List;

class DataLabelSet implements PivotFieldSettings {
    private double lineWidth;
    private int lineCap;
    private List preItems;
    private List postItems;
    private int spacing;
    private boolean filled;
    private boolean stroked;
    /**
     * Created once in the constructor and returned by both getStroke and getOptions, so both hand
     * out the same object.
     */
    private LineSegment2 stroke;
    /**
     * Filled only through addPathPoint, which wraps each point and its two floats in a
     * PositionedPoint.
     */
    List paths;
    private ChartOptions context;

    void addPathPoint(final PointF2 pt, final float p1, final float p2) {
        final PositionedPoint comp = new PositionedPoint(pt, p1, p2);
        this.paths.add(comp);
    }

    /**
     * Defaults are line width 0, cap 2, spacing 1, and both filled and stroked true. context may
     * be null, in which case getAxis returns null.
     */
    public DataLabelSet(final Chart chart, final ChartOptions context) {
        this.preItems = new ArrayList();
        this.postItems = new ArrayList();
        this.stroked = true;
        this.paths = new ArrayList();
        this.stroke = new LineSegment2(chart, 18);
        this.context = context;
        this.lineWidth = 0;
        this.lineCap = 2;
        this.spacing = 1;
        this.filled = true;
    }

    LineSegment2 getStroke() {
        return this.stroke;
    }

    @Override
    public FillSettings getOptions() {
        return this.stroke;
    }

    public double getLineWidth() {
        return this.lineWidth;
    }

    @Override
    public void setFactor(final double opacity) {
        this.lineWidth = opacity;
    }

    public int getLineCap() {
        return this.lineCap;
    }

    @Override
    public void setFlags(final int shape) {
        this.lineCap = shape;
    }

    public List getPreItems() {
        return this.preItems;
    }

    public List getPostItems() {
        return this.postItems;
    }

    public int getSpacing() {
        return this.spacing;
    }

    @Override
    public void setLimit(final int maxSize) {
        this.spacing = maxSize;
    }

    public boolean isFilled() {
        return this.filled;
    }

    @Override
    public void setVisible(final boolean visible) {
        this.filled = visible;
    }

    public boolean isStroked() {
        return this.stroked;
    }

    @Override
    public void setHidden(final boolean hidden) {
        // The argument is stored as is, so setHidden(true) makes isStroked return true.
        this.stroked = hidden;
    }

    @Override
    public void setItems(final ArrayList items) {
        // Appends each element to preItems, so repeated calls accumulate rather than replace;
        // setFields does the same with postItems.
        for (final Object p : items) {
            this.preItems.add(p);
        }
    }

    @Override
    public void setFields(final ArrayList fields) {
        for (final Object p : fields) {
            this.postItems.add(p);
        }
    }

    /**
     * Only TypeResolver codes 3, 9 and 14 are converted; null and every other type give 0.0.
     */
    double toDouble(final Object value) {
        double result = 0.0;
        if (value == null) {
            return result;
        }
        switch (TypeResolver.resolve(value.getClass())) {
            case 3:
            case 9:
            case 14: {
                result = AngleConverter.asDouble(value);
                break;
            }
        }
        return result;
    }

    /**
     * The context's 3D flag picks the pair of axes and filled picks within it: depth or category
     * axis in 3D, series or value axis otherwise, taking the first of each pair when filled.
     */
    ChartAxis getAxis() {
        if (this.context == null) {
            return null;
        }
        final Chart chart = this.context.getChart();
        if (this.context.is3D()) {
            if (this.filled) {
                return chart.getDepthAxis();
            }
            return chart.getCategoryAxis();
        }
        else {
            if (this.filled) {
                return chart.getSeriesAxis();
            }
            return chart.getValueAxis();
        }
    }

    /**
     * Reads points 0 to count-1 and drops null and empty ones, so the returned array can be
     * shorter than count while keeping point order.
     */
    private double[] collectValues(final SeriesCollection point, final int count) {
        final List values = new ArrayList();
        for (int i = 0; i < count; ++i) {
            final DataPoint item = point.getPointAt(i);
            if (item != null && !item.isEmpty()) {
                ListUtil.add(values, Double.valueOf(item.getValue()));
            }
        }
        final double[] result = new double[values.size()];
        for (int j = 0; j < values.size(); ++j) {
            result[j] = (Double) values.get(j);
        }
        return result;
    }

    /**
     * Divides the Statistics.sampleStdDev result by the square root of the number of kept values.
     * If that result is 2 for three values, this returns 2/sqrt(3), about 1.155. With no kept
     * values the divisor is 0.
     */
    double computeStandardError(final SeriesCollection point, final int count) {
        final double[] values = this.collectValues(point, count);
        final double sum = Statistics.sampleStdDev(values, 0, values.length);
        return sum / Math.sqrt(values.length);
    }
}
