/*
 * Exposes the element descendants of a root that pass a filter as an indexed, enumerable
 * collection, leaving storage and traversal to a lazily walking node list. Indexed access and
 * enumeration both read that same list, and the enumerator casts each node it yields to Element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;

public class ElementCollection extends HTMLCollection {
    /**
     * Assigned only in the constructor; every member reads through it.
     */
    private NodeList nodeList;


    /**
    Creates a collection of the elements below root that pass the filter.
    @param root the node whose descendants are collected
    @param filter the filter applied to the elements
    */
    public ElementCollection(Node root, NodeFilter filter) {
        // 1 selects element nodes only
        this.nodeList = new LazyTreeWalkerNodeList(root, 1L, filter);
    }

    @Override
    public Element get_Item(int index) {
        return TypeConverter.cast(nodeList.get_Item(index), Element.class);
    }

    @Override
    public int getLength() {
        return nodeList.getLength();
    }

    @Override
    public IEnumerator<Element> iterator() {
        return new ElementIterator(nodeList.iterator());
    }

    /**
     * Adapts the node enumerator without buffering: hasNext, reset and dispose pass straight
     * through to it.
     */
    private static class ElementIterator implements IEnumerator {
        private IEnumerator<Node> nodes;

        public ElementIterator(IEnumerator<Node> iterator) {
            nodes = iterator;
        }

        @Override
        public void dispose() {
            nodes.dispose();
        }

        @Override
        public boolean hasNext() {
            return nodes.hasNext();
        }

        @Override
        public void reset() {
            nodes.reset();
        }

        @Override
        public Object next() {
            return nextElement();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        public Element nextElement() {
            // This is a plain cast, so a non-element node from the list would raise
            // ClassCastException; the element-only setting passed to the list is what keeps out
            // other node kinds.
            return (Element) nodes.next();
        }
    }
}
