/*
 * Abstract base for nodes in a layout tree. Each node keeps its own previous and next sibling
 * links, a cached story ancestor, a style, attached and dirty flags and a layout rank, and reaches
 * its parent through getContext. Subclasses supply a bit-mask type code, the head and tail of
 * their child chain through the getFirstChild/onFirstChildSet and getLastChild/onLastChildSet
 * hooks, a renderer and relayout. Children are spliced in by linkNode through insertNode and
 * unspliced by removeNode. appendTo and insertInto move this node into another list: they detach
 * every owned child from its composite, re-insert this node, then re-append the children through
 * getRenderer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.Ref;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

abstract class LayoutNode2 extends LayoutElementBase {
    private LayoutNode2 previousSibling;
    private LayoutNode2 nextSibling;
    /**
     * Nearest ancestor, or this node itself, whose type has bit 1, found lazily by getStory; once
     * non-null it is kept, while a null result is looked up again on the next call.
     */
    private ListNumberingBase story;

    private HashedValue style;
    /**
     * When true, setStyle stores the new style without calling relayout.
     */
    private boolean attached;
    private LayoutRank layoutType;
    /**
     * Read and written through isActive/setActive; clearDirty resets it and passes the reset up
     * the context chain.
     */
    private boolean dirty;

    LayoutNode2() {
        // New nodes start with LayoutRank.DEFAULT until setLayoutType changes it.
        this.layoutType = LayoutRank.DEFAULT;
    }

    @Override
    final boolean isActive() {
        return this.dirty;
    }

    @Override
    final void setActive(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    ListNumberingBase getStory() {
        if (this.story == null) {
            // findAncestorOfType starts at this node, so a node whose own type includes bit 1 is
            // its own story.
            this.story = (ListNumberingBase) this.findAncestorOfType(1);
        }

        return this.story;
    }

    /**
     * Type codes are bit flags: findAncestorOfType tests them with a mask, while countLevels and
     * getContainerNode compare the exact values 2, 4, 8 and 32.
     */
    abstract int getType();

    /**
     * Leaf default: subclasses that hold children override this together with onFirstChildSet,
     * which insertNode and removeNode call to store the new head.
     */
    NodeBase getFirstChild() {
        return null;
    }

    void onFirstChildSet(NodeBase child) {
    }

    NodeBase getLastChild() {
        return null;
    }

    void onLastChildSet(NodeBase child) {
    }

    final HashedValue getStyle() {
        return this.style;
    }

    void setStyle(HashedValue style) throws Exception {
        // Compared by identity, so passing the same instance does nothing; the base relayout
        // throws IllegalStateException, so an unattached node fails here unless its subclass
        // overrides relayout.
        if (this.style != style) {
            this.style = style;
            if (!this.attached) {
                this.relayout();
            }

        }
    }

    final void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Only the first child decides the result; the calls inside the two if blocks discard their
     * values.
     */
    boolean hasNoChildren() {
        if (null != this.getFirstChild()) {
            this.getLastChild();
        }

        if (null != this.getLastChild()) {
            this.getFirstChild();
        }

        return null == this.getFirstChild();
    }

    LayoutNode2 getContainer() throws Exception {
        throw new IllegalStateException();
    }

    void appendTo(LinkedNodeList target) throws Exception {
        this.getContext();
        // With no target, the list held in the context's previous sibling is used; that sibling
        // must be a LinkedNodeList or the cast fails.
        if (target == null) {
            LayoutNode2 parent;
            target = (LinkedNodeList) (parent = this.getContext()).previousSibling;
        }

        this.getContext();
        // Children are captured before they are detached, so the same nodes can be re-appended in
        // the same order afterwards.
        ArrayList nodes = this.collectRange((NodeBase) null, (NodeBase) null);
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            NodeBase next = (NodeBase) iterator.next();
            NodeBase node;
            (node = next).getParentComposite().removeChild(node, true);
        }

        // The context drops this node before the target receives it at its head, with no previous
        // node and the current head as next.
        this.getContext().onNodeRemoved(this);
        target.onNodeInserted(null, target.getHead(), this);
        iterator = nodes.iterator();

        while (iterator.hasNext()) {
            NodeBase node = (NodeBase) iterator.next();
            (this.getRenderer(node)).appendChild(node);
        }

    }

    void insertInto(LinkedNodeList target) throws Exception {
        this.getContext();
        if (target == null) {
            LayoutNode2 parent;
            target = (LinkedNodeList) (parent = this.getContext()).nextSibling;
        }

        this.getContext();
        ArrayList nodes = this.collectRange((NodeBase) null, (NodeBase) null);

        // Here children are detached from their composites last to first, unlike appendTo, but
        // they are still re-appended in forward order below.
        for (int index = nodes.size() - 1; index >= 0; --index) {
            NodeBase node;
            (node = (NodeBase) nodes.get(index)).getParentComposite().removeChild((NodeBase) nodes.get(index), true);
        }

        this.getContext().onNodeRemoved(this);
        // Placed at the tail of the target: previous is its current tail and next is null.
        target.onNodeInserted(target.getTail(), null, this);
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            ShapeBase2 renderer;
            NodeBase node;
            (renderer = this.getRenderer(node = (NodeBase) iterator.next())).appendChild(node);
        }

    }

    void resetLayout() throws Exception {
        throw new IllegalStateException();
    }

    void attachTo(LayoutNode2 node) throws Exception {
        throw new IllegalStateException();
    }

    void remove() throws Exception {
        // Detaches first, then notifies the context only when one exists, so a node without a
        // context can still be removed.
        MergeUtil.detach(this);
        if (null != this.getContext()) {
            this.getContext().onNodeRemoved(this);
        }
    }

    void removeNode(NodeBase node) throws Exception {
        node.getContext();
        // Neighbours are joined around the node; the node's own sibling links keep their values
        // and are read again below to choose the new head or tail.
        if (null != node.getPreviousSibling()) {
            node.getPreviousSibling().setNextSibling(node.getNextSibling());
        }

        if (null != node.getNextSibling()) {
            node.getNextSibling().setPreviousSibling(node.getPreviousSibling());
        }

        // If the node was the head, its previous sibling becomes the head; if it was the tail, its
        // next sibling becomes the tail, which matches the direction collectRange walks from the
        // head.
        if (node == this.getFirstChild()) {
            this.onFirstChildSet(node.getPreviousSibling());
        }

        if (node == this.getLastChild()) {
            this.onLastChildSet(node.getNextSibling());
        }

        node.setParentLink((LayoutNode2) null);
    }

    /**
     * Walks from start (the head when null) along previous links. It keeps nodes whose context is
     * this and passes over nodes with no context. It stops before the first node owned by another
     * context, or right after end. Example: chain A(this), B(no context), C(this), D(other) gives
     * [A, C].
     */
    ArrayList<NodeBase> collectRange(NodeBase start, NodeBase end) {
        if (start == null) {
            start = this.getFirstChild();
        }

        ArrayList result = new ArrayList<NodeBase>();

        while (start != null) {
            if (this == start.getContext()) {
                ListUtil.add(result, start);
                if (start == end) {
                    return result;
                }
            } else if (null != start.getContext()) {
                return result;
            }

            start = start.getPreviousSibling();
        }

        return result;
    }

    void insertNode(NodeBase nextNode, NodeBase previousNode, NodeBase node, boolean addToRenderer) throws Exception {
        node.getContext();
        // Head and tail are boxed in Refs so linkNode can replace them; they are then written back
        // through the hooks even when unchanged.
        NodeBase first = this.getFirstChild();
        NodeBase last = this.getLastChild();
        Ref firstRef = new Ref(first);
        Ref lastRef = new Ref(last);
        this.linkNode(nextNode, previousNode, node, firstRef, lastRef);
        first = (NodeBase) firstRef.get();
        last = (NodeBase) lastRef.get();
        this.onFirstChildSet(first);
        this.onLastChildSet(last);
        // The renderer gets the node only when it is not already in a composite and the caller
        // asked for it.
        if (node.getParentComposite() == null && addToRenderer) {
            ShapeBase2 renderer;
            (renderer = this.getRenderer(node)).appendChild(node);
            node.getParentComposite();
        }

    }

    ShapeBase2 getRenderer(NodeBase node) throws Exception {
        throw new IllegalStateException();
    }

    void clearDirty() {
        // Propagation stops at the first node that is already clean; a node with no context clears
        // the layout root instead.
        if (this.dirty) {
            this.dirty = false;
            if (null != this.getContext()) {
                this.getContext().clearDirty();
            } else {
                this.getLayoutRoot().clearDirty();
            }

        }
    }

    void relayout() throws Exception {
        throw new IllegalStateException();
    }

    void removeAllChildren() throws Exception {
        // Skipped entirely when there is no tail or the tail has no composite; otherwise every
        // node from the tail onward along next links is removed from its composite.
        if (null != this.getLastChild() && null != this.getLastChild().getParentComposite()) {
            for (NodeBase node = this.getLastChild(); node != null; node = node.getNextSibling()) {
                node.getParentComposite().removeChild(node, true);
            }

        }
    }

    void rebuildChildren() throws Exception {
        this.getContext();

        // Re-adds each child, tail first along next links, to the renderer chosen for it; the base
        // getRenderer throws, so subclasses must override it before calling this.
        for (NodeBase node = this.getLastChild(); node != null; node = node
                .getNextSibling()) {
            node.getParentComposite();
            this.getRenderer(node).appendChild(node);
        }

    }

    void onNodeInserted(LayoutNode2 previous, LayoutNode2 next, LayoutNode2 node) throws Exception {
    }

    void onNodeRemoved(LayoutNode2 node) throws Exception {
    }

    /**
     * Default for nodes without a range of children; callers must handle null.
     */
    ArrayList<LayoutNode2> getNodesBetween(LayoutNode2 start, LayoutNode2 end) {
        return null;
    }

    final LayoutNode2 getPreviousSibling() {
        return this.previousSibling;
    }

    final void setPreviousSibling(LayoutNode2 previousSibling) {
        this.previousSibling = previousSibling;
    }

    final LayoutNode2 getNextSibling() {
        return this.nextSibling;
    }

    final void setNextSibling(LayoutNode2 nextSibling) {
        this.nextSibling = nextSibling;
    }

    final boolean isFirst() {
        // Based only on this node's own links, not on the context's head or tail.
        this.getContext();
        return null == this.previousSibling;
    }

    final boolean isLast() {
        this.getContext();
        return null == this.nextSibling;
    }

    final void linkNode(NodeBase nextNode, NodeBase previousNode, NodeBase node, Ref<NodeBase> firstRef, Ref<NodeBase> lastRef) {
        node.getNextSibling();
        node.getPreviousSibling();
        // previousNode takes priority and the node goes on its next side; otherwise the node goes
        // on nextNode's previous side; with both null the node's links stay as they were.
        if (previousNode != null) {
            node.setPreviousSibling(previousNode);
            node.setNextSibling(previousNode.getNextSibling());
            node.getPreviousSibling().setNextSibling(node);
            if (null != node.getNextSibling()) {
                node.getNextSibling().setPreviousSibling(node);
            }
        } else if (nextNode != null) {
            node.setNextSibling(nextNode);
            node.setPreviousSibling(nextNode.getPreviousSibling());
            node.getNextSibling().setPreviousSibling(node);
            if (null != node.getPreviousSibling()) {
                node.getPreviousSibling().setNextSibling(node);
            }
        }

        // The head moves to the node when there was none or the node now sits on the old head's
        // next side; the tail moves likewise on the previous side. Example: inserting with
        // previousNode equal to the head makes the node the new head.
        if (null == firstRef.get() || firstRef.get().getNextSibling() == node) {
            firstRef.set(node);
        }

        if (null == lastRef.get() || lastRef.get().getPreviousSibling() == node) {
            lastRef.set(node);
        }

        node.setParentLink(this);
    }

    /**
     * Font metrics and flags live in the layout root's settings, so every node under one root
     * shares them.
     */
    final ReflowStateStack getFontMetrics() {
        return this.getLayoutRoot().getSettings().getFontMetrics();
    }

    final void setFontFlags(int flags) {
        this.getLayoutRoot().getSettings().setFontFlags(flags);
    }

    final void resetFontFlags() {
        this.getLayoutRoot().getSettings().resetFontFlags();
    }

    final LayoutNode2 findAncestorOfType(int typeMask) {
        // Checks this node first, then each context upward; returns null when no type matches the
        // mask.
        for (LayoutNode2 node = this; node != null; node = node.getContext()) {
            if ((node.getType() & typeMask) != 0) {
                return node;
            }
        }

        return null;
    }

    final int countLevels() {
        int levels = 0;

        // Counts type-4 nodes from this node upward and stops before the first type-2 node.
        // Example: this (4), parent (4), grandparent (2) gives 2.
        for (LayoutNode2 node = this; node != null && node.getType() != 2; node = node.getContext()) {
            if (node.getType() == 4) {
                ++levels;
            }
        }

        return levels;
    }

    final NodeBase findStyledForward(NodeBase node) {
        node.getContext();

        // Follows previous links while nodes stay in this context and returns the first one placed
        // in a composite, or null.
        while (node != null && this == node.getContext()) {
            if (null != node.getParentComposite()) {
                return node;
            }

            node = node.getPreviousSibling();
        }

        return null;
    }

    final NodeBase findStyledBackward(NodeBase node) {
        node.getContext();

        // Same search as findStyledForward, but along next links.
        while (node != null && this == node.getContext()) {
            if (null != node.getParentComposite()) {
                return node;
            }

            node = node.getNextSibling();
        }

        return null;
    }

    final StoryNode findPageLayout() {
        return (StoryNode) this.findAncestorOfType(2);
    }

    final LayoutNode2 getContainerNode() {
        boolean applicable;
        // Applies only to a type-8 node whose grandparent is type 2, or to a type-32 node whose
        // parent is type 2; otherwise null.
        if (!((applicable = this.getType() == 8 && this.getContext().getContext().getType() == 2
                || this.getType() == 32 && this.getContext().getType() == 2) & applicable)) {
            return null;
        } else {
            LayoutNode2 parent = this;
            LayoutNode2 sibling;
            // A type-8 node with no previous sibling falls back to its parent's previous sibling.
            if ((sibling = this.previousSibling) == null && this.getType() == 8) {
                sibling = (parent = this.getContext()).previousSibling;
            }

            if (sibling == null) {
                return null;
            } else {
                // A type-4 sibling yields its head as a ParagraphFormat; a type 8 or 32 sibling is
                // returned itself; any other type throws.
                switch (sibling.getType()) {
                    case 4:
                        return (ParagraphFormat) ((BorderOwner) sibling).getHead();
                    case 8:
                    case 32:
                        return sibling;
                    default:
                        throw new IllegalStateException("Unexpected layout type.");
                }
            }
        }
    }

    final LayoutRank getLayoutType() {
        return this.layoutType;
    }

    final void setLayoutType(LayoutRank layoutType) {
        this.layoutType = layoutType;
    }

    abstract RunPart createLayoutBox();
}
