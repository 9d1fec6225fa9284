/*
 * Walks a composite drawing node and passes each child to the renderer the factory chooses for it,
 * after checking that the node sits under the right kind of parent. A Segment must be wrapped by a
 * Line2 and a ComponentFunction by a Segment; other node types pass unchecked. The writer emits
 * nothing itself, so render is its only working entry point, and WrapperWriter calls it to render
 * both a node and that node's owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.factory.NodeRendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.aps.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

import java.io.IOException;

public class ApsTraversalWriter extends AbstractAnnotationRenderer
{
	/**
	 * Each instance, including WrapperWriter, uses the factory it was constructed with.
	 */
	private final NodeRendererFactory childRenderer;

	public ApsTraversalWriter(LatexDocument context, NodeRendererFactory childRenderer)
	{
		super(context);
		this.childRenderer = childRenderer;
	}

	@Override
	public void render(Element2 apstree) throws IOException {
		LatexHelper.checkNotNull(apstree, "apsNode");

		// The node must be a CompositeNode. Any other type throws ClassCastException here, after
		// the null check but before validation.
		CompositeNode apsCanvas = (CompositeNode) apstree;
		// Validation runs before any child is rendered, so a misplaced node produces no partial
		// output.
		checkWrapperTypes(apsCanvas);

		for (Element2 child : apsCanvas)
		{
			childRenderer.getRenderer(child).render(child);
		}
	}

	private void checkWrapperTypes(Element2 node)
	{
		// A node without a parent also fails these checks, because null is not an instance of
		// either parent type.
		if (((node instanceof Segment)) && (!(node.getParent() instanceof Line2)))
		{
			throw new IllegalArgumentException("Specified ApsPath should have ApsCanvas as wrapper");
		}

		if (((node instanceof ComponentFunction)) && (!(node.getParent() instanceof Segment)))
		{
			throw new IllegalArgumentException("Specified ApsPathFigure should have ApsPath as wrapper");
		}
	}

	@Override
	protected void renderNode(Element2 node) throws IOException
	{
		// Reached only if a caller bypasses render; all output comes from the children's own
		// renderers.
		throw new IllegalStateException("This method shouldn't be invoked");
	}
}
