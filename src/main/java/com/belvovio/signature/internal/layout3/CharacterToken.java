/*
 * Block layout box that keeps a set of FO properties and, after the base class formats a node,
 * applies those properties with the current indent to the returned node.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.FoElement;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoProperties;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayoutBox;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class CharacterToken extends BlockLayoutBox
{
	private FoProperties properties;

	public CharacterToken(FoProperties properties, FoElement root)
	{
		super(root);
		this.properties = properties;
	}

	@Override
	public Node2 ensureFormat(Node2 node)
	{
		// The base result replaces the argument, so the properties land on whichever node the base
		// formatting returns.
		node = super.ensureFormat(node);
		RunPropertyApplier.applyProperties(node, properties, getIndent());
		return node;
	}
}
