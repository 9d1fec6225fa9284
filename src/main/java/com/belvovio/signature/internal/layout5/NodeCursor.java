/*
 * A position in the node tree, kept as a node plus an integer offset. move goes one step per call.
 * In order, it tries to step one character within a leaf, descend into a composite's first or last
 * child, jump to the node's start or end, move to a sibling, and climb to the parent. An optional
 * callback is told which of these steps fired. The node's length is cached, and only setNode and
 * invalidateLength reset it, so callers that change a run's text must call invalidateLength.
 */
package com.belvovio.signature.internal.layout5;

final class NodeCursor implements Cloneable
{
    private Node node;
    private int position;

    /**
     * A shared instance with no node: a move on it, or on a copy of it, starts at root instead of
     * stepping.
     */
    static NodeCursor EMPTY = new NodeCursor(null);

    static NodeCursor startOf(Node node)
    {
        NodeCursor a = new NodeCursor(node);
        a.setPosition(0);
        return a;
    }

    final void moveToEnd()
    {
        this.setPosition(this.getLength());
    }

    NodeCursor(
            Node node)
    {
        this(node, 0);
    }

    NodeCursor(
            Node node,
            int offset)
    {
        this.node = node;
        this.position = offset;
        // A cachedLength of -1 means the length has not been computed for the current node.
        this.cachedLength = -1;
    }

    /**
     * moveToEnd computes the length at once, so the node must not be null.
     */
    static NodeCursor endOf(Node node)
    {
        NodeCursor cursor = new NodeCursor(node);
        cursor.moveToEnd();
        return cursor;
    }

    final Node getNode()
    {
        return node;
    }

    final void setNode(Node node)
    {
        this.node = node;
        this.cachedLength = -1;
    }

    final int getPosition()
    {
        return this.position;
    }

    final void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * atStart uses <= and atEnd uses >=, so a position outside 0 to length still counts as being
     * at that edge.
     */
    final boolean atStart()
    {
        return this.getPosition() <= 0;
    }

    final boolean atEnd()
    {
        return this.getPosition() >= this.getLength();
    }

    final boolean hasNoNode()
    {
        return null == this.getNode();
    }

    final void resetToStart()
    {
        this.setPosition(0);
    }

    final boolean move(Node root, boolean isForward,
                       boolean isRestricted,
                       boolean rejectTextBoxEnd,
                       boolean prefetchPrev,
                       boolean all_paras)
    {
        return move(root, isForward, isRestricted,
                rejectTextBoxEnd,
                prefetchPrev,
                all_paras,
                null);
    }

    /**
     * On a step the callback receives a code: 1 for a character step, 5 for a descent, 2 for a
     * jump to start or end, 3 for a sibling move, and 4 for a parent climb. When no step applies,
     * the method returns false and the callback is not called. The very first move from an empty
     * cursor returns true without calling the callback.
     */
    final boolean move(Node root, boolean isForward,
                       boolean isRestricted,
                       boolean rejectTextBoxEnd,
                       boolean prefetchPrev,
                       boolean all_paras,
                       PositionCallback callback)
    {
        int direction;
        if (this.hasNoNode())
        {
            // An empty cursor only lands on root, at offset 0 going forward or at root's length
            // going back, and does not move further.
            if (root == null)
                throw new NullPointerException("Value cannot be null.\r\nParameter name: root");
            this.setNode(root);
            this.setPosition(isForward ? 0 : this.getLength());
            return true;
        }
        // The position is clamped into 0 to length before stepping; for example, position 12 on a
        // run of length 10 becomes 10.
        this.setPosition(Math.min(this.getLength(), Math.max(0, this.getPosition())));
        if (this.stepCharacter(isForward, prefetchPrev, all_paras)) direction = 1;
        else if (this.moveIntoComposite(root, isForward, isRestricted, rejectTextBoxEnd)) direction = 5;
        else if (this.stepPosition(isForward, all_paras)) direction = 2;
        else if (this.moveToSibling(root, isForward)) direction = 3;
        else if (this.moveToParent(root, isForward, isRestricted, rejectTextBoxEnd, prefetchPrev, all_paras)) direction = 4;
        else direction = 0;
        if (direction != 0)
        {
            if (callback != null) callback.setPosition(direction);
            return true;
        }
        return false;
    }

    final boolean isAtTextEnd()
    {
        return !this.getNode().isComposite() && this.atEnd();
    }

    /**
     * Two cursors match only when their nodes are the same object and their raw positions are
     * equal; positions are not clamped before the comparison.
     */
    final boolean isSamePosition(NodeCursor node)
    {
        if (node == null) return false;
        return this.isSameNode(node) && this.position == node.position;
    }

    final boolean isSameNode(NodeCursor node)
    {
        if (node == null) return false;
        return this.node == node.node;
    }

    /**
     * The shallow clone shares the node reference but gets its own position and cached length, so
     * later moves on either cursor do not affect the other.
     */
    final NodeCursor copy()
    {
        return (NodeCursor)memberwiseClone();
    }

    /**
     * The step runs only when stepPosition is true and the node is not a CompositeNode.
     */
    private boolean stepCharacter(boolean forward, boolean stepPosition, boolean paragraphs)
    {
        if (this.getNode() instanceof CompositeNode) return false;
        if (!stepPosition) return false;
        if (forward)
        {
            // Going forward needs room for 1 when paragraphs is true and for 2 otherwise. At
            // position 4 of a run of length 5, the step to 5 succeeds with paragraphs, but without
            // it 4 + 2 > 5 fails, so the last position is left to a later step. Going back works
            // the same way, so position 1 reaches 0 only with paragraphs.
            if (this.getPosition() + (paragraphs ? 1 : 2) > this.getLength()) return false;
            this.setPosition(this.getPosition() + 1);
        }
        else
        {
            if (this.getPosition() - (paragraphs ? 1 : 2) < 0) return false;
            this.setPosition(this.getPosition() - 1);
        }
        return true;
    }

    /**
     * The descent happens only when isRestricted is true and the cursor sits at the side it is
     * leaving from: the start going forward, the end going back. A traversal barrier other than
     * root is entered only when rejectTextBoxEnd is true.
     */
    private boolean moveIntoComposite(Node root, boolean isForward, boolean isRestricted, boolean rejectTextBoxEnd)
    {
        if (!isRestricted) return false;
        if (!(isForward && this.atStart() || !isForward && this.atEnd())) return false;
        if (!rejectTextBoxEnd && this.getNode() != root && MergeUtil.isTraversalBarrier(this.getNode())) return false;
        if (!this.getNode().isComposite()) return false;
        CompositeNode composite = (CompositeNode)this.getNode();
        if (!composite.hasChildNodes()) return false;
        this.setNode(isForward ? composite.getFirstChild() : composite.getLastChild());
        // setNode has already run, so getLength here returns the child's length, not the parent's.
        this.setPosition(isForward ? 0 : this.getLength());
        return true;
    }

    /**
     * Runs only when requestZone (all_paras at the call site) is true. It jumps in one step to the
     * end going forward or to the start going back, and fails if the cursor is already there.
     */
    private boolean stepPosition(boolean isForward, boolean requestZone)
    {
        if (!requestZone) return false;
        if (isForward)
        {
            if (this.atEnd()) return false;
            this.moveToEnd();
        }
        else
        {
            if (this.atStart()) return false;
            this.resetToStart();
        }
        return true;
    }

    /**
     * The cursor never leaves root sideways. The new sibling is entered at offset 0 going forward
     * or at its own length going back.
     */
    private boolean moveToSibling(Node root, boolean isForward)
    {
        if (root == this.getNode()) return false;
        if (isForward && null != this.getNode().getNextSibling())
        {
            this.setNode(this.getNode().getNextSibling());
            this.setPosition(0);
            return true;
        }
        if (!isForward && null != this.getNode().getPreviousSibling())
        {
            this.setNode(this.getNode().getPreviousSibling());
            this.setPosition(this.getLength());
            return true;
        }
        return false;
    }

    /**
     * The parent is entered at its far side (its end going forward), so the subtree just left
     * counts as passed. A barrier parent other than root stops the climb unless rejectTextBoxEnd
     * is true.
     */
    private boolean moveToParent(Node root, boolean isForward, boolean isRestricted, boolean rejectTextBoxEnd, boolean prefetchPrev, boolean all_paras)
    {
        if (this.getNode() == root) return false;
        if (null == this.getNode().getParentNode()) return false;
        if (!rejectTextBoxEnd && root != this.getNode().getParentNode() && MergeUtil.isTraversalBarrier(this.getNode().getParentNode())) return false;
        this.setNode(this.getNode().getParentNode());
        this.setPosition(isForward ? this.getLength() : 0);
        // Without all_paras, the climb alone does not count as a step, so move runs again from the
        // parent. If that second move fails, this returns false even though the cursor now sits on
        // the parent. The inner call passes no callback, so the outer call reports code 4.
        if (all_paras) return true;
        if (!move(root, isForward, isRestricted, rejectTextBoxEnd, prefetchPrev, false)) return false;
        return true;
    }

    private int cachedLength;
    /**
     * The length is computed on first use and reused afterwards; setPosition leaves the cache
     * untouched. With no node set, this call throws NullPointerException.
     */
    private int getLength()
    {
        // A run counts by its text length unless it carries property 885; any other node counts as one position.
        if (this.cachedLength == -1) this.cachedLength = 21 == this.getNode().getNodeType() ? (!((Run)this.getNode()).getRunProperties().hasProperty(885) ? this.getNode().getTextLength() : 1) : 1;
        return this.cachedLength;
    }

    final void invalidateLength()
    {
        this.cachedLength = -1;
    }

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

}
