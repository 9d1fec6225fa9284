/*
 * Accepts nodes that carry tracked content or formatting revisions, optionally only inside a
 * subtree set through setStartNode. The checks run in order: the generic attribute collection,
 * then paragraph revisions and paragraph mark attributes, then the attributes of a structured
 * document tag. Each later check runs only while nothing has matched.
 */
package com.belvovio.signature.internal.layout5;

final class RevisionNodeFilter extends NodeMatcher
{
	private Node startNode;

	@Override
	final boolean matchesNode(Node node)
	{
		// With no start node every node is considered. The start node itself passes without the
		// descendant test.
		if (this.startNode != null && this.startNode != node)
		{
			if (!node.isDescendantOf(this.startNode))
			{
				return false;
			}
		}

		boolean accepts = false;
		WordAttrCollection wordAttrCollection = MergeUtil.getAttrCollection(node);
		if (wordAttrCollection != null)
		{
			accepts = wordAttrCollection.hasRevisions() || wordAttrCollection.hasFormatRevisions();
		}

		if (!accepts)
		{
			Paragraph paragraph = node instanceof Paragraph ? (Paragraph)node : null;
			if (paragraph != null)
			{
				accepts = paragraph.hasRevisions();
				accepts |= paragraph.getParagraphMarkAttrs().hasFormatRevisions();
			}
		}

		if (!accepts)
		{
			StructuredDocumentTag structuredDocumentTag = node instanceof StructuredDocumentTag ? (StructuredDocumentTag)node : null;
			if (structuredDocumentTag != null)
			{
				accepts = structuredDocumentTag.getContentsRunAttrs().hasRevisions() || structuredDocumentTag.getEndCharacterRunAttrs().hasRevisions();
				// For the end-character set, both content and formatting revisions count, but for
				// the contents set only content revisions count.
				accepts |= structuredDocumentTag.getEndCharacterRunAttrs().hasFormatRevisions();
			}
		}

		return accepts;
	}

	@Override
	final boolean canMatchEmpty()
	{
		return false;
	}

	final void setStartNode(Node value)
	{
		this.startNode = value;
	}
}
