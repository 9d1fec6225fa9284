/*
 * Holds one font factory and one resource provider and builds the shared helpers from them once: a
 * font cache over the factory, a text line builder that points back at this context, and a color
 * resolver over the provider's graphics. The getters hand out these single instances, while
 * createRenderer and createGroupBuilder return a new object on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.paths.PathTransform;

public class RenderContext2 implements RenderContext {
    private final FontFactory factory;
    private final PathTransform resourceProvider;
    private LineBuilder lineBuilder;
    private GraphemeString colorResolver;
    private OneEraCalendar fontCache;

    public RenderContext2(FontFactory factory2, PathTransform resourceProvider2) {
        this.factory = factory2;
        this.resourceProvider = resourceProvider2;
        this.fontCache = new FontCache(this.factory);
        // The TextLineBuilder constructor only stores the context, so colorResolver, which is
        // still unset at this point, is not read during construction.
        this.lineBuilder = new TextLineBuilder(this);
        this.colorResolver = new ColorResolver(resourceProvider2.getGraphics());
    }

    @Override
    public Renderer createRenderer() {
        return new LineBreaker();
    }

    @Override
    public TwoEraCalendar createGroupBuilder() {
        return new LineGroupBuilder(this);
    }

    @Override
    public FontFactory getFactory() {
        return this.factory;
    }

    @Override
    public OneEraCalendar getFontCache() {
        return this.fontCache;
    }

    @Override
    public LineBuilder getLineBuilder() {
        return this.lineBuilder;
    }

    @Override
    public GraphemeString getColorResolver() {
        return this.colorResolver;
    }
}
