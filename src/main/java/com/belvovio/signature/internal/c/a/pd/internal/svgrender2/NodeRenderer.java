/*
 * Base class for renderers that turn one document node into a list of render parts. A call to
 * render passes this object as the parent to buildRenderers. The before and after hooks do nothing
 * by default, and dispose releases the node returned by getNode, which subclasses may override.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.RenderPart;

public abstract class NodeRenderer implements Disposable {
    private Document2 node;

    public NodeRenderer(Document2 node) {
        setNode(node);
    }

    public Document2 getNode() {
        return node;
    }

    private void setNode(Document2 node) {
        this.node = node;
    }


    public void onBeforeRender(RenderTarget renderTarget) {
    }

    public void onAfterRender(RenderTarget renderTarget) {
    }

    /**
     * Subclasses that forward the call, such as a delegating wrapper, receive themselves as the
     * parent.
     */
    public GenericList2<RenderPart> render(RenderTarget renderTarget) {
        return buildRenderers(renderTarget, this);
    }

    public abstract GenericList2<RenderPart> buildRenderers(RenderTarget renderTarget, NodeRenderer parent);

    /**
     * Goes through the overridable getNode, so a subclass that redirects getNode changes which
     * node gets disposed.
     */
    @Override
    public void dispose() {
        if (getNode() != null)
            getNode().dispose();
    }
}
