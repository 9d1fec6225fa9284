/*
 * Walks a PageTreeNode tree depth first, left to right, using an explicit stack, and yields each
 * leaf in order plus a null for each invalid node, whose subtree is skipped. Found items are
 * queued in pending, whose head is the current item; hasNext advances and must precede each next,
 * which returns that head without moving.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.pages.PageTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public final class TreeIterator implements IEnumerator2 {
    private static class StackEntry {
        public StackEntry(PageTreeNode _node, int _index) {
            this.node = _node;
            this.index = _index;
        }

        public PageTreeNode node;
        public int index;
    }

    private PageTreeNode current;
    private final Stack2<StackEntry> stack;
    private final LinkedList2<PageTreeNode> pending;
    private int currentIndex = 0;
    private final PageTreeNode root;

    public TreeIterator(PageTreeNode tree) {
        this.current = tree;
        this.stack = new Stack2<StackEntry>();
        this.pending = new LinkedList2<PageTreeNode>();
        this.root = tree;
    }

    /**
     * A node is invalid when isLeaf throws or its kind is 3.
     */
    private boolean isCurrentInvalid() {
        try {
            this.current.isLeaf();
        } catch (RuntimeException ex) {
            return true;
        }

        return current.getKind() == 3;
    }

    @Override
    public final boolean hasNext() {
        // Drops the item handed out by the previous call, so each hasNext call moves on by one and
        // two calls in a row skip an item.
        if (pending.size() > 0)
            pending.removeFirst();

        if (pending.size() > 0)
            return true;

        while (current != null || stack.size() != 0) {
            // Traverse down to the leftmost child, recording invalid nodes as null entries.
            if (current != null) {
                if (isCurrentInvalid()) {
                    // The invalid node becomes a null stack entry and is not descended into, so it
                    // is later yielded as null.
                    stack.push(new StackEntry(null, currentIndex));
                    current = null;
                    currentIndex = 0;
                    continue;
                } else {
                    // currentIndex is this node's position among its parent's children, used later
                    // to find its next sibling.
                    stack.push(new StackEntry(current, currentIndex));
                    currentIndex = 0;
                    // Move down to the left.
                    if (!current.isLeaf() && !(current.getKind() == 3) &&
                            current.getChildren().size() >= 1) {
                        current = current.getChildren().get_Item(0);
                        continue;
                    }

                    current = null;
                    continue;
                }
            }

            // Move back up the tree until we find a right child.
            StackEntry entry = stack.pop();
            // Only leaves and invalid nodes are queued; inner nodes are popped without being
            // yielded.
            if (entry.node == null || entry.node.isLeaf())
                pending.addLast(entry.node);
            // Climbs while the popped entry was its parent's last child; for a root with leaves A
            // and B, popping B (index 1 of 2) also pops the root, emptying the stack.
            while (stack.size() != 0 && entry.index == stack.peek().node.getChildren().size() -
                    1) {
                entry = stack.pop();
            }

            // If stack is empty, we're done.
            if (stack.size() != 0) {
                // Move one node up on the stack, look at the next child node, if any.
                current = stack.peek().node.getChildren().get_Item(entry.index + 1);
                // With an empty stack current stays null, so the loop ends after this pass.
                currentIndex = entry.index + 1;
            }

            if (pending.size() > 0)
                return true;
        }

        return false;
    }

    @Override
    public final void reset() {
        current = root;
        currentIndex = 0;
        stack.clear();
        pending.clear();
    }

    public final PageTreeNode currentNode() {
        if (pending.getFirst() != null)
            return pending.getFirst().getValue();
        return null;
    }

    @Override
    public final void dispose() {
        // nothing
    }

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return currentNode();
	}
}
