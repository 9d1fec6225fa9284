package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.RectangleF2;

/**
 * Document caret position
 */
public final class DocumentState extends AbstractShape
{
    private int pageNumber;

    /**
     * Gets the current page number
     */
    public final int getPageNumber()
    {
        return this.pageNumber;
    }

    public final void setPageNumber(int value)
    {
        this.pageNumber = value;
    }

    private int pageSize;

    /**
     * Gets the page size
     */
    public final int getPageSize()
    {
        return this.pageSize;
    }

    public final void setPageSize(int value)
    {
        this.pageSize = value;
    }

    /**
     * The grid is null until it is set, and the setter keeps the caller's object.
     */
    private GroupContainer grid;

    /**
     * Gets the grid configuration
     */
    public final GroupContainer getGrid()
    {
        return this.grid;
    }

    public final void setGrid(GroupContainer value)
    {
        this.grid = value;
    }

    /**
     * The cursor is allocated once and never reassigned. getCursor hands out this live instance,
     * and copyCursorTo writes into it, so a reference obtained earlier sees later copies.
     */
    private RectangleF2 cursor = new RectangleF2();
    /**
     * Gets the cursor position rectangle
     */
    public final RectangleF2 getCursor()
    {
        return this.cursor;
    }

    /**
     * Sets the cursor rectangle by copying the given value into it.
     */
    public final void copyCursorTo(RectangleF2 value)
    {
        value.copyTo(this.cursor);
    }

    /**
     * Margins are plain ints with no check against pageSize or against each other. Only the bottom
     * and right margins have getters.
     */
    private int topMargin;

    public final void setTopMargin(int value)
    {
        this.topMargin = value;
    }

    private int leftMargin;

    public final void setLeftMargin(int value)
    {
        this.leftMargin = value;
    }

    private int bottomMargin;

    /**
     * Gets the bottom margin
     */
    public final int getBottomMargin()
    {
        return this.bottomMargin;
    }

    public final void setBottomMargin(int value)
    {
        this.bottomMargin = value;
    }

    private int rightMargin;

    /**
     * Gets the right margin
     */
    public final int getRightMargin()
    {
        return this.rightMargin;
    }

    public final void setRightMargin(int value)
    {
        this.rightMargin = value;
    }
}
