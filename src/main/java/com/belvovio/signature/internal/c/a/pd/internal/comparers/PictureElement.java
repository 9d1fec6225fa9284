/*
 * Wraps an ImageNode as a GraphicElement2. At construction it copies the node's location and size
 * into its own bounds rectangle, and anchor and center are read from that rectangle. Angle, scale,
 * level, weight and offset return fixed neutral values, and each enumeration member throws
 * InvalidOperationException2. applyStyle adds a new ImageNode to a page, built from the source's
 * location, size and image data, and dispose releases the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;

public class PictureElement extends GraphicElement2 {
    public static final int DEFAULT_SCALE_X = 1;
    public static final int DEFAULT_SCALE_Y = 1;
    public static final int DEFAULT_SCALE_Z = 1;
    private boolean selected = false;
    private ImageNode source;
    /**
     * A private rectangle that setAnchor moves; applyStyle reads the source node instead, so a
     * moved anchor does not change what it adds to the page.
     */
    private Rectangle2 bounds;
    /**
     * Stays -1 unless the two-argument constructor sets it.
     */
    private int index;

    public PictureElement(final ImageNode node) {
        this.bounds = new Rectangle2();
        this.index = -1;
        this.source = node;
        final SizeF2 size = node.getBounds().duplicate();
        // Dividing by 1.0f twice leaves the value unchanged; a 120 x 80 node gives 120 x 80
        // bounds.
        size.setWidth(size.getWidth() / 1.0f / 1.0f);
        size.setHeight(size.getHeight() / 1.0f / 1.0f);
        this.bounds = new Rectangle2(node.getContext().copy(), size.duplicate());
    }

    public PictureElement(final ImageNode node, final int index) {
        this(node);
        this.index = index;
    }

    @Override
    public FloatPoint getAnchor() {
        return this.bounds.getLocation();
    }

    @Override
    public void setAnchor(final FloatPoint value) {
        // Stores a copy, so later changes to the caller's point do not move this element.
        this.bounds.setLocation(value.copy());
    }

    @Override
    public Rectangle2 getBounds() {
        return this.bounds;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public void dump() {
        System.out.println("<Picture>");
        System.out.println("</Picture>");
    }

    @Override
    public float getAngle() {
        return 0.0f;
    }

    @Override
    public FloatPoint getCenter() {
        // Uses the midpoint of the bounds; x=10, y=20, width 100 and height 50 give (60, 45).
        return new FloatPoint(getBounds().getWidth() / 2.0f + getBounds().getX(), getBounds().getHeight() / 2.0f + getBounds().getY());
    }

    @Override
    public float getOffsetX() {
        return 0.0f;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    /**
     * Enumeration is refused here and in hasNext, reset, getCurrentItem and next, because a
     * picture has no child elements to walk.
     */
    public CellIterator<ElementRef> iterator() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public boolean hasNext() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public void reset() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    @Override
    public void applyStyle(final Page2 page) {
        // Builds a new node instead of adding the source, using fresh copies of its location and
        // size together with the same image data.
        final SizeF2 size = this.source.getBounds().duplicate();
        size.setWidth(size.getWidth() / 1.0f / 1.0f);
        size.setHeight(size.getHeight() / 1.0f / 1.0f);
        page.add(new ImageNode(this.source.getContext().copy(), size.duplicate(), this.source.getImageData()));
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public ElementRef getCurrentItem() {
        throw new InvalidOperationException2("Enumeration is not supported.");
    }

    public byte[] getContent() {
        return this.source.getImageData();
    }

    @Override
    public float getWeight() {
        return 0.0f;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(final boolean value) {
        this.selected = value;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * After this call source is null, so getContent or applyStyle would throw
     * NullPointerException.
     */
    public void dispose() {
        if (this.source != null) {
            this.source.release();
        }
        this.source = null;
    }

    @Override
    public Object next() {
        return getCurrentItem();
    }
}
