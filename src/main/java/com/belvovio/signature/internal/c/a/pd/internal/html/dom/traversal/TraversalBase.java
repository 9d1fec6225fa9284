/*
 * Holds the root, whatToShow mask and filter shared by the node iterator and tree walker, and
 * decides for each node whether it is shown. acceptNode checks the mask first, then the filter,
 * while a flag blocks nested filtering. dispose drops the root and filter through
 * releaseResources, which subclasses extend.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public abstract class TraversalBase extends DOMObject implements ITraversal, Disposable {
    private final long whatToShow;
    /**
     * Set only while the filter runs, so a filter that re-enters acceptNode on this traversal gets
     * an invalid-state error.
     */
    private boolean filtering;
    private Node root;
    private INodeFilter filter;

    protected TraversalBase(Node root, long whatToShow, INodeFilter filter) {
        setRoot(root);
        this.whatToShow = whatToShow;
        setFilter(filter);
    }

    @Override
    public Node getRoot() {
        return root;
    }

    private void setRoot(Node root) {
        this.root = root;
    }

    @Override
    public long getWhatToShow() {
        return whatToShow;
    }

    @Override
    public INodeFilter getFilter() {
        return filter;
    }

    private void setFilter(INodeFilter filter) {
        this.filter = filter;
    }

    protected short acceptNode(Node n) {
        if (filtering) {
            throw DomExceptions.createInvalidStateError();
        }
        // Test whether the node type of n is shown
        if ((1 << ((byte) ((n.getNodeType() & 0xffff) - 1) & 0xff)
                & this.whatToShow) == 0L) {
            // Node type n maps to bit n - 1 of whatToShow: an element (type 1) needs bit 0, and a
            // text node (type 3) needs mask 4.
            return NodeFilter.FILTER_SKIP;
        }
        if (getFilter() == null) {
            return NodeFilter.FILTER_ACCEPT;
        }
        // The finally clears the flag even if the filter throws, so later calls are not blocked.
        try {
            filtering = true;
            return getFilter().acceptNode(n);
        } finally {
            filtering = false;
        }

    }

    @Override
    public void dispose() {
        releaseResources(true);
    }

    protected void releaseResources(boolean disposing) {
        if (disposing) {
            setRoot(null);
            setFilter((INodeFilter) null);
        }
    }
}
