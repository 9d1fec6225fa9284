/*
 * Removes a span of nodes from a start node through an end node, inclusive, via NodeMergeHandler's
 * merge callbacks, reached from the static moveNodes through one shared instance. For inline spans
 * the work depends on how far apart the ends sit: same parent removes the siblings directly,
 * parents with a common parent also trim and join the two containers, and otherwise the same trim
 * and join is repeated one level higher using TableUtil.joinContainers.
 */
package com.belvovio.signature.internal.layout5;

final class NodeSpanMover extends NodeMergeHandler
{
	private static NodeSpanMover INSTANCE = new NodeSpanMover();

	static void moveNodes(Node start, Node end, int mode) throws Exception
	{
		INSTANCE.mergeNodes(start, end, mode);
	}

	private NodeSpanMover()
	{
	}

	@Override
	protected final void mergeInline(Node start, Node end)
	{
		CompositeNode startParent = start.getParentNode();
		CompositeNode endParent = end.getParentNode();
		if (startParent == endParent)
		{
			Node last = end;
			Node first = start;
			removeNodeRange(start, last);
		}
		else if (startParent.getParentNode() == endParent.getParentNode())
		{
			moveSiblingRange(start, end, true);
		}
		else
		{
			this.moveAcrossParents(start, end);
		}

	}

	/**
	 * Trims start through the end of its container and the head of the end container through end,
	 * then joins the containers; removeBetween also removes startParent and every sibling up to
	 * just before endParent, so endParent must follow startParent.
	 */
	private static void moveSiblingRange(Node start, Node end, boolean removeBetween)
	{
		CompositeNode startParent = start.getParentNode();
		CompositeNode endParent = end.getParentNode();
		removeNodeRange(start, startParent.getLastChild());
		removeNodeRange(endParent.getFirstChild(), end);
		TableUtil.joinContainers(startParent, endParent);
		if (removeBetween)
		{
			removeNodeRange(startParent, endParent.getPreviousSibling());
		}

	}

	private void moveAcrossParents(Node start, Node end)
	{
		CompositeNode startParent = start.getParentNode();
		CompositeNode endParent = end.getParentNode();
		CompositeNode startGrandParent = startParent.getParentNode();
		CompositeNode endGrandParent = endParent.getParentNode();
		startGrandParent.getNodeType();
		endGrandParent.getNodeType();
		CompositeNode startOuter = startGrandParent.getParentNode();
		CompositeNode endOuter = endGrandParent.getParentNode();
		moveSiblingRange(start, end, false);
		removeNodeRange(startParent, startGrandParent.getLastChild());
		// removeNodeRange always removes its start and walks until it meets end, so a null end
		// would run past endParent; the guard skips this trim when endParent comes first.
		if (endParent.getPreviousSibling() != null)
		{
			removeNodeRange(endGrandParent.getFirstChild(), endParent.getPreviousSibling());
		}

		TableUtil.joinContainers(startGrandParent, endGrandParent);
		removeNodeRange(startOuter, endOuter.getPreviousSibling());
	}

	@Override
	protected final void mergeNodePair(Node start, Node end)
	{
		removeNodeRange(start, end);
	}

	@Override
	protected final void mergeSingleNode(Node node)
	{
		node.remove();
	}

	@Override
	protected final void mergeCells(Cell start, Cell end)
	{
		removeNodeRange(start, end);
	}

	// Removes the siblings from start up to and including end.
	private static void removeNodeRange(Node start, Node end)
	{
		// next is captured before current is removed, so the walk does not depend on a detached
		// node's links; end must be start or a later sibling.
		Node next = start;
		Node current;
		do
		{
			current = next;
			next = next.getNextSibling();
			current.remove();
		}
		while (current != end);

	}
}
