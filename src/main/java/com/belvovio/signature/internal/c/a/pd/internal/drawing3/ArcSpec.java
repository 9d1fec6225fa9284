/*
 * Holds three points and an integer mode as one element, passing the fixed pair 4 and 14 to the
 * Element constructor. The points live in Point objects created by the constructor, and the copy
 * methods write into those objects rather than replacing them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;

public class ArcSpec extends Element {
    private Point first;
    private Point second;
    private Point third;
    private int mode;

    public ArcSpec(Point first, Point second, Point third, int mode) {
        super(4, 14);
        this.first = new Point();
        this.second = new Point();
        this.third = new Point();
        this.copyFirstTo(first.cloneValue());
        this.copySecondTo(second.cloneValue());
        this.copyThirdTo(third.cloneValue());
        this.setMode(mode);
    }

    public Point getFirst() {
        return first;
    }

    /**
     * Writes the argument into the held point through the argument's copyTo, so the field keeps
     * its identity; a null argument throws NullPointerException.
     */
    public void copyFirstTo(Point first) {
        first.copyTo(this.first);
    }

    public Point getSecond() {
        return second;
    }

    public void copySecondTo(Point second) {
        second.copyTo(this.second);
    }

    public Point getThird() {
        return this.third;
    }

    public void copyThirdTo(Point third) {
        third.copyTo(this.third);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
