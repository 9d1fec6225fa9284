/*
 * Registers a renderer factory for a single format string: it reports itself as always available
 * and builds an ExApsFormatHandler step and an ElementRenderer handler from each RenderSettings.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RenderStep;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RenderHandler;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.ElementRenderer;
import com.belvovio.signature.internal.bundled.library.core.internal.rendering.RendererFactory;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;

public class ApsHandler extends RendererFactory {

    /**
     * This is the only format key. getFormats returns this same array instance on every call.
     */
    private static final String[] supportedTypes = new String[]{
            "application/X-fop-ex-aps"
    };

    @Override
    public String[] getFormats() {
        return supportedTypes;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public RenderStep createStep(RenderSettings params) {
        // Passes the settings together with their context field and their options.
        return new ExApsFormatHandler(params, params.context, params.getOptions());
    }

    @Override
    public RenderHandler createHandler(RenderSettings params) {
        return new ElementRenderer(params);
    }

}
