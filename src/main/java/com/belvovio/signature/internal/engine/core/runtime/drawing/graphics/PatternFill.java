/*
 * Holds the settings of a pattern fill (scale, spacing, raw image bytes, an origin of type Color2,
 * a tiling flag, row and column counts, cell sizes and a PointPath pattern) behind plain
 * accessors, and produces copies through copy, which delegates to duplicate. duplicate starts from
 * the Spacing base copy made by copyTo and then transfers the fields this class declares itself.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;

public class PatternFill extends Spacing
{
    private float scale = 1;
    public float getScale()
    {
        return this.scale;
    }
    public void setScale(float value)
    {
        this.scale = value;
    }

    private float angle = 0;
    public float getAngle()
    {
        return this.angle;
    }


    private float spacing;
    public float getSpacing()
    {
        return this.spacing;
    }
    public void setSpacing(float value)
    {
        this.spacing = value;
    }

    private byte[] imageData;
    public byte[] getImageData()
    {
        return this.imageData;
    }
    public void setImageData(byte[] value)
    {
        this.imageData = value;
    }

    private Color2 origin;
    public Color2 getOrigin()
    {
        return this.origin;
    }
    public void setOrigin(Color2 value)
    {
        this.origin = value;
    }

    private boolean tiled = true;

    public boolean getTiled()
    {
        return this.tiled;
    }

    public void setTiled(boolean value)
    {
        this.tiled = value;
    }

	private int columnCount;

    private int rowCount;
    public final int getRowCount()
    {
        return rowCount;
    }
    public final void setRowCount(int value)
    {
        rowCount = value;
    }
    private PointPath pattern;
    public final PointPath getPattern()
    {
        return pattern;
    }
    public final void setPattern(PointPath value)
    {
        pattern = value;
    }

    private int cellWidth;
    public final void setCellWidth(int value)
    {
        cellWidth = value;
    }
    private int cellHeight;
    public final int getCellHeight()
    {
        return cellHeight;
    }
    public final void setCellHeight(int value)
    {
        cellHeight = value;
    }

    public Object copy()
    {
        return duplicate();
    }

    public Object duplicate()
    {
        // Base-class state is transferred first by copyTo, so the assignments that follow only
        // have to cover this class's own fields.
        PatternFill clone = new PatternFill();
        super.copyTo(clone);
        clone.scale = this.scale;
        clone.spacing = this.spacing;

        // The image bytes go into a newly allocated array of the same length, so later edits to
        // one object's buffer do not reach the other. A null buffer leaves the clone's field null.
        if (imageData != null)
        {
            clone.imageData = new byte[this.imageData.length];
            SystemArray.copyRaw(this.imageData, 0, clone.imageData, 0, this.imageData.length);
        }

        // The origin is shared by reference rather than copied, so a change made through getOrigin
        // on either object is seen by both.
        if (this.origin != null)
        {
            clone.origin = this.origin;
        }

        clone.tiled = this.tiled;
        clone.columnCount = this.columnCount;
        clone.rowCount = rowCount;

        // The clone's pattern is whatever getOwner returns for this pattern, cast to PointPath.
        // With no pattern, the clone's stays null.
        if (pattern != null)
        {
            clone.pattern = (PointPath) pattern.getOwner();
        }

        clone.cellWidth = this.cellWidth;
        clone.cellHeight = this.cellHeight;

        return clone;
    }

}
