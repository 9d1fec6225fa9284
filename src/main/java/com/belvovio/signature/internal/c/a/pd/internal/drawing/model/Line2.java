/*
 * Holds a composite line of child elements with an anchor point, a size kept in its own SizeF2, a
 * matrix and an owning Segment. The size is never shared: the constructor and setOrigin copy into
 * the internal instance, and copy duplicates it. The anchor and the matrix are shared by
 * reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.Visitable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class Line2 extends CompositeNode implements Visitable {

    private Matrix2 frame;
    /**
     * Starts at -1 by -1 until a size is copied in.
     */
    private SizeF2 origin = new SizeF2(-1.0f, -1.0f);
    private Point2 anchor;

    public Line2() {
    }

    public Line2(Point2 anchor, SizeF2 origin) {
        this.anchor = anchor;
        origin.copyTo(this.origin);
    }

    public Matrix2 getColor() {
        return frame;
    }

    public void setColor(Matrix2 frame) {
        this.frame = frame;
    }

    public Line2 copy() {
        // Only anchor, size and matrix carry over; the copy starts with no children and no owner.
        Line2 copy = new Line2(this.anchor, this.origin.duplicate());
        copy.setColor(this.frame);
        return copy;
    }

    public Segment getOwner() {
        return owner;
    }

    public void setOwner(Segment owner) {
        this.owner = owner;
    }

    public SizeF2 getOrigin() {
        // Returns the internal instance, so any change made through it changes this line.
        return origin;
    }

    // Copies the given value into this line's own origin instance.
    public void setOrigin(SizeF2 origin) {
        origin.copyTo(this.origin);
    }

    public Point2 getAnchor() {
        return anchor;
    }

    public void setAnchor(Point2 anchor) {
        this.anchor = anchor;
    }

    private Segment owner;
}
