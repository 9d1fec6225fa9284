/*
 * Holds a start color and an end color, geometry given either as a rectangle or as two cap points,
 * a width and an enabled flag; both colors pass through setters that reject null. The first
 * constructor delegates to the rectangle constructor with both colors Transparent and then sets
 * width and flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class Pen2 extends PolygonElement {
    private Rectangle2 transform6 = Rectangle2.EMPTY.copy();
    private Color2 startColor;
    private Color2 endColor;
    private boolean enabled;
    private double width;
    private FloatPoint startCap = FloatPoint.origin.copy();
    private FloatPoint endCap = FloatPoint.origin.copy();

    public Pen2(Rectangle2 gradientRect, double width, boolean inFrame) {
        // Java requires the delegating call to come first, so width and enabled are set after the
        // rectangle and colors; the other two constructors leave width at 0.0 and enabled false.
        this(gradientRect.copy(), Color2.Transparent, Color2.Transparent);
        this.width = width;
        this.enabled = inFrame;
    }

    public Pen2(Rectangle2 gradientRect, Color2 startColor, Color2 endColor) {
        super(3);
        setTransform(gradientRect.copy());
        setStartColor(startColor);
        setEndColor(endColor);
    }

    public Pen2(FloatPoint startCap, FloatPoint endCap, Color2 startColor, Color2 endColor) {
        super(3);
        setStartColor(startColor);
        setEndColor(endColor);

        // The cap fields keep the objects created at their declaration and copyTo receives them as
        // targets; this constructor leaves the transform at its EMPTY-based initial value.
        startCap.copyTo(this.startCap);
        endCap.copyTo(this.endCap);
    }

    public Rectangle2 getTransform() {
        return transform6;
    }

    public void setTransform(Rectangle2 value) {
        value.copyTo(this.transform6);
    }

    public Color2 getStartColor() {
        return startColor;
    }

    public void setStartColor(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        this.startColor = value;
    }

    public Color2 getEndColor() {
        return endColor;
    }

    public void setEndColor(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        this.endColor = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        this.width = value;
    }

    /**
     * The field object itself is returned, so a caller that changes it changes this pen's cap;
     * getTransform behaves the same way.
     */
    public FloatPoint getStartCap() {
        return this.startCap;
    }

    public FloatPoint getEndCap() {
        return this.endCap;
    }
}
