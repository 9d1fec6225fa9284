/*
 * Renders a DOM node by laying it out and turning the boxes it produces into render parts. A call
 * to buildRenderers attaches the browsing session to this renderer's scope and creates the
 * BrowsingRenderer. A call to onAfterRender then disposes that renderer, lays the node out again
 * and detaches the session. The renderer field is set only in buildRenderers, so onAfterRender
 * relies on buildRenderers having run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.browsing.BrowsingRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pageoptions.PageOptionsApplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.RenderScope;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.html.services.BoxFactory;
import com.belvovio.signature.internal.html.services.NodeLayoutService;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.RenderPart;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.VertexRenderPart;

public class ElementRenderer extends NodeRenderer {

    /**
     * Private scope, attached to the caller's scope in the constructor, whose root the session
     * uses while building.
     */
    private final RenderScope scope = new RenderScope();

    private BrowsingRenderer renderer;

    public ElementRenderer(Document2 element, RenderScope scope) {
        super(element);
        scope.attach(this.scope);

    }

    @Override
    public void onBeforeRender(RenderTarget renderTarget) {
        renderTarget.renderNode(getNode());
    }

    /**
     * This undoes what buildRenderers set up, and the session detach must pair with the attach
     * there.
     */
    @Override
    public void onAfterRender(RenderTarget renderTarget) {
        renderTarget.beginBlock();
        renderer.dispose();
        getNode().getContext().getService(NodeLayoutService.class).layout(getNode());
        getNode().getBrowsingContext().getSession().detach();
    }

    @Override
    public GenericList2<RenderPart> buildRenderers(RenderTarget renderTarget, NodeRenderer parent) {
        getNode().getBrowsingContext().getSession().attach(scope.getRoot());
        // Page setup from the node is merged into the target's rendering options, and those
        // options drive both the BrowsingRenderer and box creation.
        RenderingOptions options = PageOptionsApplier.applyPageSetup(renderTarget.getRenderingOptions(), getNode());
        renderer = new BrowsingRenderer(getNode().getBrowsingContext(), options);
        getNode().getContext().getService(NodeLayoutService.class).layout(getNode());
        Vertex[] vertices = getNode().getContext().getService(BoxFactory.class).createBoxes(getNode(), options);
        RenderPart[] result = new RenderPart[vertices.length];
        // Each box becomes one part owned by the given parent, so the list has the same length and
        // order as the boxes.
        for (int i = 0; i < vertices.length; i++)
            result[i] = new VertexRenderPart(vertices[i], parent);
        return ArrayHelper.asList(result);
    }

}
