/*
 * Base for positioned, margined layout items that turn themselves into render nodes. Position and
 * margin live in fields that are overwritten in place and never reassigned. Subclasses supply
 * getNodes and may override getSize. appendTo ties these together: it sets the position, then adds
 * the subclass's nodes to a page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layoutcore.LayoutNode;

public abstract class Element2 implements LayoutNode {
    private FloatPoint position = FloatPoint.origin.copy();
    /**
     * Never written in this class, so getSize returns it unchanged unless a subclass overrides
     * getSize, as BoxElement and TextElement do.
     */
    private SizeF2 size = SizeF2.Empty.duplicate();
    private Margin2 margin = new Margin2();

    public FloatPoint getPosition() {
        return this.position;
    }

    public void copyPositionTo(FloatPoint target) {
        target.copyTo(this.position);
    }

    public SizeF2 getSize() {
        return this.size;
    }

    public Margin2 getMargin() {
        return this.margin;
    }

    public void copyMarginTo(Margin2 target) {
        target.copyTo(this.margin);
    }


    /**
     * Computed fresh on each call from getSize, so an overriding subclass size feeds in. The
     * result is the position shifted by margin values, with the size reduced by them.
     */
    public Rectangle2 getBounds() {
        return new Rectangle2(
                getPosition().getX() + getMargin().top,
                getPosition().getY() + getMargin().left,
                getSize().getWidth() - getMargin().top - getMargin().right,
                getSize().getHeight() - getMargin().left - getMargin().bottom);
    }

    public void copyPositionInto(FloatPoint position) {
        position.copyTo(this.position);
    }

    public void moveTo(float x, float y) {
        // Goes through copyPositionInto, so the element keeps the same FloatPoint field and only
        // its contents change.
        copyPositionInto(new FloatPoint(x, y));
    }

    public void moveDown(float dy) {
        // Moves relative to the current position: from (10, 20), moveDown(5) gives (10, 25).
        moveTo(getPosition().getX(), getPosition().getY() + dy);
    }

    public void moveRight(float dx) {
        moveTo(getPosition().getX() + dx, getPosition().getY());
    }

    public abstract ApsNode[] getNodes();

    public void appendTo(Page2 page, FloatPoint position) {
        // The position must be set before getNodes runs, because node-building subclasses read it
        // when they build.
        copyPositionInto(position.copy());
        page.addNodes(getNodes());
    }

    public void appendTo(Page2 page, float x, float y) {
        appendTo(page, new FloatPoint(x, y));
    }
}
