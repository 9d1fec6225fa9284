/*
 * Abstract base of the render tree: subclasses draw themselves and report bounds, and may override
 * the context-aware bounds, the glyph list and the dispose hook.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public abstract class RenderNode implements Disposable
{
    /**
     * Renders the node.
     */
    public abstract void render(RenderingContext context);

    public abstract Rectangle2 getBounds();

    /**
     * Return bounding box for the given rendering context.
     */
    public Rectangle2 getBoundsFor(RenderingContext context)
    {
        // The default ignores the context; NodeGroup overrides this to pass the context down to
        // its children.
        return getBounds();
    }

    /**
     * Null means the node has no glyphs; NodeGroup.getGlyphs skips null results.
     */
    public GenericList<GlyphInfo> getGlyphs()
    {
        return null;
    }

    protected void onDispose(boolean disposing)
    {
    }

    @Override
    public void dispose()
    {
        onDispose(true);
        DisposeHelper.release(this);
    }
}
