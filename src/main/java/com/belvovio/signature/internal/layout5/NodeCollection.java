/*
 * Presents the nodes under a container that a matcher accepts as an indexed, iterable live list.
 * Each lookup walks the tree from a cached cursor (last index and node) in one of three stepping
 * modes: pre-order through all descendants when deep, non-markup children when the matcher can
 * match empty, otherwise plain children. The cursor and a cached count are dropped whenever the
 * document's change version moves, so results follow edits that bump that version. Adding and
 * inserting throw for deep collections and otherwise go straight to the container.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("WeakerAccess")
public class NodeCollection<T extends Node> implements NodeCursor2, Iterable<T> {

    NodeCollection(CompositeNode container, int nodeType, boolean isDeep) {
        this(container, NodeTypeFilter.forNodeType(nodeType), isDeep);
    }

    NodeCollection(CompositeNode container, int[] nodeTypes, boolean isDeep) {
        this(container, new NodeTypeFilter(nodeTypes), isDeep);
    }

    /**
     * Fails fast on a null container or matcher, keeps the container's document for change
     * tracking, then resets so the cursor sits at the container with index -1, just before the
     * first match.
     */
    NodeCollection(CompositeNode container, NodeMatcher matcher, boolean isDeep) {
        if (container == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: container");
        if (matcher == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: matcher");

        this.container = container;
        this.document = container.getDocument();
        this.matcher = matcher;
        this.isDeep = isDeep;
        this.reset();
    }

    public Node get(int index) {
        try {
            // Drops the cursor if the document changed since the last call, so a stale cached node
            // is never returned.
            refreshIfChanged();

            // Negative index means collection is indexed from back.
            if (index < 0) {
                // With 5 matches, -1 becomes 4, while -6 becomes -1 and returns null.
                index = getCount() + index;
                if (index < 0) return null;
            }

            if (cursorIndex == index)
                return cursorNode;

            // The walk starts from the cursor, not the container: after reading index 3, get(5)
            // takes two forward steps and get(1) two backward steps, and from the reset state
            // get(0) takes one step.
            int move = index - cursorIndex;
            Node node = advanceBy(cursorNode, move);
            // The cursor moves only on success, so an index past the end returns null and leaves
            // the last valid position cached.
            if (node != null) {
                cursorIndex = index;
                cursorNode = node;
            }
            return node;
        } catch (Exception e) {
            // Checked exceptions from the stepping code are rethrown unchecked because get
            // declares none.
            throw new RuntimeException(e);
        }
    }

    public void add(Node node) {
        if (isDeep)
            throw new UnsupportedOperationException("Adding nodes is not yet supported for deep node collections.");

        container.appendChild(node);
    }

    public void insert(int index, Node node) {
        if (isDeep)
            throw new UnsupportedOperationException("Inserting nodes is not yet supported for deep node collections.");

        // The new node goes before whatever node sits at index now; negative indexes count from
        // the back as in get.
        Node refNode = get(index);
        container.insertBefore(node, refNode);
    }

    public void remove(Node node) {
        // Removes the node from its parent whether or not this collection contains it.
        node.remove();
    }

    public void removeAt(int index) {
        get(index).remove();
    }

    public void clear() {
        for (final Node node : this) node.remove();
    }

    public boolean contains(Node node) {
        return (indexOf(node) != -1);
    }

    public int indexOf(Node node) {
        int index = 0;
        for (final Node value : this) {
            // Compares by identity, walking from the first match, so an absent node costs a full
            // pass before -1 is returned.
            if (node == value) return index;
            index++;
        }
        return -1;
    }

    public Node[] toArray() {
        ArrayList<Node> resultList = toArrayList();
        // A zero-length array lets toArray allocate one of the right size.
        Node[] resultArray = new Node[0];
        return resultList.toArray(resultArray);
    }

    @Override
    public Iterator<T> iterator() {
        return new NodeIterator<T>(this);
    }

    final <TNode extends Node> NodeIterator<TNode> createEnumerator() {
        return new NodeIterator<TNode>(this);
    }

    final ArrayList<Node> toNodeList() {
        return this.toArrayList();
    }

    /**
     * The cast is unchecked, so asking for the wrong element type fails only when elements are
     * read.
     */
    final <TValue extends Node> ArrayList<TValue> toArrayList() {
        ArrayList<TValue> nodeArray = new ArrayList<TValue>();
        for (final Node node : this)
            ListUtil.add(nodeArray, (TValue) node);
        return nodeArray;
    }

    private Node advanceBy(Node node, int count) throws Exception {
        // The sign picks the direction and the magnitude the number of matches to pass; -2 means
        // two matches backward. Running out first returns null, not a partial result.
        boolean forward = count > 0;
        if (count < 0) count = -count;

        Node result = node;
        for (int i = 0; i < count; i++) {
            if ((result = advanceToMatch(result, forward)) == null) return null;
        }
        return result;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Node getNextMatchingNode(Node currentNode) throws Exception {
        // The match found is left in currentNode for getCurrentNode, while the return value is the
        // node the last step started from.
        return advanceNextMatching(currentNode, true);
    }

    /**
     * includeCurrent is not read; the walk always steps away from curNode first.
     */
    private Node advanceNextMatching(Node curNode, boolean includeCurrent) throws Exception {
        currentNode = curNode;
        Node lastNode = currentNode;
        do {
            lastNode = currentNode;
            currentNode = isDeep
                    ? stepPreOrder(true, currentNode)
                    : matcher.canMatchEmpty()
                    ? stepByMatcher(true, currentNode)
                    : stepSibling(true, currentNode);
        } while (currentNode != null && !matcher.matchesNode(currentNode));
        return lastNode;
    }

    private Node advanceToMatch(Node node, boolean forward) throws Exception {
        do {
            node = isDeep
                    ? stepPreOrder(forward, node)
                    : matcher.canMatchEmpty()
                    ? stepByMatcher(forward, node)
                    : stepSibling(forward, node);
        } while (node != null && !matcher.matchesNode(node));
        return node;
    }

    private Node stepPreOrder(boolean forward, Node node) {
        return forward
                ? node.nextPreOrder(container)
                : node.previousPreOrder(container);
    }

    /**
     * Steps forward/backward over siblings only.
     */
    private Node stepSibling(boolean forward, Node node) {
        if (forward) {
            // From the container itself the walk enters its first or last child; from a child it
            // moves to the adjacent sibling, so nested nodes are never reached.
            return (node == container) ? container.getFirstChild() : node.getNextSibling();
        } else {
            return (node == container) ? container.getLastChild() : node.getPreviousSibling();
        }
    }

    private Node stepByMatcher(boolean forward, Node node) {
        Node result;
        if (forward) {
            result = (node == container) ? container.getFirstNonMarkupChild() : node.getNextNonMarkupSibling();
        } else {
            result = (node == container) ? container.getLastNonMarkupChild() : node.getPreviousNonMarkupSibling();
        }
        // Stepping past the container's own siblings means the end of the collection.
        if (result == container.getNextSibling() ||
                result == container.getPreviousSibling()) result = null;
        return result;
    }

    private void refreshIfChanged() {
        if (documentVersion != getDocumentVersion())
            reset();
    }

    private void reset() {
        // Pairing index -1 with the container makes the container the slot before the first match;
        // -1 in cachedCount marks the count as not yet computed.
        documentVersion = getDocumentVersion();
        cursorIndex = -1;
        cursorNode = container;
        cachedCount = -1;
    }

    private int getDocumentVersion() {
        // Without a document the version stays 0, so the cache is never invalidated after
        // construction.
        return document != null ? document.getChangeVersion() : 0;
    }

    public int getCount() {
        refreshIfChanged();
        if (cachedCount == -1) {
            // Counting walks the whole collection once; the result is reused until the next
            // document change.
            cachedCount = NodeIterator.count(this);
        }
        return cachedCount;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Node getCurrentNode() {
        return currentNode;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public CompositeNode getContainer() {
        return container;
    }

    private Node currentNode;
    private CompositeNode container;
    private DocumentBase document;
    private boolean isDeep;
    private int documentVersion;
    private NodeMatcher matcher;
    /**
     * Index and node of the last successful get, the starting point for the next lookup.
     */
    private int cursorIndex;
    private Node cursorNode;
    private int cachedCount;
}
