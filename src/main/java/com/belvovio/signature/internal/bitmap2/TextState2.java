/*
 * Holds one level of text-related state as a LinkedLayoutNode: several numbers, a FontDictionary,
 * an opaque soft-mask object and two matrices. The matrices are created on first read through
 * PresenterFactory from the values (1, 0, 0, 1, 0, 0). Each getter and setter pair reads and
 * writes one field whose name differs from the accessor name; for example, getMiterLimit uses
 * segmentTranslation. deepClone copies the values and inverts both matrices. setColorSpace builds
 * a new matrix from flatness, miter limit and stroke alpha and multiplies it by the fill matrix
 * and the argument.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;

class TextState2 extends LinkedLayoutNode implements TextState
{
    private com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 textControlPoints;
    private com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 textLineMatrix;
    private com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary dashPattern;
    private double straightPathFlatness;
    /**
     * Read through getMiterLimit, this starts at 100.0, while every other number starts at 0.
     */
    private double segmentTranslation = 100.0;
    private double strokeTranslation;
    private int renderingMode;
    private double strokeAlpha;
    private double textRise;
    private double wordSpacing;
    private Object controlPointColorSpace;

    public TextState2(int level)
    {
        super(level);
    }

    @Override
    public Object deepClone()
    {
        TextState2 result = new TextState2(this.getLevel());
        // The dash pattern and the soft mask are shared by reference, not copied.
        result.dashPattern = this.getDashPattern();
        result.straightPathFlatness = this.getFlatness();
        result.segmentTranslation = this.getMiterLimit();
        result.renderingMode = this.getRenderingIntent();
        result.strokeTranslation = this.getLineWidth();
        result.strokeAlpha = this.getAlpha();
        result.textRise = this.getStrokeAlpha();
        result.wordSpacing = this.getFillAlpha();
        // Calling the getters creates any missing matrix before inverted() runs on it.
        result.textControlPoints = this.getFillColorSpace().inverted();
        result.textLineMatrix = this.getStrokeColorSpace().inverted();
        result.controlPointColorSpace = this.getSoftMask();
        return result;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public double getLineWidth()
    {
        return this.strokeTranslation;
    }

    @Override
    public void setLineWidth(double value)
    {
        this.strokeTranslation = value;
    }

    @Override
    public double getMiterLimit()
    {
        return this.segmentTranslation;
    }

    @Override
    public void setMiterLimit(double value)
    {
        this.segmentTranslation = value;
    }

    @Override
    public double getFlatness()
    {
        return this.straightPathFlatness;
    }

    @Override
    public void setFlatness(double value)
    {
        this.straightPathFlatness = value;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary getDashPattern()
    {
        return this.dashPattern;
    }

    @Override
    public void setDashPattern(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary value)
    {
        this.dashPattern = value;
    }

    @Override
    public double getAlpha()
    {
        return this.strokeAlpha;
    }

    @Override
    public void setAlpha(double value)
    {
        this.strokeAlpha = value;
    }

    @Override
    public int getRenderingIntent()
    {
        return this.renderingMode;
    }

    @Override
    public void setRenderingIntent(int value)
    {
        this.renderingMode = value;
    }

    @Override
    public double getStrokeAlpha()
    {
        return this.textRise;
    }

    @Override
    public void setStrokeAlpha(double value)
    {
        this.textRise = value;
    }

    @Override
    public double getFillAlpha()
    {
        return this.wordSpacing;
    }

    @Override
    public void setFillAlpha(double value)
    {
        this.wordSpacing = value;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 getFillColorSpace()
    {
        if (this.textControlPoints == null)
        {
            // Built once on first read, then reused; the class has no setter for this matrix.
            this.textControlPoints = PresenterFactory.createLayoutFromRect(1f, 0f, 0f, 1f, 0f, 0f, getLevel());
        }

        return this.textControlPoints;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 getStrokeColorSpace()
    {
        if (this.textLineMatrix == null)
        {
            this.textLineMatrix = PresenterFactory.createLayoutFromRect(1f, 0f, 0f, 1f, 0f, 0f, getLevel());
        }

        return this.textLineMatrix;
    }

    @Override
    public Object getSoftMask()
    {
        return this.controlPointColorSpace;
    }

    @Override
    public void setSoftMask(Object value)
    {
        this.controlPointColorSpace = value;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 setColorSpace(com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 value)
    {
        // The new matrix takes flatness × miterLimit as its first value, flatness as its fourth
        // and getStrokeAlpha (the textRise field) as its sixth, with 0 elsewhere. For example,
        // flatness 12, miter limit 100 and stroke alpha 3 give (1200, 0, 0, 12, 0, 3). The doubles
        // are narrowed to float.
        com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 layout = PresenterFactory.createLayoutFromRect((float)(this.getFlatness() * this.getMiterLimit()), 0f, 0f, (float)this.getFlatness(), 0f, (float)this.getStrokeAlpha(), getLevel());
        // multiply is applied to the newly built layout, first with the fill matrix and then with
        // value. The order matters because matrix products do not commute.
        layout.multiply(this.getFillColorSpace());
        layout.multiply(value);
        return layout;
    }
}
