/*
 * Steps through the nodes under a root in either direction, returning only nodes that pass
 * TraversalBase.acceptNode. An internal TreeWalkerImpl does the moving and keeps its own current
 * node. referenceNode and pointerBeforeReferenceNode record the last returned node and which side
 * of it the iterator stands on. A new iterator stands before the root, so the first nextNode call
 * tests the root itself. NodeIteratorList repositions a group of iterators relative to a given
 * node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.signature.internal.c.a.pd.internal.dom2.NodeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class NodeIteratorImpl extends TraversalBase implements INodeIterator, Disposable {
    /**
     * Moves with each step; it is built with NodeFilter.ANY, so the iterator's own filter is
     * applied only by the acceptNode checks in nextInternal and previousInternal.
     */
    private ITreeWalker walker;
    private Node referenceNode;
    /**
     * True when the iterator stands before referenceNode, so the next forward step tests
     * referenceNode itself instead of moving.
     */
    private boolean pointerBeforeReferenceNode;

    public NodeIteratorImpl(Node root, long whatToShow, INodeFilter filter) {
        super(root, whatToShow, filter);
        setReferenceNode(root);
        setPointerBeforeReferenceNode(true);
        walker = new TreeWalkerImpl(root, whatToShow, NodeFilter.ANY);
    }

    @Override
    public Node getReferenceNode() {
        return referenceNode;
    }

    private void setReferenceNode(Node referenceNode) {
        this.referenceNode = referenceNode;
    }

    @Override
    public boolean getPointerBeforeReferenceNode() {
        return pointerBeforeReferenceNode;
    }

    private void setPointerBeforeReferenceNode(boolean pointerBeforeReferenceNode) {
        this.pointerBeforeReferenceNode = pointerBeforeReferenceNode;
    }

    @Override
    public Node nextNode() {
        return nextInternal();
    }

    @Override
    public Node previousNode() {
        return previousInternal();
    }

    @Override
    public void detach() {
    }

    private Node previousInternal() {
        Node node = getReferenceNode();
        boolean before = getPointerBeforeReferenceNode();
        // When the pointer is after the reference node, the first pass tests that node without
        // moving and sets before to true; later passes step the walker back. A null from the
        // walker returns at once and leaves the stored state unchanged.
        do {
            if (before) {
                node = walker.previousNode();
                if (node == null) {
                    return null;
                }
            } else {
                before = true;
            }
        } while (acceptNode(node) != 1);
        //the node is accepted
        setReferenceNode(node);
        setPointerBeforeReferenceNode(before);
        return node;
    }

    private Node nextInternal() {
        Node node = getReferenceNode();
        boolean before = getPointerBeforeReferenceNode();
        // Mirror of previousInternal: on a fresh iterator before is true, so the root is tested
        // first and before becomes false. If the root is not accepted, the walker advances until
        // acceptNode returns 1 or the walker runs out.
        do {
            if (!before) {
                node = walker.nextNode();
                if (node == null) {
                    return null;
                }
            } else {
                before = false;
            }
        } while (acceptNode(node) != 1);
        //the node is accepted
        setReferenceNode(node);
        setPointerBeforeReferenceNode(before);
        return node;
    }

    @Override
    protected void releaseResources(boolean disposing) {
        if (disposing) {
            setReferenceNode(null);
        }
        super.releaseResources(disposing);
    }

    public static class NodeIteratorList extends GenericList<NodeIteratorImpl> {

        public void fixupReferences(Node node) {
            Node eventually = null;

            // Iterators whose root belongs to another document are passed over. The first
            // remaining iterator where node is the root, or where the reference node is a
            // descendant of node, ends the loop. For a pointer-before iterator, finding a
            // following node also ends it.
            for (NodeIteratorImpl nodeIterator : this) {
                if (nodeIterator.getRoot().getOwnerDocument() != node.nodeDocument)
                    continue;

                if (node != nodeIterator.getRoot() && !NodeHelper.isDescendantOf(nodeIterator.getReferenceNode(), node)) {

                    // Advances past descendants of node and makes the first other node the
                    // reference. If there is none, the pointer moves after and the reference falls
                    // back to node's previous sibling or, with none, its parent.
                    if (nodeIterator.getPointerBeforeReferenceNode()) {
                        eventually = nodeIterator.nextNode();

                        while (eventually != null && NodeHelper.isDescendantOf(eventually, node))
                            eventually = nodeIterator.nextNode();

                        if (eventually != null) {
                            nodeIterator.setReferenceNode(eventually);
                            break;
                        }
                        nodeIterator.setPointerBeforeReferenceNode(false);
                    }

                    if (node.getPreviousSibling() == null) {
                        nodeIterator.setReferenceNode(node.getParentNode());
                        continue;
                    }

                    nodeIterator.setReferenceNode(node.getPreviousSibling());
                } else
                    break;// nodeIterator for
            }
        }
    }
}
