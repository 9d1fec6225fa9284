/*
 * Renders a page by walking its layers in order and passing each visible layer to renderContainer,
 * except the layer named "Master Desktop". The iterator is disposed in a finally block when it
 * implements IDisposable, so disposal also happens when rendering a layer throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.bT;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.i.internal.render.ObjectRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RenderContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public class PageRenderer extends ObjectRenderer<CmxPage>
{
    public PageRenderer(CmxPage spec)
    {
        super(spec);
    }

    @Override
    public void render(RenderContext renderer)
    {
        Iterator iterator = this.spec.getLayers().iterator();
        try
        {
            while (iterator.hasNext())
            {
                CmxLayer layer = (CmxLayer) iterator.next();
                if (layer.isVisible())
                {
                    // The name match is exact and case-sensitive, so a layer whose name differs
                    // only in case is still rendered.
                    if (!"Master Desktop".equals(layer.getName()))
                    {
                        this.renderContainer(renderer, layer);
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
