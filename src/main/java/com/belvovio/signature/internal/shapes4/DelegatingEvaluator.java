/*
 * Wraps another DrawingSurface and forwards each call to it. Before the bounds query and the four
 * text-creation calls, it first pushes mode values read from a DrawingState onto the wrapped
 * surface. The mode and brush setters, visibility, measuring and disposal pass straight through
 * unchanged.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.StringFormat2;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.ArcTransform;

class DelegatingEvaluator implements DrawingSurface
{
    /**
     * Modes are read from this state on every call and not cached, so a change to the state shows
     * up on the next text or bounds call.
     */
    private DrawingState state;
    private DrawingSurface delegate;

    public DelegatingEvaluator(DrawingState coord, DrawingSurface surface)
    {
        state = coord;
        delegate = surface;
    }

    @Override
    public void setMode(int mode)
    {
        delegate.setMode(mode);
    }

    @Override
    public void setBrush(ArcTransform brush)
    {
        delegate.setBrush(brush);
    }


    @Override
    public RectangleF2 getBounds(ClipRegion fixture)
    {
        // Both modes are pushed in this order, render mode first, so the text mode is the last one
        // set before the wrapped surface computes the bounds.
        delegate.setMode(state.getRenderMode());
        delegate.setMode(state.getTextMode());
        return delegate.getBounds(fixture);
    }

    @Override
    public boolean isVisible(ClipRegion fixture)
    {
        return delegate.isVisible(fixture);
    }

    @Override
    public float measure(Font2 font)
    {
        return delegate.measure(font);
    }

    @Override
    public void dispose() throws Exception
    {
        delegate.dispose();
    }

    @Override
    public SizeF3 createText(String text, Font2 font)
    {
        // Each text call sets only the text mode, never the render mode, before delegating.
        delegate.setMode(state.getTextMode());
        return delegate.createText(text, font);
    }


    @Override
    public SizeF3 createTextAt(String text, Font2 font, PointF2 p, StringFormat2 sf)
    {
        delegate.setMode(state.getTextMode());
        return delegate.createTextAt(text, font, p, sf);
    }


    @Override
    public SizeF3 createTextWithIndex(String t, Font2 font, int visible, StringFormat2 sf)
    {
        delegate.setMode(state.getTextMode());
        return delegate.createTextWithIndex(t, font, visible, sf);
    }


    @Override
    public SizeF3 createTextFromRun(String text, Font2 font, SizeF3 len, StringFormat2 sf)
    {
        delegate.setMode(state.getTextMode());
        return delegate.createTextFromRun(text, font, len, sf);
    }
}
