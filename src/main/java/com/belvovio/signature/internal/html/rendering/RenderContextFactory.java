/*
 * Creates a configured RenderContext from RenderSettings. It registers a default loader, an SVG
 * namespace document, the active document's base URL and the settings' context with a fresh
 * RenderingFactory. The context it returns is the one created for the settings' BorderService,
 * which is then filled from the settings.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingFactory;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.DefaultLoader;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.SvgNamespaceDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.services.BorderService;

public class RenderContextFactory
{
    public static RenderContext createRenderContext(RenderSettings settings)
    {
        RenderingFactory factory = RenderingFactory.create();
        factory.createContext(new DefaultLoader());
        factory.createContext(new SvgNamespaceDocument());
        factory.setBaseUrl(new Url(settings.getContext().getActiveDocument().getBaseURI()));
        factory.createContext(settings.getContext());

        RenderingContext context = factory.createContext(settings.getContext().getService(BorderService.class));
        // Every call starts with a new, empty page list.
        context.pages = new GenericList<>();
        context.fonts = settings.getFontMap();
        // Settings flags map onto differently named options: isEmbedFonts sets quirks mode,
        // isEnabled sets strict, and isClipToPage enables scripts. Resolution sets both DPI
        // values.
        context.setQuirksMode(settings.isEmbedFonts());
        context.setStrict(settings.isEnabled());
        context.setScriptsEnabled(settings.isClipToPage());
        context.setFactoryDpi(settings.getResolution());
        context.setDpi(settings.getResolution());
        context.setOptions(settings.getOptions());
        return context;
    }
}
