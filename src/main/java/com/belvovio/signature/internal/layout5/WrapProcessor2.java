/*
 * Template for one wrapping pass over a BlockBox, with subclasses providing prepare, resetState
 * and processNode. run stores the inputs, lets prepare end the pass early when the list is not
 * filled, and then seeds a shared NodeSplitter with the list's content and fallback. processList
 * asks processNode for a balance, spends it across the child nodes, and moves the nodes that no
 * longer fit into a cloned block. An emptied list is removed. The list is marked active only when
 * no step returned true.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.ArrayList;

abstract class WrapProcessor2
{
	protected int remaining;
	protected BlockBox wrapList;
	protected boolean isOuter;
	protected boolean isFilled;
	protected int wrapIndex;
	private NodeSplitter state = new NodeSplitter();

	protected abstract boolean prepare() throws Exception;

	protected abstract void resetState() throws Exception;

	protected abstract boolean processNode(RefInt currentIndex) throws Exception;

	/**
	 * When isFilled is true, prepare is skipped entirely; any true result from prepare,
	 * processList or finishAlgorithm stops the run before the list is marked active.
	 */
	final void run(BlockBox wrapList, int remaining, boolean isOuter, boolean isFilled) throws Exception
	{
		if (wrapList != null)
		{
			wrapList.ensureContext();
		}
		this.wrapList = wrapList;
		this.remaining = remaining;
		this.isFilled = isFilled;
		this.isOuter = isOuter;
		if (!this.isFilled && prepare())
		{
			return;
		}
		initState();
		if (processList())
		{
			return;
		}
		if (finishAlgorithm())
		{
			return;
		}
		this.wrapList.setActive(true);
	}

	final boolean isTerminated()
	{
		return state != null && state.isTerminated();
	}

	final BlockBox getWrapList()
	{
		return wrapList;
	}

	/**
	 * processNode starts from index 0 and writes its chosen value into the RefInt; that value is
	 * read into a local, separate from the wrapIndex field set in initState.
	 */
	protected final boolean processList() throws Exception
	{
		resetState();
		RefInt currentIndex = new RefInt(0);
		boolean result = processNode(currentIndex);
		int wrapIndex = currentIndex.get();
		if (result)
		{
			return true;
		}
		applyToNodes(wrapIndex);
		if (wrapList.isEmpty())
		{
			wrapList.remove();
			return true;
		}
		wrapList.ensureContext();
		return false;
	}

	/**
	 * Each node begins with the balance left before it and then subtracts its own measure. With
	 * balance 10 and measures 6 and 5, the second node begins with 4, the balance falls to -1, and
	 * a third node moves to the clone. The first child is never moved out, even at zero balance.
	 */
	private void applyToNodes(int balance) throws Exception
	{
		SiblingNode node = (SiblingNode)wrapList.getFirstChild();
		while (node != null)
		{
			// Once the balance is used up, the remaining nodes move to a new block.
			if ((balance <= 0) && !node.isFirstChild())
			{
				node.notifyParentCompleted((BlockBox)wrapList.insertClone());
				return;
			}
			node.relinkNext();
			state.begin(node, balance, isOuter, isFilled);
			node.setActive(true);
			if (node.isEmpty())
			{
				node.getContext();
				node.getParentComposite();
				node.getPreviousSibling();
				node.getNextSibling();
			}
			if (state.isTerminated())
			{
				return;
			}
			balance -= node.measure();
			node = (SiblingNode)node.getNextElement();
		}
	}

	/**
	 * Content and fallback are begun with the same fixed balance, outer true and filled false,
	 * whatever the run arguments are.
	 */
	private void initState() throws Exception
	{
		state.begin(wrapList.getContent(), 1073741823, true, false);
		wrapList.getContent().setActive(true);
		if (wrapList.getFallback() != null)
		{
			state.begin(wrapList.getFallback(), 1073741823, true, false);
			wrapList.getFallback().setActive(true);
		}
		wrapIndex = wrapList.getFullHeight();
	}

	/**
	 * Returns null for an empty list; otherwise it gives the root node of each child's context, in
	 * child order.
	 */
	protected final ArrayList<FootnoteNode> collectSegments()
	{
		if (wrapList.isEmpty())
		{
			return null;
		}
		ArrayList<FootnoteNode> segments = new ArrayList<FootnoteNode>();
		for (Object item : wrapList.getChildrenBetween((NodeBase)null, (NodeBase)null))
		{
			NodeBase node = (NodeBase)item;
			FootnoteNode node2 = (FootnoteNode)((NodeContext)((SiblingNode)node).getContext()).getRootNode();
			ListUtil.add(segments, node2);
		}
		return segments;
	}

	/**
	 * Default hook: returning false lets run go on to mark the list active, and subclasses
	 * override it to stop first.
	 */
	protected boolean finishAlgorithm() throws Exception
	{
		return false;
	}
}
