package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.PointF2;

/**
 * Layout properties for shapes
 */
public class LayoutSettings extends PlainRecord
{
    /**
     * Coordinates are stored as given, with no range check, so negative or non-finite values are
     * kept.
     */
    private float baseX;
    private float baseY;

    /**
     * Gets/sets the base X-coordinate.
     */
    public final float getBaseX()
    {
        return this.baseX;
    }

    public final void setBaseX(float value)
    {
        this.baseX = value;
    }

    /**
     * Gets/sets the base Y-coordinate.
     */
    public final float getBaseY()
    {
        return this.baseY;
    }

    public final void setBaseY(float value)
    {
        this.baseY = value;
    }

    private float spacing;

    /**
     * Gets/sets the spacing between elements.
     */
    public final float getSpacing()
    {
        return this.spacing;
    }

    public final void setSpacing(float value)
    {
        this.spacing = value;
    }

    private boolean visible;

    /**
     * Gets/sets a value indicating whether this instance is visible.
     */
    public final boolean isVisible()
    {
        return this.visible;
    }

    public final void setVisible(boolean value)
    {
        this.visible = value;
    }

    /**
     * Row and column counts are not checked against each other or against zero, so negative counts
     * are stored unchanged.
     */
    private int rowCount;

    /**
     * Gets/sets the row count.
     */
    public final int getRowCount()
    {
        return this.rowCount;
    }

    public final void setRowCount(int value)
    {
        this.rowCount = value;
    }

    private int columnCount;

    /**
     * Gets/sets the column count.
     */
    public final int getColumnCount()
    {
        return this.columnCount;
    }

    public final void setColumnCount(int value)
    {
        this.columnCount = value;
    }

    /**
     * The flags are kept as a raw int. No bit in them is interpreted in this class.
     */
    private int flags;

    /**
     * Gets/sets the alignment or layout flags.
     */
    public final int getFlags()
    {
        return this.flags;
    }

    public final void setFlags(int value)
    {
        this.flags = value;
    }

    private float lineWidth;

    /**
     * Sets the width of the line.
     */
    public final void setLineWidth(float value)
    {
        this.lineWidth = value;
    }

    private float lineHeight;

    /**
     * Gets/sets the height of the line.
     */
    public final float getLineHeight()
    {
        return this.lineHeight;
    }

    public final void setLineHeight(float value)
    {
        this.lineHeight = value;
    }

    /**
     * This point is allocated once and never reassigned. The method below writes into this
     * instance and does not keep the caller's object.
     */
    private PointF2 pointStart = new PointF2();
    /**
     * Sets the line start point by copying the given value into it.
     */
    public final void copyStartPointsTo(PointF2 value)
    {
        value.copyTo(this.pointStart);
    }

    /**
     * Like pointStart, this point is allocated once and the caller's object is never stored.
     */
    private PointF2 pointEnd = new PointF2();
    /**
     * Sets the line end point by copying the given value into it.
     */
    public final void copyEndPointsTo(PointF2 value)
    {
        value.copyTo(this.pointEnd);
    }
}
