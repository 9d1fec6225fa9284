/*
 * Mutable record of the graphics parameters that ContentOperators tracks alongside the content
 * stream it writes. Defaults are a new Matrix2, DeviceGray for both sides, black colors, opacity
 * 1, line width 1, miter limit 10, and zero or null for the rest. copy clones all fields through
 * Object.clone and then gives the clone its own matrix, so saved states can be restored
 * independently of later changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.font3.PdfFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class GraphicsState implements Cloneable
{
    /**
     * Changed in place through multiply by ContentOperators, which is why copy duplicates it.
     */
    private Matrix2 ctm = new Matrix2();
    /**
     * Starts in DeviceGray, so the first RGB color set on either side is always written.
     */
    private ColorSpace2 strokeSpace = ColorSpace2.getDeviceGray();
    private ColorSpace2 fillSpace = ColorSpace2.getDeviceGray();
    private DrColor strokeColor = DrColor.BLACK;
    private DrColor fillColor = DrColor.BLACK;
    private float strokeAlpha = 1.0f;
    private float fillAlpha = 1.0f;
    private float leading;
    /**
     * Starts null with size 0, so the first Tf with a real font is always written.
     */
    private PdfFont font;
    private float fontSize;
    private int renderMode;
    private float charSpacing;
    private float lineWidth = 1;
    private int lineCap;
    private int lineJoin;
    private float miterLimit = 10;

    /**
     * Colors, color spaces and the font can stay shared because the setters replace them rather
     * than modify them.
     */
    public GraphicsState copy()
    {
        GraphicsState copy = (GraphicsState) cloneState();
        copy.ctm = this.ctm.copy();
        return copy;
    }

    public Matrix2 getCtm()
    {
        return ctm;
    }

    /**
     * Stores the given matrix itself, so later changes to it by the caller show up here.
     */
    public void setCtm(Matrix2 ctm)
    {
        this.ctm = ctm;
    }

    public ColorSpace2 getStrokeSpace()
    {
        return strokeSpace;
    }

    public void setStrokeSpace(ColorSpace2 strokeSpace)
    {
        this.strokeSpace = strokeSpace;
    }

    public ColorSpace2 getFillSpace()
    {
        return fillSpace;
    }

    public void setFillSpace(ColorSpace2 fillSpace)
    {
        this.fillSpace = fillSpace;
    }

    public DrColor getStrokeColor()
    {
        return strokeColor;
    }

    public void setStrokeColor(DrColor strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public float getStrokeAlphaValue()
    {
        return strokeAlpha;
    }

    public void setStrokeAlphaValue(float strokeAlphaValue)
    {
        this.strokeAlpha = strokeAlphaValue;
    }

    /**
     * @return The fill alpha-transparency value for operations.
     */
    public float getFillAlphaValue()
    {
        return fillAlpha;
    }

    /**
     * @param fillAlphaValue The fill alpha-transparency value.
     */
    public void setFillAlphaValue(float fillAlphaValue)
    {
        fillAlpha = fillAlphaValue;
    }

    public DrColor getFillColor()
    {
        return fillColor;

    }

    public void setFillColor(DrColor fillColor)
    {
        this.fillColor = fillColor;
    }

    public float getLeading()
    {
        return leading;
    }

    public void setLeading(float leading)
    {
        this.leading = leading;
    }

    public PdfFont getFont()
    {
        return font;
    }

    public void setFont(PdfFont font)
    {
        this.font = font;
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getRenderMode()
    {
        return renderMode;
    }

    public void setRenderMode(int renderMode)
    {
        this.renderMode = renderMode;
    }

    public float getCharSpacing()
    {
        return charSpacing;
    }

    public void setCharSpacing(float charSpacing)
    {
        this.charSpacing = charSpacing;
    }

    public float getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public int getLineCap()
    {
        return lineCap;
    }

    public void setLineCap(int lineCap)
    {
        this.lineCap = lineCap;
    }

    public int getLineJoin()
    {
        return lineJoin;
    }

    public void setLineJoin(int lineJoin)
    {
        this.lineJoin = lineJoin;
    }

    public float getMiterLimit()
    {
        return miterLimit;
    }

    public void setMiterLimit(float miterLimit)
    {
        this.miterLimit = miterLimit;
    }

    /**
     * Object.clone copies field values only, so the clone shares every object reference, including
     * colors, color spaces and font, until copy replaces the matrix.
     */
    protected Object cloneState()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // Should never be thrown;
            throw new IllegalStateException(ex);
        }
    }
}
