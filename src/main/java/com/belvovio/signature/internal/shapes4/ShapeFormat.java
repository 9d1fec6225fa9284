/*
 * Holds line, offset, margin, rotation and shadow values for a shape through plain accessors.
 * Visibility is derived from the fore color and opacity, and fill options are created lazily. The
 * ShapeProperties4 passed to the constructor is kept but not read here.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class ShapeFormat
{
    private boolean visible = false;
    /**
     * Line style starts at 6 and colors start as black on white.
     */
    private int lineStyle = 6;
    private Color foreColor = Color.getBlack();
    private Color backColor = Color.getWhite();

    /**
     * No method here assigns opacity, so it keeps its initial 0.
     */
    private int opacity = 0;
    /**
     * Thickness, offsets and width start at the Java default of zero.
     */
    private float thickness;
    private int xOffset;
    private int yOffset;
    private int width;
    private int rotation = 0;

    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private int shadowOffset = 0;
    private FillOptions extension = null;

    /**
     * Z-order starts at 1, not 0.
     */
    private int zOrder = 1;
    /**
     * Package-visible flag, false by default.
     */
    boolean enabled = false;
    private ShapeProperties4 settings;

    ShapeFormat(ShapeProperties4 ld)
    {
        settings = ld;
    }

    public boolean isVisible()
    {
        // Because opacity stays 0, an absent or empty fore color makes the shape report visible
        // whatever the visible flag holds.
        if (SystemColors2.isNullOrEmpty(foreColor) && getOpacity() == 0)
        {
            return true;
        }
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public Color getForeColor()
    {
        return foreColor;
    }

    public void setForeColor(Color foreColor)
    {
        this.foreColor = foreColor;
    }

    public int getLineStyle()
    {
        return this.lineStyle;
    }

    public void setLineStyle(int lineStyle)
    {
        this.lineStyle = lineStyle;
    }

    public int getOpacity()
    {
        return opacity;
    }

    public int getXOffset()
    {
        return xOffset;
    }

    public void setXOffset(int xOffset)
    {
        this.xOffset = xOffset;
    }

    public int getYOffset()
    {
        return yOffset;
    }

    public void setYOffset(int yOffset)
    {
        this.yOffset = yOffset;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public float getThickness()
    {
        return thickness;
    }

    public void setThickness(float thickness)
    {
        this.thickness = thickness;
    }

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public int getMarginLeft()
    {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop()
    {
        return marginTop;
    }

    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    public int getMarginRight()
    {
        return marginRight;
    }

    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    public int getMarginBottom()
    {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public int getShadowOffset()
    {
        return shadowOffset;
    }

    public void setShadowOffset(int shadowOffset)
    {
        this.shadowOffset = shadowOffset;
    }

    FillOptions getExtension()
    {
        if (extension == null)
        {
            // Created on first access, so callers always get a non-null FillOptions and later
            // calls return the same instance.
            extension = new FillOptions();
        }
        return extension;
    }

    int getZOrder()
    {
        return zOrder;
    }

    void setZOrder(int value)
    {
        zOrder = value;
    }
}
