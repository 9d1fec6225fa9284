/*
 * Builds a LinkedDeclarationBlock renderer for the given scope with the factory cast to
 * StyleResolver, so a factory of another type fails with ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;

public class RendererFactory {

    public final Renderer createRenderer(CssScope n, CssParserFactory factory) {
        Renderer renderer;

        renderer = new LinkedDeclarationBlock(n, (StyleResolver) factory);

        return renderer;
    }
}
