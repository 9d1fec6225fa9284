/*
 * Exposes a node's subtree as a NodeList without storing any nodes. Every index, length or
 * enumeration request builds a fresh tree walker from the node's document with the stored
 * whatToShow and filter, and walks it through a TreeWalkerIterator that is disposed in a finally
 * block. Results follow the tree as it is at call time, and each lookup walks from the start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

public class LazyTreeWalkerNodeList extends NodeList {
    private Supplier<ITreeWalker> walkerFactory;

    public LazyTreeWalkerNodeList(Node node) {
        this(node, NodeFilter.ANY);
    }

    public LazyTreeWalkerNodeList(Node node, NodeFilter filter) {
        this(node, 4294967295L, filter);
    }

    public LazyTreeWalkerNodeList(Node node, long whatToShow, NodeFilter filter) {
        // The supplier captures the constructor arguments, and invoke creates a new walker on each
        // call, so separate iterators never share a walker position.
        this.walkerFactory = new Supplier() {
            public ITreeWalker createWalker() {
                return node.nodeDocument.createTreeWalker(node, whatToShow, filter);
            }

            @Override
            public Object invoke() {
                return createWalker();
            }
        };
    }

    @Override
    public Node get_Item(int index) {
        if (index < 0) {
            return null;
        }

        // hasNext advances the walker, so index counts down once per node. For index 1, the second
        // advance finds index 0 and returns that node. Indexes past the end, or negative ones,
        // return null.
        IGenericEnumerator<Node> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                if (index == 0) {
                    return iterator.next();
                }
                index--;
            }
            return null;
        } finally {
            if (iterator != null) {
                iterator.dispose();
            }
        }
    }

    @Override
    public int getLength() {
        IGenericEnumerator<Node> iterator = iterator();
        try {
            int length = 0;
            while (iterator.hasNext()) {
                length++;
            }
            return length;
        } finally {
            if (iterator != null) {
                iterator.dispose();
            }
        }
    }

    @Override
    public IGenericEnumerator<Node> iterator() {
        return new TreeWalkerIterator(walkerFactory.invoke());
    }
}
