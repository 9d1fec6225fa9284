/*
 * Holds line and fill settings for a chart series behind the PivotFieldSettings setters, which
 * store into fields with different names: setFactor sets the line width, setFlags the line join,
 * setLimit the shadow mode and setHidden the enabled flag. The defaults are width 0, join 2,
 * shadow mode 1, visible and enabled. getPathData and getOptions return the same SecondaryStore,
 * built from the owning chart.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.ValueConverter;

class ShapeContext implements PivotFieldSettings {
    private SecondaryStore pathData;
    private ChartSeries owner;
    private double lineWidth;
    private int lineJoin;
    private List gradientStops;
    private List effects;
    private int shadowMode;
    private boolean visible;
    private boolean enabled;
    List points;

    /**
     * Wraps the point with its offsets in a PathAnchor and appends it, keeping insertion order.
     */
    void addPoint(PointF2 point, float dx, float dy) {
        PathAnchor anchor = new PathAnchor(point, dx, dy);
        this.points.add(anchor);
    }

    /**
     * The Chart is used to build the SecondaryStore, while the ChartSeries is kept as owner; all
     * lists start empty.
     */
    public ShapeContext(Chart owner, ChartSeries cs) {
        this.gradientStops = new ArrayList();
        this.effects = new ArrayList();
        this.enabled = true;
        this.points = new ArrayList();
        this.pathData = new SecondaryStore(owner);
        this.owner = cs;
        this.lineWidth = 0.0;
        this.lineJoin = 2;
        this.shadowMode = 1;
        this.visible = true;
    }

    SecondaryStore getPathData() {
        return this.pathData;
    }

    @Override
    public FillSettings getOptions() {
        return this.pathData;
    }

    public double getLineWidth() {
        return this.lineWidth;
    }

    @Override
    public void setFactor(double value) {
        this.lineWidth = value;
    }

    public int getLineJoin() {
        return this.lineJoin;
    }

    @Override
    public void setFlags(int value) {
        this.lineJoin = value;
    }

    public List getGradientStops() {
        return this.gradientStops;
    }

    public List getEffects() {
        return this.effects;
    }

    public int getShadowMode() {
        return this.shadowMode;
    }

    @Override
    public void setLimit(int value) {
        this.shadowMode = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Stores value into enabled as it is, so setHidden(true) makes isEnabled return true.
     */
    @Override
    public void setHidden(boolean value) {
        this.enabled = value;
    }

    /**
     * Appends to the existing stops rather than replacing them, so two calls keep both batches.
     */
    @Override
    public void setItems(ArrayList items) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.gradientStops.add(item);
        }

    }

    /**
     * Effects accumulate the same way as gradient stops.
     */
    @Override
    public void setFields(ArrayList list) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.effects.add(item);
        }

    }

    /**
     * Null gives 0.0, and only TypeResolver codes 3, 9 and 14 are converted through
     * ValueConverter; every other code, listed or not, returns 0.0.
     */
    double toDouble(Object value) {
        if (value == null) {
            return 0.0;
        } else {
            switch (TypeResolver.getTypeCode(value.getClass())) {
                case 3:
                case 9:
                case 14:
                    return ValueConverter.toDouble(value);
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                default:
                    return 0.0;
            }
        }
    }
}
