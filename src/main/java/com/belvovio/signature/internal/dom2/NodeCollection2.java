/*
 * Declares the indexed access, count and iteration that node lists such as ChildNodeList and
 * FilteredNodeList must supply, with no state or behavior of its own.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public abstract class NodeCollection2 implements com.belvovio.signature.internal.c.a.s.internal.nodes.NodeList
{
	@Override
	public abstract com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 getItem(int index);
	@Override
	public abstract int getCount();
	@Override
	public abstract IGenericEnumerator<com.belvovio.signature.internal.c.a.s.internal.nodes.Node2> iterator();
}
