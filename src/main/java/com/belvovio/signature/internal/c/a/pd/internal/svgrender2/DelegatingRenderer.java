/*
 * Wraps another NodeRenderer and forwards the node, both render hooks and buildRenderers to it.
 * The base node is null, but getNode is overridden, so the inherited dispose disposes the wrapped
 * renderer's node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.RenderPart;

public abstract class DelegatingRenderer extends NodeRenderer {
    private final NodeRenderer inner;

    public DelegatingRenderer(NodeRenderer inner) {
        super(null);
        this.inner = inner;
    }

    @Override
    public Document2 getNode() {
        return inner.getNode();
    }

    @Override
    public void onBeforeRender(RenderTarget renderTarget) {
        inner.onBeforeRender(renderTarget);
    }

    @Override
    public void onAfterRender(RenderTarget renderTarget) {
        inner.onAfterRender(renderTarget);
    }

    @Override
    public GenericList2<RenderPart> buildRenderers(RenderTarget renderTarget, NodeRenderer parent) {
        // When called through the inherited render, parent is this wrapper rather than the inner
        // renderer.
        return inner.buildRenderers(renderTarget, parent);
    }
}
