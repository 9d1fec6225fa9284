/*
 * A canvas node in a tree of shape contexts that holds a brush matrix, a clip shape, a paint and
 * an ordered list of child contexts. addChild links each child back to this canvas before storing
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering3;

import java.awt.Paint;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

class CanvasElement extends ShapeContext {
    /**
     * Constructor Canvas.
     */
    public CanvasElement() {
        super(ElementType.Canvas);
    }

    private com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 brush;

    /**
     * Gets the Matrix2 Brush.
     */
    public com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 getBrush() {
        return brush;
    }

    /**
     * Sets the Matrix2 Brush.
     */
    public void setBrush(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 value) {
        brush = value;
    }

    private java.awt.Shape clip;

    /**
     * Gets a clipping element.
     *
     * @return The clipping paths.
     */
    public java.awt.Shape getClip() {
        return clip;
    }

    /**
     * Sets a clipping element.
     */
    public void setClip(java.awt.Shape clipping) {
        clip = clipping;
    }

    private Paint paint;

    /**
     * Gets the Paint .
     */
    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint value) {
        paint = value;
    }

    /**
     * Kept in insertion order. The same context added twice appears twice.
     */
    List<ShapeContext> children = new ArrayList<ShapeContext>();

    public int getChildCount() {
        return children.size();
    }

    /**
     * The parent is set before the child is appended, so the child already refers to this canvas
     * once it is in the list.
     */
    public void addChild(ShapeContext shapeContext) {
        shapeContext.setParent(this);
        children.add(shapeContext);
    }

}
