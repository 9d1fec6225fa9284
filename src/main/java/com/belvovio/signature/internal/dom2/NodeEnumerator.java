/*
 * Walks the children of one node in sibling order, moving forward one child per hasNext call. The
 * atStart flag makes the first hasNext land on the first child instead of its sibling, and reset
 * restores that state; getCurrent is valid only after a hasNext call that returned true.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

// Enumerates the child nodes of a node.
public final class NodeEnumerator implements IGenericEnumerator
{
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 current;
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 first;
	public boolean atStart;
	
	public NodeEnumerator(com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 first)
	{
		this.first = first;
		// The first hasNext overwrites this by reloading the first child.
		this.current = first.getFirstChild();
		this.atStart = true;
	}

	@Override
	public final boolean hasNext()
	{
		if (atStart)
		{
			current = first.getFirstChild();
			atStart = false;
		}
		else if (current != null)
		{
			// Once current is null it stays null, so further hasNext calls keep returning false.
			current = current.getNextSibling();
		}
		return (current != null);
	}

	@Override
	public final void reset()
	{
		atStart = true;
		current = first.getFirstChild();
	}

	public final com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 getCurrent()
	{
		if (atStart || (current == null))
		{
			throw new InvalidOperationException();
		}
		return current;
	}

	@Override
	public final void dispose()
	{
		first = null;
		current = null;
	}

@Override
public void remove() {
	throw new UnsupportedOperationException();
}

@Override
public Object next() {
	// next does not advance; it returns the node reached by the last hasNext and throws
	// InvalidOperationException before the first call or after the end.
	return this.getCurrent();
}
}
