/*
 * Keeps a doubly linked chain of LayoutNode2 items by rewiring each node's sibling links and
 * tracking the two ends, head and tail. Traversal from head follows previous-sibling links, as
 * getNodesBetween does, while traversal from tail follows next-sibling links, as relayout and
 * createLayoutBox do. Insertion and removal keep both ends current and tie each node to this list
 * through linkList. Removing the node that leaves head null detaches the list itself through
 * remove().
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

abstract class LinkedNodeList extends LayoutNode2
{
	private LayoutNode2 head;

	private LayoutNode2 tail;

	final LayoutNode2 getHead()
	{
		return this.head;
	}

	final LayoutNode2 getTail()
	{
		return this.tail;
	}

	final boolean isEmpty()
	{
		return null == this.head;
	}

	@Override
	void onNodeInserted(LayoutNode2 insertBefore, LayoutNode2 insertAfter, LayoutNode2 node) throws Exception
	{
		node.getList();
		if (insertBefore != null)
		{
			insertBefore.getList();
		}
		if (insertAfter != null)
		{
			insertAfter.getList();
		}

		// With no neighbour given and a non-empty list, the node goes after head.
		if (insertAfter == null && insertBefore == null && null != head)
		{
			insertAfter = head;
		}

		// Inserting after takes the neighbour's old next as the node's next; inserting before
		// takes the neighbour's old previous; with neither neighbour and an empty list the node
		// stays unlinked.
		if (insertAfter != null)
		{
			node.setNextSibling(insertAfter.getNextSibling());
			node.setPreviousSibling(insertAfter);
		}
		else if (insertBefore != null)
		{
			node.setNextSibling(insertBefore);
			node.setPreviousSibling(insertBefore.getPreviousSibling());
		}
		else
		{
			this.isEmpty();
		}

		// Both neighbours are pointed back at the node so the links stay symmetric in both
		// directions.
		if (null != node.getPreviousSibling())
		{
			node.getPreviousSibling().setNextSibling(node);
		}
		if (null != node.getNextSibling())
		{
			node.getNextSibling().setPreviousSibling(node);
		}

		// Head moves to the new node only when the node sits on head's next side, and tail only
		// when it sits on tail's previous side; an empty list takes the node as both ends.
		if (null != head && head.getNextSibling() == node)
		{
			head = node;
		}
		else if (null == head)
		{
			head = node;
		}

		if (null != tail && tail.getPreviousSibling() == node)
		{
			tail = node;
		}
		else if (null == tail)
		{
			tail = node;
		}

		node.linkList(this);
	}

	@Override
	void onNodeRemoved(LayoutNode2 node) throws Exception
	{
		// The ends are moved to the adjacent node before unlinking, because the node's sibling
		// links are cleared below.
		if (head == node)
		{
			head = head.getPreviousSibling();
		}

		if (tail == node)
		{
			tail = tail.getNextSibling();
		}

		if (null != node.getNextSibling())
		{
			node.getNextSibling().setPreviousSibling(node.getPreviousSibling());
		}
		if (null != node.getPreviousSibling())
		{
			node.getPreviousSibling().setNextSibling(node.getNextSibling());
		}

		node.setNextSibling(null);
		node.setPreviousSibling(null);
		node.linkList((LayoutNode2)null);

		if (null == head)
		{
			this.remove();
		}
	}

	@Override
	final ArrayList<LayoutNode2> getNodesBetween(LayoutNode2 first, LayoutNode2 last)
	{
		if (first == null)
		{
			first = head;
		}

		first.getList();

		ArrayList items_between = new ArrayList();
		// Collects nodes from first along previous links, excluding last; a null last collects to
		// the end of the chain.
		for (LayoutNode2 item2 = first; item2 != null && item2 != last; item2 = item2.getPreviousSibling())
		{
			ListUtil.add(items_between, item2);
		}

		return items_between;
	}

	@Override
	void attachTo(LayoutNode2 node) throws Exception
	{
		this.getList();
		node.getList();

		this.getList().onNodeInserted(this, null, this.getContainer());

		if (node.getPreviousSibling() == null)
		{
			return;
		}

		ArrayList nodes = this.getNodesBetween(node.getPreviousSibling(), null);

		// The collected nodes are handled from the last one back to the first.
		for (int index = nodes.size() - 1; index >= 0; index--)
		{
			((LayoutNode2)nodes.get(index)).appendTo((LinkedNodeList)null);
		}
	}

	@Override
	void resetLayout() throws Exception
	{
		this.getList();

		if (null == this.getPreviousSibling())
		{
			return;
		}

		this.setStyle(this.getPreviousSibling().getStyle());
		this.getPreviousSibling();

		ArrayList returnable = this.getPreviousSibling().getNodesBetween(null, null);
		for (int index = 0; index < returnable.size(); index++)
		{
			((LayoutNode2)returnable.get(index)).insertInto((LinkedNodeList)null);
		}
	}

	final LayoutNode createCursor()
	{
		return LayoutNode.getSibling(this.head, true);
	}

	@Override
	void relayout() throws Exception
	{
		// Every node's children are removed across the whole chain before any node is rebuilt.
		for (LayoutNode2 returnable = this.tail; returnable != null; returnable = returnable.getNextSibling())
		{
			returnable.removeAllChildren();
		}

		for (LayoutNode2 layoutNode1 = this.tail; layoutNode1 != null; layoutNode1 = layoutNode1.getNextSibling())
		{
			layoutNode1.rebuildChildren();
		}
	}

	@Override
	final RunPart createLayoutBox()
	{
		// An empty list yields null instead of a box.
		return (tail == null)
			? null
			: tail.createLayoutBox();
	}
}
