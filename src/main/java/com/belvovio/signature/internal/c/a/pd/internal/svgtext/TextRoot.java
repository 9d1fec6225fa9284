/*
 * Root group of page layers that renders all of them inside one graphics begin/end pair for the
 * context's page, and holds the page layout engine chosen by its constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.svgpages.PageLayout;
import com.belvovio.signature.internal.c.a.pd.internal.svgpages.SinglePageLayout;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;

public class TextRoot extends NodeGroup<PageLayer>
{
    private PageLayout engine;

    /**
     * Leaves the engine null; only the other two constructors set one.
     */
    public TextRoot()
    {
    }

    public TextRoot(RenderingOptions opts)
    {
        setEngine(PageLayout.create(opts, this));
    }

    public TextRoot(Size pageSize)
    {
        setEngine(new SinglePageLayout(pageSize, this));
    }

    @Override
    public void render(RenderingContext context)
    {
        try
        {
            context.getGraphics().begin(context.getPage());
            super.render(context);
        }
        finally
        {
            // In finally so end runs even when a layer's render throws after begin.
            context.getGraphics().end();
        }
    }

    /**
     * Text positioning and layout engine.
     */
    public PageLayout getEngine()
    {
        return engine;
    }

    private void setEngine(PageLayout value)
    {
        engine = value;
    }
}
