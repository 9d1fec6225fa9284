/*
 * Renders an APS canvas node by passing each of its children, in index order, to the renderer the
 * factory picks for that child, and writes no output of its own. The render override does all the
 * work, so renderNode is never reached through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.factory.NodeRendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.aps.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.io.IOException;

final class ApsCanvasWriter extends AbstractAnnotationRenderer {
	private final NodeRendererFactory childRenderer;

	public ApsCanvasWriter(LatexDocument context, NodeRendererFactory childRenderer) {
		super(context);
		this.childRenderer = childRenderer;
	}

	@Override
	public void render(Element2 apsNode) throws IOException {
		// Fails fast on a null node before the cast. A node that is not a Segment fails the cast
		// with ClassCastException.
		LatexHelper.checkNotNull(apsNode, "apsNode");
		Segment apsCanvas = (Segment)apsNode;
		// childCount is read on every pass, and the order of children in the segment sets the
		// order of their output.
		for (int i = 0; i < apsCanvas.childCount(); ++i)
		{
			Element2 child = apsCanvas.getChild(i);
			// The child's renderer is given the child node.
			childRenderer.getRenderer(child).render(child);
		}
	}

	@Override
	public void renderNode(Element2 apsCanvasNode)
	{
		throw new InvalidOperationException2("This method shouldn't be invoked");
	}
}
