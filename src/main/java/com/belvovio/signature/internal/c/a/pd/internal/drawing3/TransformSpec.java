/*
 * Holds a centre point and six settings, five doubles and one int, under the element pair 4 and
 * 16; the constructor copies the centre into its own Point and routes each other value through its
 * setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;

public class TransformSpec extends Element {
    private Point centre;
    private double angleA;
    private double angleB;
    private double factor;
    private double scale;
    /**
     * mode is stored as a double, unlike the int flags.
     */
    private double mode;
    private int flags;

    public TransformSpec(Point centre, double angleA, double angleB, double factor, double scale, double mode, int flags) {
        super(4, 16);
        this.centre = new Point();
        this.copyCentreTo(centre.cloneValue());
        this.setAngleA(angleA);
        this.setAngleB(angleB);
        this.setFactor(factor);
        this.setScale(scale);
        this.setMode(mode);
        this.setFlags(flags);
    }

    public Point getCentre() {
        return this.centre;
    }

    /**
     * The argument's copyTo writes into the held centre, so the field object is never replaced; a
     * null argument throws NullPointerException.
     */
    public void copyCentreTo(Point centre) {
        centre.copyTo(this.centre);
    }

    public double getAngleA() {
        return angleA;
    }

    /**
     * Setters store values as given, with no normalisation or range checks.
     */
    public void setAngleA(double value) {
        angleA = value;
    }

    public double getAngleB() {
        return this.angleB;
    }

    public void setAngleB(double value) {
        angleB = value;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double value) {
        factor = value;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double value) {
        scale = value;
    }

    public double getMode() {
        return mode;
    }

    public void setMode(double value) {
        mode = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }
}
