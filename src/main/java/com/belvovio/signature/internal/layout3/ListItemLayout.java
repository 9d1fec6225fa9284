/*
 * List layouter that applies its stored FO properties, with the current indent, to the context
 * node it returns.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.FoListItem;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoProperties;
import com.belvovio.signature.internal.c.a.s.internal.layout2.ListLayouter;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class ListItemLayout extends ListLayouter
{
	private FoProperties properties;

	public ListItemLayout(FoProperties properties, FoListItem root)
	{
		super(root);
		this.properties = properties;
	}

	@Override
	public Node2 ensureContext(Node2 node)
	{
		Node2 result = super.ensureContext(node);
		// The properties are applied only when no node was passed in, so a node supplied by the
		// caller is returned without reapplying them.
		if (node == null)
			RunPropertyApplier.applyProperties(result, properties, getIndent());
		return result;
	}
}
