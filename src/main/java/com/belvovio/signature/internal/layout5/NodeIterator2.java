/*
 * Walks the nodes between an ActionContext's start and end cursors with a NodeCursor, reporting
 * each node that passes the context's restriction. The cursor is created from the start cursor on
 * the first seekNext. hasNext both advances and answers while next only returns the current node,
 * so hasNext must precede each next. fetchNode then returns or copies the current node, cutting
 * runs to the selected text and optionally transforming the result. The instance is passed to
 * NodeCursor.move as its callback, which is how setPosition can be invoked during a move.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

class NodeIterator2 implements PositionCallback, Iterator {
	private ActionContext context;
	private NodeCursor position;
	/**
	 * When true, isAccepted accepts every node and the restriction is not checked.
	 */
	private boolean includeCurrent;

	NodeIterator2(ActionContext context) {
		this(context, false);
	}

	protected NodeIterator2(ActionContext context, boolean includeCurrent) {
		this.context = context;
		this.includeCurrent = includeCurrent;
	}

	final boolean advance() {
		return seekNext(true, true);
	}

	final boolean advanceWith(boolean startInclusive) {
		return seekNext(startInclusive, true);
	}

	final boolean seekNext(boolean startInclusive, boolean checkBoundary) {
		// A context with no node or an empty range yields nothing.
		if (this.context.hasNoNode() || this.context.isEmpty())
			return false;

		if (this.position == null) {
			this.position = this.context.getStartCursor().copy();
			// For a trivial context the start node itself is returned without moving, if accepted.
			if (this.context.isTrivial() && this.isAccepted())
				return true;
		}

		// Stops at once if the cursor is on the end node and isAtBoundary(true) reports it
		// finished.
		if (this.isAtBoundary(true))
			return false;

		for (;;) {
			Node current = this.getCurrentNode();
			for (;;) {
				// A false return from move ends the iteration; checkBoundary is passed negated.
				if (!this.position.move(null, true, startInclusive, true, !checkBoundary, true, this))
					return false;
				if (this.isAtBoundary(checkBoundary))
					return false;
				// with boundary checks, keep moving while the cursor is at an end or still on the same node
				if (checkBoundary && (this.position.atEnd() || this.getCurrentNode() == current))
					continue;
				if (this.isAccepted())
					return true;
				// A rejected node returns to the outer loop, which takes the new current node as
				// the reference for the next move.
				break;
			}
		}
	}

	/**
	 * Only the end node can be a boundary. With restrictToStart, being at that node's end counts;
	 * otherwise the cursor must match the end cursor exactly. On the end node but not the start
	 * node with no more content in the context, it stops regardless.
	 */
	private boolean isAtBoundary(boolean restrictToStart) {
		if (!this.endsHere())
			return false;
		if (!this.startsHere() && !this.context.hasMore())
			return true;
		if (this.position.atEnd() && restrictToStart)
			return true;
		return !restrictToStart && this.position.isSamePosition(this.context.getEndCursor());
	}

	private boolean isAccepted() {
		if (!this.includeCurrent && !this.isCurrentAccepted())
			return false;
		return true;
	}

	protected final boolean isCurrentAccepted() {
		return this.isNodeAccepted(this.getCurrentNode());
	}

	protected final boolean isNodeAccepted(Node node) {
		// Unrestricted contexts accept every node, and the root node itself is always accepted.
		if (!this.context.isRestricted() || node == context.getRootNode())
			return true;

		Node boundaryHolder = node;
		Node ancestor;
		// Climbs through getAncestor(5) until the root is reached, leaving boundaryHolder as the
		// last node below it; a chain that never reaches the root rejects the node.
		while ((ancestor = boundaryHolder.getAncestor(5)) != null) {
			if (ancestor == this.context.getRootNode())
				break;
			boundaryHolder = ancestor;
		}
		if (ancestor == null)
			return false;

		if (boundaryHolder.getKind() == 4) {
			return !MergeUtil.isBoundaryType(boundaryHolder.getNodeType());
		}

		Node target;
		if ((target = boundaryHolder.getKind() == 5 ? boundaryHolder : boundaryHolder.getAncestor(7)) == null)
			return false;
		// Moves up while the parent is kind 5, so target ends as the outermost such node.
		for (; target.getParentNode().getKind() == 5; target = target.getParentNode())
			;

		boolean isBoundary;

		isBoundary = MergeUtil.isBoundaryType(target.getNodeType());
		// A boundary target is replaced by its next node and the upper index limit drops by one;
		// with no next node the node is rejected.
		if (isBoundary && (target = target.getNextNode()) == null)
			return false;

		int index;
		int maxIndex = this.context.getMaxIndex() - (isBoundary ? 1 : 0);
		// Accepted when the index lies in the inclusive range; with min 2, max 5 and a boundary
		// target, a next node at index 4 passes and one at 5 fails.
		if ((index = target.getParentNode().indexOf(target, true)) >= this.context.getMinIndex()
				&& index <= maxIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Feeds filterNode as the access check for a copied node's children, so only children of the
	 * root or of a non-boundary composite under it are checked again.
	 */
	private boolean isInRootSubtree(Node node) {
		if (!this.context.isRestricted())
			return false;
		Node rootNode;
		if (node == (rootNode = this.context.getRootNode()))
			return true;
		if (MergeUtil.isComposite(node) && !MergeUtil.isBoundaryType(node.getNodeType()) && node.getRoot() == rootNode)
			return true;
		return false;
	}

	final Node fetchNode(NodeTransformer transformer, int behavior) throws Exception {
		// Behavior 0 copies the node with its subtree; behavior 1 copies only runs and keeps no
		// subtree; any other value throws.
		boolean matchBehavior = this.isMatchBehavior(behavior);
		boolean unfiltered = isUnfilteredBehavior(behavior);
		Node node = this.getCurrentNode();
		return fetchNodeFrom(node, transformer, null, matchBehavior, unfiltered);
	}

	protected final Node fetchNodeFrom(Node node, NodeTransformer transformer, NodePairHandler pairHandler,
			boolean clone, boolean keepTree) throws Exception {
		Node result;
		if ((result = filterNode(node, pairHandler, clone, keepTree, true)) == null)
			return null;

		// a run is cut down to the part that lies between the start and end cursors
		if (node.getNodeType() == 21) {
			NodeCursor start = this.context.getStartCursor();
			NodeCursor end = this.context.getEndCursor();
			Run sourceRun = (Run) result;
			// Start at 3 in a 10-character run with the end cursor elsewhere gives endIdx 10 and
			// length 7, which is less than 10, so splitRun(3, 7) is called.
			int startIdx = this.startsHere() ? start.getPosition() : 0;
			int endIdx;
			int length;
			if ((length = (endIdx = this.endsHere() && !end.atEnd() ? end.getPosition()
					: sourceRun.getText().length()) - startIdx) < sourceRun.getText().length())
				result = sourceRun.splitRun(startIdx, length, !clone);
		}
		if (transformer != null)
			result = transformer.transform(node, result, keepTree, pairHandler);
		return result;
	}

	private Node filterNode(Node node, NodePairHandler pairHandler, boolean mustCopy, boolean keepTree,
			boolean checkAccess) {
		if (checkAccess && !this.isNodeAccepted(node))
			return null;
		if (this.isExcluded(node))
			return null;
		if (!mustCopy)
			return node;

		// The node is copied without children; with keepTree each child is filtered recursively
		// and re-appended, so rejected or excluded descendants are left out.
		Node result = node.cloneWith(false, pairHandler);
		if (keepTree && node.isComposite()) {
			CompositeNode src = (CompositeNode) node;
			CompositeNode dst = (CompositeNode) result;
			boolean inSubtree = this.isInRootSubtree(node);
			Node child = src.getFirstChild();
			while (child != null) {
				Node filtered;

				if ((filtered = this.filterNode(child, pairHandler, true, true,
						inSubtree)) != null) {
					dst.appendChildNode(filtered);
				}
				child = child.getNextSibling();
			}
		}
		return result;
	}

	/**
	 * Hook for subclasses; the base class excludes no node.
	 */
	protected boolean isExcluded(Node node) {
		return false;
	}

	private boolean isMatchBehavior(int behavior) {
		switch (behavior) {
		case 0:
			return true;
		case 1:
			if (this.getCurrentNode().getNodeType() == 21)
				return true;
			else
				return false;
		}
		throw new IllegalArgumentException(
				"Specified argument was out of the range of valid values.\r\nParameter name: behavior");
	}

	private static boolean isUnfilteredBehavior(int behavior) {
		switch (behavior) {
		case 0:
			return true;
		case 1:
			return false;
		}
		throw new IllegalArgumentException(
				"Specified argument was out of the range of valid values.\r\nParameter name: behavior");
	}

	/**
	 * Called after every setPosition, whatever the kind.
	 */
	protected void onMove(int kind) {
	}

	protected static Node getParentOrSelf(Node node) {
		if (node == null)
			return null;
		// A type 3 node is replaced by its parent; other types pass through.
		if (node.getNodeType() != 3)
			return node;
		else
			return node.getParentNode();
	}

	protected static Node getFirstContentNode(Node node) {
		if (node == null)
			return null;
		try {
			switch (node.getNodeType()) {
			case 3:
				return ((Body) node).getFirstChild();
			case 4:
				Body body;
				// A type 4 node leads to the first child of its parent section's body, or to null
				// when that section has no body.
				if ((body = ((Section) node.getParentNode()).getBody()) != null)
					return body.getFirstChild();
				else
					return null;
			}
		} catch (Exception ex) {
			// Exceptions from the tree calls are rethrown unchecked.
			throw new RuntimeException(ex);
		}
		return node;
	}

	@Override
	public boolean hasNext() {
		// Each call moves the cursor, so two hasNext calls in a row skip a node.
		return this.advance();
	}

	public final void reset() {
		// The next seekNext starts again from the context's start cursor.
		this.position = null;
	}

	@Override
	public final void setPosition(int kind) {
		switch (kind) {
		case 4:
			Node node;
			// Kind 4 moves to the end of a type 3 node's parent, kind 5 to the start of the first
			// content node; the cursor stays put when the target equals the current node.
			if ((node = getParentOrSelf(this.getCurrentNode())) != this.getCurrentNode())
				this.position = NodeCursor.endOf(node);
			break;
		case 5:
			if ((node = getFirstContentNode(this.getCurrentNode())) != this.getCurrentNode())
				this.position = NodeCursor.startOf(node);
			break;
		}
		this.onMove(kind);
	}

	private boolean startsHere() {
		return this.context.getStartCursor().isSameNode(this.position);
	}

	private boolean endsHere() {
		return this.context.getEndCursor().isSameNode(this.position);
	}

	final ActionContext getContext() {
		return this.context;
	}

	final Node getCurrentNode() {
		return (this.position != null) ? this.position.getNode() : null;
	}

	final NodeCursor getPosition() {
		return this.position;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return this.getCurrentNode();
	}
}
