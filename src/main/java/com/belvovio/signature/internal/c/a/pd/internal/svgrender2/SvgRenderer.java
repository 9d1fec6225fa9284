/*
 * Renders an SVG document as a single root render part built from its outermost svg element. The
 * base node is always the owning document, so dispose releases the whole document even when the
 * renderer was created from an element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.RenderPart;
import com.belvovio.signature.internal.c.a.pd.internal.renderparts.SvgRootRenderPart;

public class SvgRenderer extends NodeRenderer {

    private final SVGSVGElement svgRoot;

    /**
     * The root element is read from the document once, at construction.
     */
    public SvgRenderer(SVGDocument document) {
        super(document);
        svgRoot = document.getRootElement();
    }

    /**
     * The node is the element's owner document, while rendering starts from the given element.
     */
    public SvgRenderer(SVGSVGElement svgSvgElement) {
        super(svgSvgElement.getOwnerDocument());
        this.svgRoot = svgSvgElement;
    }

    @Override
    public GenericList2<RenderPart> buildRenderers(RenderTarget renderTarget, NodeRenderer parent) {
        // Always exactly one part, wrapping the stored root and the given parent.
        return ArrayHelper.asList(new RenderPart[]{new SvgRootRenderPart(svgRoot, parent)});
    }
}
