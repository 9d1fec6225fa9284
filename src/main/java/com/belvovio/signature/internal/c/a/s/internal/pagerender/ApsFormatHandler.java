/*
 * Factory that plugs one MIME format into the rendering pipeline: createStep builds an ApsRenderer
 * from the settings' nodes and editable flag, createHandler wraps the same settings in an
 * ElementRenderer, and getFormats reports the single supported type.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.ElementRenderer;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RenderHandler;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RenderStep;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RendererFactory;

public class ApsFormatHandler extends RendererFactory
{
    /**
     * getFormats hands out this array itself, so writing into the returned array changes it for
     * every later caller.
     */
    private static final String[] supportedTypes = new String[] { "application/X-fop-aps" };

    @Override
    public RenderStep createStep(RenderSettings settings)
    {
        return new ApsRenderer(settings, settings.nodes, settings.isEditable());
    }

    @Override
    public RenderHandler createHandler(RenderSettings settings)
    {
        return new ElementRenderer(settings);
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public String[] getFormats()
    {
        return supportedTypes;
    }
}
