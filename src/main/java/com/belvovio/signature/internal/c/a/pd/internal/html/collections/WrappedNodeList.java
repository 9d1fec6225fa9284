/*
 * Builds a fixed list of a subtree's nodes: the constructor hands a LazyTreeWalkerNodeList with
 * the same node, whatToShow and filter to the GenericList constructor. Index, length and
 * enumeration are then answered from that GenericList instead of a fresh tree walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

public class WrappedNodeList extends NodeList {
    private GenericList<Node> nodes;

    public WrappedNodeList(Node node, NodeFilter filter) {
        this(node, 4294967295L, filter);
    }

    public WrappedNodeList(Node node, long whatToShow, NodeFilter filter) {
        this.nodes = new GenericList<Node>(new LazyTreeWalkerNodeList(node, whatToShow, filter));
    }

    @Override
    public Node get_Item(int index) {
        // Range checking is left to GenericList.get_Item.
        return nodes.get_Item(index);
    }

    @Override
    public int getLength() {
        return nodes.size();
    }

    @Override
    public IGenericEnumerator<Node> iterator() {
        return nodes.iterator();
    }
}
