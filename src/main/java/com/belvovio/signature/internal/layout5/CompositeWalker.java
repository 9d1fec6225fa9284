/*
 * Walks the nodes of the context's range by repeatedly calling seekNext, and calls one of four
 * empty hook methods that subclasses override. A hook fires only when the current node changes, so
 * a repeated position does not fire twice. Which hook runs depends on whether the position is
 * before the start, whether the node is composite, and whether it matches the context's start or
 * end node. The hook's choice also sets the first argument of the next seekNext call. Any hook may
 * call stop to end the walk.
 */
package com.belvovio.signature.internal.layout5;

class CompositeWalker extends com.belvovio.signature.internal.layout5.NodeIterator2
{
	/**
	 * Set by stop and reset at the start of each traverse; the loop checks it before each seek.
	 */
	private boolean stopped;

	protected CompositeWalker(com.belvovio.signature.internal.layout5.ActionContext context)
	{
		super(context, true);
	}

	protected final void traverse() throws Exception
	{
		stopped = false;
		boolean forward = true;
		Node prevNode = null;
		while (!stopped && this.seekNext(forward, false))
		{
			// Filters out repeated reports of the same node, so each node reaches a hook once per
			// visit.
			if (prevNode != this.getCurrentNode())
			{
				if (this.getPosition().isBeforeStart())
				{
					// Before the start, only the composite that is the context's start node is
					// reported; leaves and other composites are passed over silently.
					if ((this.getCurrentNode().isComposite()) && com.belvovio.signature.internal.layout5.MergeUtil.isSameNode(this.getContext().getStart().getNode(), this.getCurrentNode()))
					{
						onSkipComposite();
					}
				}
				else
				{
					if (this.getCurrentNode().isComposite())
					{
						if (!com.belvovio.signature.internal.layout5.MergeUtil.isSameNode(this.getContext().getEnd().getNode(), this.getCurrentNode()))
						{
							onLeaveComposite();
							forward = false;
						}
						else
						{
							onEnterComposite();
							forward = true;
						}
					}
					else
					{
						onLeaf();
						forward = false;
					}
				}
				// Only updated after a node change, which keeps the filter above keyed to the last
				// reported node.
				prevNode = this.getCurrentNode();
			}
		}
	}

	protected void onSkipComposite() throws Exception
	{
	}

	protected void onLeaveComposite() throws Exception
	{
	}

	protected void onEnterComposite() throws Exception
	{
	}

	protected void onLeaf() throws Exception
	{
	}

	/**
	 * Takes effect after the current hook returns, because the loop tests the flag before its next
	 * seekNext call.
	 */
	protected final void stop()
	{
		stopped = true;
	}
}
