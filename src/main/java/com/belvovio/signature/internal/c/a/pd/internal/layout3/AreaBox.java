package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.IAnnotationNotifier;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Area that refers to a parent element and takes its box from it when
 * that box is not empty.
 */
public class AreaBox extends Area2 implements IAnnotationNotifier {

    /**
     * Parent of the {@code AreaBox}.
     */
    private AnnotationBase parent;

    /**
     * Specify if this {@code AreaBox} is flagged.
     */
    private boolean flagged = false;

    /**
     * Stored rectangle.
     */
    private Rectangle2 rect = new Rectangle2();
    private int extent3 = 0;
    private int startX = 0;
    private int startY = 0;
    private boolean expanded = false;

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public AreaBox(AnnotationBase parent) {
        // The one-argument form passes -1 as sr.
        this(parent, -1);
    }

    public AreaBox(AnnotationBase parent, int sr) {
        super(0, sr);
        this.parent = parent;
    }

    public int getExtent3() {
        return this.extent3;
    }

    public void setExtent3(int value) {
        this.extent3 = value;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;

    }

    /**
     * Returns the bounds of this area when flagged, otherwise the empty rectangle.
     */
    public Rectangle2 getBounds() {
        if (this.flagged) {
            // The rectangle is built at 0,0 with the length as its third argument and the width as
            // its fourth. An unflagged box returns the shared Rectangle2.Empty.
            return new Rectangle2(0.0F, 0.0F, this.getLength(), this.getWidth());
        }
        return Rectangle2.Empty;
    }

    /**
     * Copies the stored rectangle into the given one.
     */
    public void copyBoundsInto(Rectangle2 b) {
        // The values are copied into the caller's rectangle, so the caller keeps its own instance.
        b.copyFrom(this.rect);
    }

    /**
     * Returns the stored rectangle.
     */
    public Rectangle2 getRect() {
        // The stored instance itself is returned, so changes made through it alter this box's
        // rectangle.
        return this.rect;
    }

    /**
     * Set the parent element of this AreaBox object.
     *
     * @param parent Parent AnnotationBase object to set.
     */
    public void setParent(AnnotationBase parent) {
        this.parent = parent;
    }

    /**
     * Return the parent of this AreaBox object.
     *
     * @return Parent AnnotationBase.
     */
    public AnnotationBase getParent() {
        return this.parent;
    }

    /**
     * Both header methods throw unconditionally; streaming the header is not supported.
     */
    private void writeHeader(Stream os) {
        throw new NotSupportedException3();
    }

    private void readHeader(Stream is) {
        throw new NotSupportedException3();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Size2 computeBox(boolean mode) {
        // A non-empty box from the parent, taken through duplicate(), always wins. With a null
        // parent or an empty box, the base computation is used only when getCount() is above zero;
        // otherwise Size2.Empty is returned.
        AnnotationBase annot = this.getParent();
        if (annot != null) {
            Size2 box = annot.computeBox(mode).duplicate();
            if (!box.isEmpty()) {
                return box;
            }
        }
        return (this.getCount() > 0) ? super.computeBox(mode) : Size2.Empty;
    }
}
