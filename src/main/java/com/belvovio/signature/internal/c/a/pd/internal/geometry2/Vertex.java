/*
 * A tree node at a point whose x and y are held as the width and height of a SizeF2, with a kind
 * number and a selection flag. It can hold children and reports them to visitors between visitA
 * and leaveA.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;

public class Vertex extends CompositeNode {
    private static final int defaultIndex = 0;
    private SizeF2 location = SizeF2.Empty.duplicate();
    private int kind = defaultIndex;
    private boolean selected = false;

    public Vertex(float x, float y) {
        // Uses kind 0.
        this(new SizeF2(x, y), defaultIndex);
    }

    public Vertex(SizeF2 location, int kind) {
        super();
        location.copyTo(this.location);
        this.kind = kind;
    }

    public SizeF2 getLocation() {
        return location;
    }

    public void setLocation(SizeF2 value) {
        value.copyTo(location);
    }

    public float getX() {
        return location.getWidth();
    }

    public float getY() {
        return location.getHeight();
    }

    /**
     * Converts the coordinate to a whole pixel count through UnitConverter.
     */
    public int getPixelX() {
        return UnitConverter.pointsToPixelsRounded(getX());
    }

    public int getPixelY() {
        return UnitConverter.pointsToPixelsRounded(getY());
    }

    public int getKind() {
        return kind;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitA(this);
        // If a child raises NodeException, leaveA is still called before the exception is
        // rethrown, so the visitor gets its leave call for that failure too.
        try {
            super.accept(visitor);
        } catch (NodeException exc) {
            visitor.leaveA(this);
            throw exc;
        }
        visitor.leaveA(this);
    }
}
