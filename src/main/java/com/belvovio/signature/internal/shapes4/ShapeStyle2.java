/*
 * Holds line-style values for a host shape as plain fields with getters and setters, each setter
 * storing its value without checks. Defaults are a black fore colour, a white back colour, dash
 * length 6 and zero for the other numbers, with strokeWeight taking the float default 0. isHidden
 * is the only accessor that derives its result rather than returning a field.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class ShapeStyle2
{
    private DrawableShape host;
    private boolean hidden = false;
    private int width = 0;
    private int dashLength = 6;
    private Color foreColor = Color.getBlack();
    private Color backColor = Color.getWhite();
    /**
     * No setter exists for style, so it stays 0 and the colour test in isHidden always applies.
     */
    private int style = 0;
    private float strokeWeight;
    private int arrowLength = 0;
    private int arrowWidth = 0;
    private int spacing = 0;
    private int margin = 0;
    private int offset = 0;
    private int padding = 0;

    ShapeStyle2(DrawableShape host)
    {
        this.host = host;
    }

    public boolean isHidden()
    {
        // An empty or null fore colour hides the style regardless of the stored flag; otherwise
        // the flag decides.
        if (SystemColors2.isNullOrEmpty(foreColor) && getStyle() == 0)
        {
            return true;
        }

        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public Color getForeColor()
    {
        return foreColor;
    }

    public void setForeColor(Color foreColor)
    {
        this.foreColor = foreColor;
    }

    public int getDashLength()
    {
        return dashLength;
    }

    public void setDashLength(int dashLength)
    {
        this.dashLength = dashLength;
    }

    public int getStyle()
    {
        return style;
    }

    public float getStrokeWeight()
    {
        return strokeWeight;
    }

    public void setStrokeWeight(float strokeWeight)
    {
        this.strokeWeight = strokeWeight;
    }

    public int getArrowLength()
    {
        return arrowLength;
    }

    public void setArrowLength(int arrowLength)
    {
        this.arrowLength = arrowLength;
    }

    public int getArrowWidth()
    {
        return arrowWidth;
    }

    public void setArrowWidth(int arrowWidth)
    {
        this.arrowWidth = arrowWidth;
    }

    public int getSpacing()
    {
        return spacing;
    }

    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    public int getMargin()
    {
        return margin;
    }

    public void setMargin(int margin)
    {
        this.margin = margin;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }
}
