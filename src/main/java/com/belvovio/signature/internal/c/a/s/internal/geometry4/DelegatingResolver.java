/*
 * Adapts a RendererProvider to IRendererResolver: resolve passes the element and id unchanged to
 * the provider given at construction and returns its renderer as is.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public class DelegatingResolver implements IRendererResolver {
    public DelegatingResolver(RendererProvider resolver) {
        this.resolver = resolver;
    }

    private RendererProvider resolver;

    @Override
    public final Renderer resolve(Element2 context, String id) {
        return this.resolver.resolve(context, id);
    }
}
