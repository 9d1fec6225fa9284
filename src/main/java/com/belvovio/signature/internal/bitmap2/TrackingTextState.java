/*
 * Wraps a TextState the way the graphics tracker wraps graphics state: setters forward to the
 * wrapped state and then call notifyListeners with a fixed name, getters forward, and
 * onStateChanged re-reads the base's state into inner. The level constructor wraps a new
 * TextState2. setColorSpace always throws NotSupportedException3. deepClone clones inner and wraps
 * the copy.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.TextState;

public final class TrackingTextState extends StateDecorator implements TextState
{
    private TextState inner;

    public TrackingTextState(int level)
    {
        this(new TextState2(level));
    }

    public TrackingTextState(TextState state)
    {
        super(state);
        this.inner = state;
    }

    @Override
    public double getLineWidth()
    {
        return inner.getLineWidth();
    }

    @Override
    public void setLineWidth(double value)
    {
        inner.setLineWidth(value);
        // The name sent differs from the method name (setLineWidth reports CharacterSpacing), so
        // listeners must key on these strings.
        this.notifyListeners("CharacterSpacing");
    }

    @Override
    public double getMiterLimit()
    {
        return inner.getMiterLimit();
    }

    @Override
    public void setMiterLimit(double value)
    {
        inner.setMiterLimit(value);
        this.notifyListeners("HorizontalScaling");
    }

    @Override
    public double getFlatness()
    {
        return inner.getFlatness();
    }

    @Override
    public void setFlatness(double value)
    {
        inner.setFlatness(value);
        this.notifyListeners("FontSize");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary getDashPattern()
    {
        return inner.getDashPattern();
    }

    @Override
    public void setDashPattern(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary value)
    {
        inner.setDashPattern(value);
        this.notifyListeners("Font");
    }

    @Override
    public double getAlpha()
    {
        return inner.getAlpha();
    }

    @Override
    public void setAlpha(double value)
    {
        inner.setAlpha(value);
        this.notifyListeners("TextLeading");
    }

    @Override
    public int getRenderingIntent()
    {
        return inner.getRenderingIntent();
    }

    @Override
    public void setRenderingIntent(int value)
    {
        inner.setRenderingIntent(value);
        this.notifyListeners("RenderingMode");
    }

    @Override
    public double getStrokeAlpha()
    {
        return inner.getStrokeAlpha();
    }

    @Override
    public void setStrokeAlpha(double value)
    {
        inner.setStrokeAlpha(value);
        this.notifyListeners("TextRise");
    }

    @Override
    public double getFillAlpha()
    {
        return inner.getFillAlpha();
    }

    @Override
    public void setFillAlpha(double value)
    {
        inner.setFillAlpha(value);
        this.notifyListeners("WordSpacing");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 getFillColorSpace()
    {
        // With a TextState2 inside, this returns its stored matrix, so changes made through the
        // result reach the state without any notification.
        return inner.getFillColorSpace();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 getStrokeColorSpace()
    {
        return inner.getStrokeColorSpace();
    }

    @Override
    public Object getSoftMask()
    {
        return inner.getSoftMask();
    }

    @Override
    public void setSoftMask(Object value)
    {
        inner.setSoftMask(value);
        this.notifyListeners("ExternalFont");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 setColorSpace(com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 value)
    {
        // Always throws, so the combined matrix cannot be obtained through this wrapper.
        throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3();
    }

    @Override
    public Object deepClone()
    {
        // Clones inner rather than getState(); the two agree once onStateChanged has run.
        TextState gState = (TextState)inner.deepClone();
        return new TrackingTextState(gState);
    }

    @Override
    void onStateChanged()
    {
        // The cast throws ClassCastException if the base holds something that is not a TextState.
        this.inner = (TextState)this.getState();
    }
}
