/*
 * Renders a Line2 together with its owner inside one document scope: the owner is rendered first,
 * then the line's own children, and the scope is closed afterwards. Nodes that are not a Line2, or
 * that have no owner, are rendered like any other ApsTraversalWriter node, with no scope.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.factory.NodeRendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.IOException;

public final class WrapperWriter extends ApsTraversalWriter {
	public WrapperWriter(LatexDocument ctx, NodeRendererFactory childRenderer) {
		super(ctx, childRenderer);
	}

	@Override
	public void render(Element2 element) throws IOException {
		// Must run before super.render so the owner's output comes before the line's children
		// inside the open scope.
		renderNode(element);
		super.render(element);

		Line2 apsLine = (Line2)TypeConverter.cast(element, Line2.class);
		// Repeats the condition from renderNode so that this endScope pairs with the beginScope
		// made there.
		if ((apsLine != null) && (apsLine.getOwner() != null)) {
			this.context.endScope();
		}
	}

	@Override
	public void renderNode(Element2 element) throws IOException {
		Line2 apsLine = (Line2)TypeConverter.cast(element, Line2.class);
		if ((apsLine != null) && (apsLine.getOwner() != null)) {
			this.context.beginScope();
			// The owner goes through ApsTraversalWriter.render, so it must be a CompositeNode and
			// passes the same wrapper checks. Calling renderNode on its own leaves the scope open,
			// because only render closes it.
			super.render(apsLine.getOwner());
		}
	}
}
