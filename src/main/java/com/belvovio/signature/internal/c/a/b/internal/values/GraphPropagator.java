/*
 * Delegates propagation and hasChanges to getInner(); propagate then merges currentNode into each
 * node whose index parent yields.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public final class GraphPropagator extends AsyncPredicate
{
	@Override
	public void propagate(Segment currentNode, Segment parent, Segment[] nodes)
	{
		getInner().propagate(currentNode, parent, nodes);
		// The walk starts by passing -1 and ends when nextIndex returns -1.
		for (int i = parent.nextIndex(-1); i != -1; i = parent.nextIndex(i))
		{
			nodes[i].merge(currentNode);
		}
	}

	@Override
	public boolean hasChanges()
	{
		return getInner().hasChanges();
	}
}
