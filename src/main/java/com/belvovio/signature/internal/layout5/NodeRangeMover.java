/*
 * Copies a range of document nodes from a start node through an end node by deep-cloning nodes
 * through nodeImporter and inserting the clones into the tree. moveRange creates a handler and
 * passes the range to the base class's mergeNodes. When the endpoints have different parents, a
 * copy of the start's parent, and across sections a copy of its section, is built to hold the
 * start side. Siblings lying between the endpoints are cloned in between. Each clone call passes
 * this handler.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Map;

final class NodeRangeMover extends NodeMergeHandler
{
	static void moveRange(Node startNode, Node endNode, Map nodeTableOfGuids, NodeMapper2 nodeTightClone,
		int importFormatMode) throws Exception
	{
		NodeRangeMover rangeMoverMergeHandler = new NodeRangeMover(nodeTableOfGuids, nodeTightClone);
		rangeMoverMergeHandler.mergeNodes(startNode, endNode, importFormatMode);
	}

	private NodeRangeMover(Map nodeTableOfGuids, NodeMapper2 nodeTightClone)
	{
		this.nodeMap = nodeTableOfGuids;
		this.nodeImporter = nodeTightClone;
	}

	/**
	 * Picks a strategy by how far apart the endpoints' parents are: the same parent, parents that
	 * share a parent, or otherwise across sections.
	 */
	@Override
	protected final void mergeInline(Node startInlineNode, Node endInlineNode)
	{
		CompositeNode validParent = startInlineNode.getParentNode();
		CompositeNode endValidParent = endInlineNode.getParentNode();
		if (validParent == endValidParent)
		{
			this
				.moveSiblings(startInlineNode, endInlineNode, startInlineNode);
			return;
		}
		if (validParent.getParentNode() == endValidParent.getParentNode())
		{
			this.moveAcrossParents(startInlineNode, endInlineNode, true);
			return;
		}
		this.moveAcrossSections(startInlineNode, endInlineNode);
	}

	/**
	 * A copy of the start's parent is inserted before it and receives clones of the start node
	 * through that parent's last child. Clones of the end parent's first child through the end
	 * node go before the start node. With includeMiddleNodes, any parents strictly between the two
	 * are cloned before the start's parent.
	 */
	private void moveAcrossParents(Node startInlineNode, Node endInlineNode, boolean includeMiddleNodes)
	{
		CompositeNode parent = startInlineNode.getParentNode();
		CompositeNode endValidParent = endInlineNode.getParentNode();
		CompositeNode newParent = MergeUtil.copyParent(parent, startInlineNode, this.nodeImporter, this);
		parent.getParentNode().insertBefore(newParent, parent);
		this.insertCopies(
			startInlineNode, parent.getLastChild(), null, newParent);
		this.moveSiblings(endValidParent
			.getFirstChild(), endInlineNode, startInlineNode);
		if (includeMiddleNodes && parent.getNextSibling() != endValidParent)
			this.moveSiblings(parent
				.getNextSibling(), endValidParent.getPreviousSibling(), parent);
	}

	/**
	 * The cast requires the start side's grandparent to be a Section. After the inline step, a
	 * shallow section clone gets deep clones of its headers and footers plus a copy of the start
	 * parent's parent, and is inserted before the original section. The start parent's later
	 * siblings are cloned into that copy. The end side's leading siblings are cloned before the
	 * start parent. Sections in between are cloned before the start section.
	 */
	private void moveAcrossSections(Node startInlineNode, Node endInlineNode)
	{
		CompositeNode startValidParent = startInlineNode.getParentNode();
		CompositeNode endValidParent = endInlineNode.getParentNode();
		CompositeNode parent = startValidParent.getParentNode();
		CompositeNode endParent = endValidParent.getParentNode();
		parent.getNodeType();
		endParent.getNodeType();
		CompositeNode section = parent.getParentNode();
		CompositeNode endSection = endParent.getParentNode();
		this.moveAcrossParents(startInlineNode, endInlineNode, false);
		CompositeNode newSection = (CompositeNode) this.nodeImporter.cloneNode(section, false, this);
		for (HeaderFooter srcHeaderFooter : ((Section) section).getHeadersFooters())
			newSection.appendChild(this.nodeImporter.cloneNode(srcHeaderFooter, true, this));
		CompositeNode newParent = MergeUtil.copyParent(parent, startValidParent, this.nodeImporter, this);
		newSection.appendChild(newParent);
		section.getParentNode().insertBefore(newSection, section);
		if ((startValidParent).getNextSibling() != null)
			this.insertCopies((startValidParent).getNextSibling(), parent.getLastChild(), null, newParent);
		if ((endValidParent).getPreviousSibling() != null)
			this.moveSiblings(endParent.getFirstChild(), (endValidParent).getPreviousSibling(), startValidParent);
		if (section.getNextSibling() != endSection)
			this.moveSiblings(section
				.getNextSibling(), endSection.getPreviousSibling(), section);
	}

	@Override
	protected final void mergeNodePair(Node startNode, Node endNode)
	{
		this.moveSiblings(startNode, endNode, startNode);
	}

	@Override
	protected final void mergeSingleNode(Node node)
	{
		// A deep clone is placed directly before the node.
		Node newNode = this.nodeImporter.cloneNode(node, true, this);
		(node).getParentNode().insertBefore(newNode, node);
	}

	@Override
	protected final void mergeCells(Cell startNode, Cell endNode)
	{
		this.moveSiblings(startNode, endNode, startNode);
	}

	private void moveSiblings(Node first, Node last, Node anchorNode)
	{
		this.insertCopies(first, last, anchorNode, null);
	}

	/**
	 * Walks next siblings from first and stops after cloning last, so last must follow first among
	 * the same siblings or the walk reaches null. The next sibling is read before the clone is
	 * inserted. A null parent falls back to anchorNode's parent, so at least one of them must be
	 * set.
	 */
	private void insertCopies(Node first, Node last, Node anchorNode, CompositeNode parent)
	{
		if (parent == null)
			parent = anchorNode.getParentNode();
		Node currentNode = first;
		while (true)
		{
			Node curr = currentNode;
			currentNode = currentNode.getNextSibling();
			Node newCurrentNode = this.nodeImporter.cloneNode(curr, true, this);
			parent.insertBefore(newCurrentNode, anchorNode);
			if (curr == last)
				break;
		}
	}

	/**
	 * Only sources already present as keys get their entry replaced by the clone; others are not
	 * added. Every source goes to the id remapper.
	 */
	final void recordNode(Node source, Node cloned)
	{
		if (this.nodeMap.containsKey(source))
			this.nodeMap.put(source, cloned);
		this.visitedNodes.remapNodeIds(source);
	}
	private Map nodeMap;
	private NodeIdRemapper visitedNodes = new NodeIdRemapper();
	private NodeMapper2 nodeImporter;
}
