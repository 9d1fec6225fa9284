package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class TreeWalkerImpl extends TraversalBase implements ITreeWalker, Disposable {
    private Node currentNode;

    public TreeWalkerImpl(Node root, long whatToShow, INodeFilter filter) {
        super(root, whatToShow, filter);
        setCurrentNode(root);
    }

    private static Node traverseChildren(TreeWalkerImpl treeWalkerImpl, boolean isFirst) {
        Node node = treeWalkerImpl.getCurrentNode();
        // Set node to node's first child if type is first, and node's last child if type is last
        node = isFirst ? node.getFirstChild() : node.getLastChild();
        while (true) {
            if (node == null) {
                return null;
            }
            short result = treeWalkerImpl.acceptNode(node);
            if (result == NodeFilter.FILTER_ACCEPT) {
                treeWalkerImpl.setCurrentNode(node);
                return node;
            }
            // Skipped nodes are descended into
            if (result == NodeFilter.FILTER_SKIP) {
                Node child = isFirst ? node.getFirstChild() : node.getLastChild();
                if (child != null) {
                    node = child;
                    continue;
                }
            }
            // Move to the next candidate sibling, climbing up while there is none
            while (true) {
                Node sibling = isFirst ? node.getNextSibling() : node.getPreviousSibling();
                if (sibling != null) {
                    node = sibling;
                    break;
                } else {
                    Node parent = node.getParentNode();
                    if (parent == null || treeWalkerImpl.getRoot() == parent || treeWalkerImpl.getCurrentNode() == parent) {
                        return null;
                    }
                    node = parent;
                }
            }
        }
    }

    private static Node traverseSiblings(TreeWalkerImpl treeWalkerImpl, boolean isNext) {
        // Let N be the value of the currentNode attribute
        Node n = treeWalkerImpl.getCurrentNode();
        if (n == treeWalkerImpl.getRoot()) {
            return null;
        }
        // Let sibling be node's next sibling if next is true, or node's previous sibling if next is false.
        Node sibling = isNext ? n.getNextSibling() : n.getPreviousSibling();
        while (true) {
            // If sibling is null set node to its parent; an accepted parent ends the search
            while (sibling == null) {
                Node parent = n.getParentNode();
                if (parent == null || treeWalkerImpl.getRoot() == parent) {
                    return null;
                }
                n = parent;

                if (NodeFilter.FILTER_ACCEPT == treeWalkerImpl.acceptNode(n)) {
                    return null;
                }
                //Set node to its next sibling if next is true or node's previous sibling if next is false
                sibling = isNext ? n.getNextSibling() : n.getPreviousSibling();
            }
            // Set node to sibling.
            n = sibling;
            // Filter node
            short result = treeWalkerImpl.acceptNode(n);
            // If result is FILTER_ACCEPT, then set the currentNode attribute to node and return node.
            if (result == NodeFilter.FILTER_ACCEPT) {
                treeWalkerImpl.setCurrentNode(n);
                return n;
            }
            // Descend into the children unless the node was rejected
            Node child = isNext ? n.getFirstChild() : n.getLastChild();
            if (result == NodeFilter.FILTER_REJECT || child == null) {
                // Set sibling to node's next sibling if next is true, or node's previous sibling if next is false.
                sibling = isNext ? n.getNextSibling() : n.getPreviousSibling();
            } else {
                sibling = child;
            }
        }
    }

    @Override
    public Node getCurrentNode() {
        return currentNode;
    }

    @Override
    public void setCurrentNode(Node currentNode) {
        this.currentNode = currentNode;
    }

    @Override
    public Node parentNode() {
        // Let node be the value of the currentNode attribute
        Node node = getCurrentNode();
        while (node != getRoot()) {
            node = node.getParentNode();

            if (node == null) {
                return null;
            }
            if (NodeFilter.FILTER_ACCEPT == acceptNode(node)) {
                setCurrentNode(node);
                return node;
            }
        }
        return null;
    }

    @Override
    public Node firstChild() {
        return traverseChildren(this, true);
    }

    @Override
    public Node lastChild() {
        return traverseChildren(this, false);
    }

    @Override
    public Node previousSibling() {
        return traverseSiblings(this, false);
    }

    @Override
    public Node nextSibling() {
        return traverseSiblings(this, true);
    }

    @Override
    public Node previousNode() {
        Node node = getCurrentNode();
        while (node != getRoot()) {
            Node right = node.getPreviousSibling();


            while (right != null) {
                node = right;
                short result = acceptNode(node);

                // Go down to the deepest last descendant unless rejected
                while (NodeFilter.FILTER_REJECT != result && node.getFirstChild() != null) {
                    node = node.getLastChild();
                    result = acceptNode(node);
                }
                if (result == NodeFilter.FILTER_ACCEPT) {
                    setCurrentNode(node);
                    return node;
                }
                right = node.getPreviousSibling();
            }
            if (node == getRoot() || node.getParentNode() == null) {
                return null;
            }
            node = node.getParentNode();
            if (NodeFilter.FILTER_ACCEPT == acceptNode(node)) {
                setCurrentNode(node);
                return node;
            }
        }
        return null;
    }

    @Override
    public Node nextNode() {
        Node node = getCurrentNode();
        short result = NodeFilter.FILTER_ACCEPT;
        while (true) {
            // Go down through the children unless the node was rejected
            while (result != NodeFilter.FILTER_REJECT && node != null && node.getFirstChild() != null) {
                node = node.getFirstChild();
                result = acceptNode(node);
                if (NodeFilter.FILTER_ACCEPT == result) {
                    setCurrentNode(node);
                    return node;
                }
            }
            // Find the next sibling of the node or of one of its ancestors
            Node sibling = null;
            Node temporary = node;
            while (temporary != null) {
                if (temporary == getRoot()) {
                    return null;
                }
                sibling = temporary.getNextSibling();
                if (sibling != null) {
                    node = sibling;
                    break;
                } else {
                    temporary = temporary.getParentNode();
                }
            }
            result = acceptNode(node);
            if (NodeFilter.FILTER_ACCEPT == result) {
                setCurrentNode(node);
                return node;
            }
        }//while true
    }
}
