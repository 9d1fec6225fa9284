/*
 * Describes a pen by line width, dash style, an optional dash array and a BrushRecord, with equals
 * and hashCode over those four. DEFAULT is a shared pen five units wide that uses
 * BrushRecord.DEFAULT. A fill-style record can be set but takes no part in equality or hashing.
 */
package com.belvovio.signature.internal.drawing2;

public final class PenStyle
{
    @SuppressWarnings("javadoc")
    int lineWidth;
    @SuppressWarnings("javadoc")
    int dashStyle;
    @SuppressWarnings("javadoc")
    int[] dashes;
    @SuppressWarnings("javadoc")
    BrushRecord brush;
    @SuppressWarnings("javadoc")
    private BrushRecord fillStyle;
    
    /**
     * Built by the implicit constructor and filled in by the static block, so its dashStyle is 0
     * and its dashes are null.
     */
    @SuppressWarnings("deprecation")
    public static final PenStyle DEFAULT = new PenStyle();
    static {
        DEFAULT.brush     = BrushRecord.DEFAULT;
        DEFAULT.lineWidth = 5;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof PenStyle))
            return false;

        PenStyle other = (PenStyle)obj;

        if(lineWidth != other.lineWidth)
            return false;

        if(dashStyle != other.dashStyle)
            return false;

        // Dash arrays match when they are the same array, or when both are non-null with the same
        // length and elements.
        if(dashes != other.dashes)
        {
            if(dashes == null || other.dashes == null || dashes.length != other.dashes.length)
                return false;
            for(int i = 0; i < dashes.length; i++)
            {
                if(dashes[i] != other.dashes[i])
                    return false;
            }
        }

        // This check comes last, so the brush comparison is returned directly; two null brushes
        // count as equal.
        if(brush != other.brush)
        {
            if(brush == null || other.brush == null)
                return false;
            return brush.equals(other.brush);
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Example: width 5, dash style 0 and no dashes or brush give 55.
        int result = lineWidth * 11 + dashStyle * 17;
        if(dashes != null)
        {
            for(int i = 0; i < dashes.length; i++)
            {
                result = result * 31 + dashes[i];
            }
        }
        if(brush != null)
        {
            result = result * 47 + brush.hashCode();
        }

        return result;
    }

    public void setLineWidth(int lineWidth)
    {
        this.lineWidth = lineWidth;
    }
    public int getLineWidth()
    {
        return lineWidth;
    }
    public void setDashStyle(int dashStyle)
    {
        this.dashStyle = dashStyle;
    }
    public int getDashStyle()
    {
        return dashStyle;
    }
    public void setDashes(int[] data)
    {
        // Keeps the caller's array, so later changes to it change this pen's equality and hash.
        this.dashes = data;
    }
    public int[] getDashes()
    {
        return dashes;
    }
    public void setFillStyle(BrushRecord fillStyle)
    {
        this.fillStyle = fillStyle;
    }
    public BrushRecord getBrush()
    {
        return brush;
    }

}
