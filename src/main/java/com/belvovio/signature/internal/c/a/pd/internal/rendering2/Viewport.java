/*
 * Group element sized in points that, once inserted under a page, pushes its size converted to
 * pixels onto that page; its column, row, spacing, padding and scale values are stored as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;

public class Viewport extends Group2
{
    private double widthPoints;
    private double heightPoints;
    private int columns;
    private int rows;
    private int spacing;
    private int padding;
    private double scale;

    public final double getWidthPoints()
    {
        return this.widthPoints;
    }

    public final void setWidthPoints(double value)
    {
        this.widthPoints = value;
    }

    public final double getHeightPoints()
    {
        return this.heightPoints;
    }

    public final void setHeightPoints(double value)
    {
        this.heightPoints = value;
    }

    public final int getColumns()
    {
        return this.columns;
    }

    public final void setColumns(int value)
    {
        this.columns = value;
    }

    public final int getRows()
    {
        return this.rows;
    }

    public final void setRows(int value)
    {
        this.rows = value;
    }

    public final int getSpacing()
    {
        return this.spacing;
    }

    public final void setSpacing(int value)
    {
        this.spacing = value;
    }

    public final int getPadding()
    {
        return this.padding;
    }

    public final void setPadding(int value)
    {
        this.padding = value;
    }

    public final double getScale()
    {
        return this.scale;
    }

    public final void setScale(double value)
    {
        this.scale = value;
    }

    public Viewport()
    {
        // Every new Viewport starts with the inherited Element2 flag set to true.
        this.setFlag(true);
    }

    @Override
    public void onInsert()
    {
        // Runs from Group2.addChild or prependChild after the parent is set, so findPage can walk
        // upward; a zero or negative width or height skips the update, and sizes set after
        // insertion are never pushed.
        if (this.widthPoints > 0.0 && this.heightPoints > 0.0)
        {
            final Page2 page = findPage(this);
            // Happens when no ancestor is a Page2, for instance when the enclosing group is not
            // yet attached to a page; this code does not retry afterwards.
            if (page == null)
            {
                return;
            }

            // Overwrites the page's width and height unconditionally, so with several sized
            // viewports on one page the last one inserted wins.
            page.setWidth(PaintFactory.pointsToPixels(this.widthPoints));
            page.setHeight(PaintFactory.pointsToPixels(this.heightPoints));
        }
    }
}
