/*
 * Keeps a tree of FieldListener nodes as doubly linked lists: each node records the list that
 * holds it and its previous and next neighbours, and also, as a list itself, its first and last
 * child. insertSibling rewires either a list end or a neighbour's back link, and both insertion
 * and removal rely on it.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

abstract class LinkedNode implements Iterable<FieldListener>
{
	/**
	 * This is the list that holds the node; it is null while the node is detached, and then
	 * removeNode does nothing.
	 */
	private LinkedNode parent;
	private FieldListener previous;
	private FieldListener next;
	private FieldListener first;
	private FieldListener last;

	// Links the node into the list beside the anchor, or at the list's end when no anchor is given.
	protected static void insertNode(final LinkedNode list, final FieldListener anchor, final FieldListener last, final boolean forward)
	{
		final LinkedNode parent = ((LinkedNode)last).parent;
		final FieldListener next = ((LinkedNode)last).next;
		final FieldListener previous = ((LinkedNode)last).previous;
		FieldListener candidate;
		if (anchor != null)
		{
			candidate = anchor;
		}
		else {
			candidate = list.getEnd(forward);
		}
		final FieldListener target = candidate;
		// An empty list takes the node as both first and last. Otherwise, given list A,B, no
		// anchor and forward set, the target is B: B is last, so the list's last becomes C, C
		// links back to B and B links forward to C, giving A,B,C.
		if (target == null)
		{
			list.first = (list.last = last);
		}
		else
		{
			target.insertSibling(forward, last);
			last.setLink(forward, target.getLink(forward));
			last.setLink(!forward, target);
			target.setLink(forward, last);
		}
		((LinkedNode)last).parent = list;
	}

	// Unlinks the node from the list that holds it.
	protected static void removeNode(final FieldListener node)
	{
		if (((LinkedNode)node).parent != null)
		{
			node.onRemove();
		}
		else
		{
			return;
		}
		// These two calls join the node's neighbours to each other, or move the list's first or
		// last end inward when the node sits at that end.
		node.insertSibling(false, ((LinkedNode)node).next);
		node.insertSibling(true, ((LinkedNode)node).previous);
		((LinkedNode)node).parent = null;
	}

	/**
	 * Points whatever lies on the forward side of this node back at node: the list's end when this
	 * node is that end, otherwise the neighbour's opposite link.
	 */
	final void insertSibling(final boolean forward, final FieldListener node)
	{
		if (this == this.parent.getEnd(forward))
		{
			this.parent.setEnd(forward, node);
		}
		else
		{
			this.getLink(forward).setLink(!forward, node);
		}
	}

	final FieldListener getLink(final boolean forward)
	{
		return (forward) ? this.next : this.previous;
	}

	final void setLink(final boolean forward, final FieldListener node)
	{
		if (forward)
		{
			this.next = node;
		}
		else
		{
			this.previous = node;
		}
	}

	private FieldListener getEnd(final boolean forward)
	{
		return (forward) ? this.last : this.first;
	}

	private void setEnd(final boolean forward, final FieldListener node)
	{
		if (forward)
		{
			this.last = node;
		}
		else
		{
			this.first = node;
		}
	}

	@Override
	public Iterator<FieldListener> iterator()
	{
		return new NodeIterator(this);
	}

	/**
	 * Children are notified and recursed into without being unlinked, so the walk can still follow
	 * their next links.
	 */
	final void detachChildren()
	{
		for (final FieldListener fieldListener : this)
		{
			fieldListener.onRemove();
			fieldListener.detachChildren();
		}
	}

	final LinkedNode getParent()
	{
		return this.parent;
	}

	final FieldListener getNext()
	{
		return this.next;
	}

	final boolean hasFirst()
	{
		return this.first != null;
	}

	final FieldListener getFirst()
	{
		return this.first;
	}

	static final class NodeIterator implements Iterator
	{
		private LinkedNode node;
		private FieldListener current;

		NodeIterator(final LinkedNode node)
		{
			this.node = node;
		}

		private FieldListener getCurrent()
		{
			if (this.current == null)
			{
				throw new IllegalStateException();
			}
			return this.current;
		}

		/**
		 * hasNext moves the cursor forward and next only returns the current node, so each call to
		 * next must follow exactly one call to hasNext; calling next before any hasNext throws
		 * IllegalStateException.
		 */
		@Override
		public final boolean hasNext()
		{
			this.current = ((this.current == null) ? this.node.getFirst() : this.current.getNext());
			return this.current != null;
		}

		@Override
		public final Object next()
		{
			return this.getCurrent();
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
}
