/*
 * Presentation writer that sends every tag to the current tip writer when one is set and to the
 * root writer otherwise, and treats a chunk as matching whenever isNodeChanged reports a change.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.NodeWriter;

final class FallbackLookup extends AbstractPresentationWriter
{
	public FallbackLookup(DocumentNode2 docNode, NodeWriter parent)
	{
		super(docNode, parent);
	}

	@Override
	protected final NodeWriter createWriter(TextPortion tag)
	{
		// The tag argument is not consulted; the choice depends only on whether currentTip is set.
		if (currentTip != null)
		{
			return currentTip;
		}
		return root;
	}

	@Override
	protected final NodeWriter getRoot()
	{
		return root;
	}

	@Override
	protected final boolean matchesNode(TextPortion chunk) throws Exception
	{
		return isNodeChanged(chunk);
	}
}
