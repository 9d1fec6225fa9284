package com.belvovio.signature.internal.xmlschema;

/**
 * A visitor that always reports itself as a leaf and walks the children of a choice after the
 * wrapped visitor.
 */
public final class ContentModelWalker extends SchemaVisitorBase {
	@Override
	public boolean isLeaf() {
		return true;
	}

	/**
	 * Delegates to the wrapped visitor, then lets every child of the choice node accept the content node.
	 */
	@Override
	public void traverse(ContentNode content, ContentNode choice, ContentNode[] item) {
		this.getVisitor().traverse(content, choice, item);
		// nextChild(-1) gives the first child index and -1 ends the walk. Each child accepts the
		// content node, not the choice.
		for (int index = choice.nextChild(-1); index != -1; index = choice.nextChild(index)) {
			item[index].accept(content);
		}

	}

}
