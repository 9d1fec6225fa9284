package com.belvovio.signature.internal.c.a.pd.internal.layout24;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

/**
 * Base class for all layout pages.
 */
public class Page2 {
    /**
     * Starts as a fresh rectangle, so getBoundBox works on a new page before any setBoundBox call.
     */
    private RectangleF2 boundBox = new RectangleF2();
    private long flags;
    /**
     * Final and created once in the constructor. getLayers always returns this same list and never
     * null, and callers add or remove layers through it.
     */
    private final PageList<Layer> layers;
    /**
     * Page number, size and selection start at zero and false. No setter checks sign or range.
     */
    private int pageNumber;
    private float width;
    private float height;
    private boolean selected;

    /**
     * Initializes a new instance of the {@link Page2} class.
     */
    public Page2() {
        layers = new ObjectList<Layer>();
    }

    /**
     * Gets the bounding box of the page.
     *
     * @return The bounding box.
     */
    public final RectangleF2 getBoundBox() {
        return boundBox.Clone();
    }

    /**
     * Sets the bounding box of the page.
     *
     * @param value The bounding box.
     */
    public final void setBoundBox(RectangleF2 value) {
        // A null value throws NullPointerException here because Clone is called on it. The stored
        // box is the result of Clone, not the argument.
        boundBox = value.Clone();
    }

    /**
     * Gets the flags of the page.
     *
     * @return The flags.
     */
    public final long getFlags() {
        return flags;
    }

    /**
     * Sets the flags of the page.
     *
     * @param value The flags.
     */
    public final void setFlags(long value) {
        flags = value;
    }

    /**
     * Gets list of the page layers.
     *
     * @return Page layers.
     */
    public PageList<Layer> getLayers() {
        return layers;
    }

    /**
     * Gets the page number.
     *
     * @return The page number.
     */
    public final int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Sets the page number.
     *
     * @param value The page number.
     */
    public final void setPageNumber(int value) {
        this.pageNumber = value;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    public final float getWidth() {
        return width;
    }

    /**
     * Sets the width.
     *
     * @param value The width.
     */
    public final void setWidth(float value) {
        width = value;
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    public final float getHeight() {
        return height;
    }

    /**
     * Sets the height.
     *
     * @param value The height.
     */
    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Gets a value indicating whether page is selected.
     *
     * @return If set to <c>true</c> selected.
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Sets a value indicating whether page is selected.
     *
     * @param value If set to <c>true</c> selected.
     */
    public final void setSelected(boolean value) {
        selected = value;
    }
}
