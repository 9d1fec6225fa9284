/*
 * Builds lazy node lists over a node's subtree by bundling the node, a NodeScopeFilter on it and a
 * factory for NodeIterator instances into a Triple. The list creates a WalkerNodeIterator for each
 * enumeration. That iterator builds its own NodeIterator from the triple on first use and disposes
 * it on dispose or reset. Index and length are answered by enumerating from the start on every
 * call, so they reflect the tree at call time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.NodeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeScopeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.IndexerName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

/**
 * Creates node lists that enumerate a node's subtree through a node iterator.
 */
public class TreeWalkerNodeListFactory {
    public final NodeList createNodeList(Node node) {
        // The scope filter is bound to the same node used as the root, and the factory receives
        // both as its two arguments when an iterator is first needed.
        Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>> source =
            new Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>>(
                node,
                new NodeScopeFilter(node),
                new MethodInvoker<Node, NodeFilter, INodeIterator>() {
                    @Override
                    public INodeIterator invoke(Node first, NodeFilter second) {
                        return new NodeIterator(first, 4294967295L, second);
                    }
                });

        // The function stored under this key in StringKeyedStore is called with the source triple.
        // The Disposable it returns, if not null, is released in the finally block after the list
        // is constructed.
        Disposable disposable = (Disposable) ((ValueGetter) StringKeyedStore.get(
            "<Func2<EditableTuple3<Node, NodeFilter, Func3<Node, NodeFilter, INodeIterator>>, IDisposable>"))
            .invoke(source);

        try {
            return new WalkerNodeList(source);
        } finally {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    /**
     * Holds only the source triple, so it keeps no node state between calls.
     */
    private static class WalkerNodeList extends NodeList {
        private Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>> source;

        public WalkerNodeList(
            Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>> source) {
            this.source = source;
        }

        @Override
        @IndexerName(name = "Item")
        public Node get_Item(int index) {
            IGenericEnumerator<Node> iterator = iterator();
            try {
                int i = 0;
                // Each hasNext advances one node, so the loop advances index + 1 times and next
                // returns the last node reached. For index 2 it advances three times and returns
                // the third node. Past the end, or for a negative index, the current node is null,
                // so null is returned.
                while (i <= index && iterator.hasNext()) {
                    i++;
                }

                return iterator.next();
            } finally {
                if (iterator != null) {
                    iterator.dispose();
                }
            }
        }

        @Override
        @PropertyName(name = "Length")
        public int getLength() {
            // Counts by walking the whole subtree with a fresh iterator, so every call costs a
            // full walk.
            IGenericEnumerator<Node> iterator = iterator();
            try {

                int i = 0;
                while (iterator.hasNext()) {
                    i++;
                }

                return i;
            } finally {
                if (iterator != null) {
                    iterator.dispose();
                }
            }
        }

        @Override
        public IGenericEnumerator<Node> iterator() {
            return new WalkerNodeIterator(source);
        }

        /**
         * current is the node last returned by nextNode. It is null before the first hasNext and
         * after the end.
         */
        private static class WalkerNodeIterator implements IGenericEnumerator {
            private final Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>> source;
            private INodeIterator nodeIterator;
            private Node current;

            public WalkerNodeIterator(
                Triple<Node, NodeFilter, MethodInvoker<Node, NodeFilter, INodeIterator>> source) {
                this.source = source;
            }

            @PropertyName(name = "Current")
            public final Node getCurrent() {
                return current;
            }

            @PropertyName(name = "Current")
            private void setCurrent(Node current) {
                this.current = current;
            }

            // Creates the node iterator on first use.
            @PropertyName(name = "Iterator")
            private INodeIterator getIterator() {
                INodeIterator iterator = this.nodeIterator;
                if (iterator == null) {
                    iterator = this.nodeIterator = this.source.getThird()
                        .invoke(this.source.getFirst(), this.source.getSecond());
                }

                return iterator;
            }

            @Override
            public final void dispose() {
                this.releaseIterator();
            }

            @Override
            public final boolean hasNext() {
                // The node is stored before the check, so next can return it without moving the
                // iterator again.
                this.setCurrent(this.getIterator().nextNode());
                return this.getCurrent() != null;
            }

            @Override
            public final void reset() {
                // Reset only drops the NodeIterator. The next hasNext builds a new one from the
                // triple, while current keeps its old value until then.
                this.releaseIterator();
            }

            private void releaseIterator() {
                if (this.nodeIterator != null) {
                    this.nodeIterator.dispose();
                    this.nodeIterator = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            @PropertyName(name = "Current")
            public Object next() {
                return this.getCurrent();
            }
        }
    }
}
