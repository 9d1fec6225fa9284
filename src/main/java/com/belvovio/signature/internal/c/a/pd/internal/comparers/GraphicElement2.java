/*
 * Abstract base for positioned elements that stores a location, a depth and a single parent link.
 * It leaves bounds, anchor, center, style and the CellIterator members to subclasses.
 * calculateCenter and offsetPoint are derived only from getBounds, so they follow whatever
 * rectangle the subclass reports. The parent and owner accessors read and write the same field, so
 * either pair rewires the element's one upward link.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.config.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;

public abstract class GraphicElement2 implements CellIterator {
    private FloatPoint location;
    private float depth;
    private GraphicElement2 parent;

    public GraphicElement2() {
        this.location = FloatPoint.origin.copy();
        this.parent = null;
    }

    public void refreshAncestors() {
        // Recurses up the parent chain and, in this implementation, does nothing else at each
        // level, stopping where a parent is null.
        if (this.parent != null) {
            this.parent.refreshAncestors();
        }
    }

    public abstract FloatPoint getAnchor();

    public abstract void setAnchor(final FloatPoint p0);

    public FloatPoint getLocation() {
        // Returns a copy so callers cannot move the element through the returned point.
        return this.location.copy();
    }

    public void copyLocationTo(final FloatPoint value) {
        // Despite the name, copies the given point into this element's location and overwrites it.
        value.copyTo(this.location);
    }

    public float getDepth() {
        return this.depth;
    }

    public void setDepth(final float value) {
        this.depth = value;
    }

    public abstract Rectangle2 getBounds();

    public abstract void applyStyle(final TextElementEnumerator p0);

    public abstract String getLabel();

    public abstract void dump();

    public abstract float getAngle();

    public abstract FloatPoint getCenter();

    public FloatPoint calculateCenter() {
        return new FloatPoint(this.getBounds().getWidth() / 2.0f + this.getBounds().getX(), this.getBounds().getHeight() / 2.0f + this.getBounds().getY());
    }

    public abstract float getOffsetX();

    public abstract int getLevel();

    public abstract String getDescription();

    public abstract float getScale();

    public GraphicElement2 getParent() {
        return this.parent;
    }

    public void setParent(final GraphicElement2 value) {
        this.parent = value;
    }

    public abstract boolean isEditable();

    // Translates the point into this element's local coordinates; the horizontal origin depends on the configured mode.
    public FloatPoint offsetPoint(final FloatPoint coordinate, final float offset) {
        // Mode 1 shifts x by the bounds' left offset. Any other mode shifts x and y alike by the
        // values computeSize reads from the bounds' x and y.
        if (Configuration.getInstance().getOptions().getMode() == 1) {
            return new FloatPoint(coordinate.getX() - this.getBounds().getLeftOffset(), coordinate.getY() - this.computeSize().getHeight());
        }
        return new FloatPoint(coordinate.getX() - this.computeSize().getWidth(), coordinate.getY() - this.computeSize().getHeight());
    }

    public abstract boolean hasNext();

    public abstract void reset();

    void onAttached() {
    }

    public GraphicElement2 getOwner() {
        return this.parent;
    }

    public void setOwner(final GraphicElement2 value) {
        this.parent = value;
    }

    public NodeGroup getContainer() {
        return null;
    }

    public ElementGroup getClipPath() {
        return null;
    }

    public boolean isDetached() {
        return false;
    }

    public abstract boolean isHidden();

    public abstract ElementRef getCurrentItem();

    public abstract float getWeight();

    private SizeF2 computeSize() {
        return new SizeF2(this.getBounds().getX(), this.getBounds().getY());
    }

    public void remove() {
        // Removal through the iterator interface is refused here.
        throw new UnsupportedOperationException();
    }

    public Object next() {
        return this.getCurrentItem();
    }
}
