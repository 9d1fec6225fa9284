/*
 * Wraps a GraphicsState2 so that each setter except setFillBrush forwards to the wrapped state and
 * then calls notifyListeners with a fixed name string. Getters, getLayout and reset only forward.
 * The level constructor wraps a new GraphicsState at that level. The inner field mirrors the state
 * held by the StateDecorator base, and onStateChanged re-reads it from getState so forwarding
 * follows the base. deepClone deep-clones that state and wraps the copy in a new tracker.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState2;

public final class TrackingGraphicsState extends StateDecorator implements GraphicsState2
{
    /**
     * Typed as GraphicsState2 so forwarding needs no casts; it must match getState(), which
     * onStateChanged restores.
     */
    private GraphicsState2 inner;

    public TrackingGraphicsState(int level)
    {
        this(new GraphicsState(level));
    }

    public TrackingGraphicsState(GraphicsState2 state)
    {
        super(state);
        this.inner = state;
    }

    @Override
    public final boolean isVisible()
    {
        return inner.isVisible();
    }

    @Override
    public final void setVisible(boolean value)
    {
        inner.setVisible(value);
        // The notification is sent after the inner update, so a listener that reads the state sees
        // the new value.
        this.notifyListeners("InsideXForm");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 getLayout()
    {
        return inner.getLayout();
    }

    @Override
    public int getMode()
    {
        return inner.getMode();
    }

    @Override
    public void setMode(int value)
    {
        inner.setMode(value);
        // Listeners receive this string, not the setter name: setMode reports RenderingIntent, and
        // the other setters follow their own fixed strings.
        this.notifyListeners("RenderingIntent");
    }

    @Override
    public int getCount()
    {
        return inner.getCount();
    }

    @Override
    public void setCount(int value)
    {
        inner.setCount(value);
        this.notifyListeners("BlendMode");
    }

    @Override
    public double getScale()
    {
        return inner.getScale();
    }

    @Override
    public void setScale(double value)
    {
        inner.setScale(value);
        this.notifyListeners("Flatness");
    }

    @Override
    public int getIndex()
    {
        return inner.getIndex();
    }

    @Override
    public void setIndex(int value)
    {
        inner.setIndex(value);
        this.notifyListeners("LineCap");
    }

    @Override
    public int getDepth()
    {
        return inner.getDepth();
    }

    @Override
    public void setDepth(int value)
    {
        inner.setDepth(value);
        this.notifyListeners("LineJoin");
    }

    @Override
    public float[] getDashes()
    {
        return inner.getDashes();
    }

    @Override
    public void setDashes(float[] value)
    {
        inner.setDashes(value);
        this.notifyListeners("LineDashPattern");
    }

    @Override
    public float getLineWidth()
    {
        return inner.getLineWidth();
    }

    @Override
    public void setLineWidth(float value)
    {
        inner.setLineWidth(value);
        // Listeners must compare against this exact string.
        this.notifyListeners("MitterLimit");
    }

    @Override
    public float getOffsetX()
    {
        return inner.getOffsetX();
    }

    @Override
    public void setOffsetX(float value)
    {
        inner.setOffsetX(value);
        this.notifyListeners("LineWidth");
    }

    @Override
    public float getOffsetY()
    {
        return inner.getOffsetY();
    }

    @Override
    public void setOffsetY(float value)
    {
        inner.setOffsetY(value);
        this.notifyListeners("StrokingAlpha");
    }

    @Override
    public float getAngle()
    {
        return inner.getAngle();
    }

    @Override
    public void setAngle(float value)
    {
        inner.setAngle(value);
        this.notifyListeners("NonStrokingAlpha");
    }

    @Override
    public final float getRadius()
    {
        return inner.getRadius();
    }

    @Override
    public final void setRadius(float value)
    {
        inner.setRadius(value);
        this.notifyListeners("GroupStrokingAlpha");
    }

    @Override
    public final float getAlpha()
    {
        return inner.getAlpha();
    }

    @Override
    public final void setAlpha(float value)
    {
        inner.setAlpha(value);
        this.notifyListeners("GroupNonStrokingAlpha");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState getFillBrush()
    {
        return inner.getFillBrush();
    }

    @Override
    public final void setFillBrush(com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState value)
    {
        // This setter sends no notification, so listeners are not told of fill brush changes.
        inner.setFillBrush(value);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2 getCanvas()
    {
        return inner.getCanvas();
    }

    @Override
    public void setCanvas(com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2 value)
    {
        inner.setCanvas(value);
        this.notifyListeners("TextClippingPath");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue getStroke()
    {
        return inner.getStroke();
    }

    @Override
    public void setStroke(com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue value)
    {
        inner.setStroke(value);
        this.notifyListeners("StrokingColor");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue getClip()
    {
        return inner.getClip();
    }

    @Override
    public void setClip(com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue value)
    {
        inner.setClip(value);
        this.notifyListeners("NonstrokingColor");
    }

    @Override
    public com.belvovio.signature.internal.colorspace.ColorConverter getTransform()
    {
        return inner.getTransform();
    }

    @Override
    public void setTransform(com.belvovio.signature.internal.colorspace.ColorConverter value)
    {
        inner.setTransform(value);
        this.notifyListeners("StrokingColorSpace");
    }

    @Override
    public com.belvovio.signature.internal.colorspace.ColorConverter getMatrix()
    {
        return inner.getMatrix();
    }

    @Override
    public void setMatrix(com.belvovio.signature.internal.colorspace.ColorConverter value)
    {
        inner.setMatrix(value);
        this.notifyListeners("NonstrokingColorSpace");
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef getFont()
    {
        return inner.getFont();
    }

    @Override
    public void setFont(com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef value)
    {
        inner.setFont(value);
        this.notifyListeners("SMask");
    }

    @Override
    public void reset()
    {
        // Forwards without notifying, so any disposal done by the wrapped state produces no event.
        inner.reset();
    }

    @Override
    public Object deepClone()
    {
        // Uses getState() rather than inner; the two refer to the same object once onStateChanged
        // has run.
        GraphicsState2 gState = (GraphicsState2)this.getState().deepClone();
        return new TrackingGraphicsState(gState);
    }

    @Override
    void onStateChanged()
    {
        // The cast throws ClassCastException if the base holds something that is not a
        // GraphicsState2.
        this.inner = (GraphicsState2)this.getState();
    }
}
