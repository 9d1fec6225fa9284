/*
 * Ordered, list-backed node collection that implements NodeList2. Name-based methods match on
 * getName, and namespace-based ones match on namespace URI plus local name, with "*" accepted as a
 * local-name wildcard. Every string match uses the comparison mode fixed at construction. Each
 * insertion calls onAdded and each removal calls onRemoved, so subclasses can keep side state in
 * step. A replacement runs a removal and then an insertion at the same index, firing both hooks.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;

public class NodeArray<T extends Node2> implements NodeList2 {
    private List<T> items;
    /**
     * Comparison mode passed to StringHelper.areEqual in both the name scan and the namespace
     * scan.
     */
    private final short comparison;

    public NodeArray(short comparison) {
        this.comparison = comparison;

        items = new List<T>();
    }

    /**
     * Linear scan that returns the first index whose name matches, or -1. When names repeat, only
     * the earliest entry can be found, replaced or removed by name.
     */
    private int indexOfName(String name) {
        int count = count();
        for (int i = 0; i < count; i++) {
            if (StringHelper.areEqual(this.items.get_Item(i).getName(), name, comparison)) {
                return i;
            }
        }

        return -1;
    }

    private int indexOfNamespace(String namespace, String name) {
        int count = count();
        for (int i = 0; i < count; i++) {
            Node2 item = this.items.get_Item(i);
            // The namespace must always match. A "*" name is checked literally rather than through
            // the comparison mode, so (ns, "*") selects the first node in ns.
            if (StringHelper.areEqual(item.getNamespaceUri(), namespace, comparison) &&
                    ("*".equals(name) || StringHelper.areEqual(item.getLocalName(), name, comparison))) {
                return i;
            }
        }

        return -1;
    }

    public final T add(T node) {
        items.addItem(node);
        onAdded(node);
        return node;
    }

    protected final T removeAt(int index) {
        T item = items.get_Item(index);
        items.removeAt(index);
        onRemoved(item);
        return item;
    }

    /**
     * Removal comes first so the index still points at the old item, and the new value then takes
     * the same slot, keeping order. Example: with [a,b,c], replaceAt(1,x) gives [a,x,c] and
     * returns b.
     */
    private T replaceAt(int index, T value) {
        T oldItem = removeAt(index);
        insertAt(index, value);
        return oldItem;
    }

    private T insertAt(int index, T value) {
        items.insertItem(index, value);
        onAdded(value);
        return value;
    }

    /**
     * Hooks run after every insertion and every removal. They are empty here so that subclasses
     * can override them.
     */
    protected void onAdded(T node) { }
    protected void onRemoved(T item) { }

    public final int count() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    public final Node2 findByName(String name) {
        int index = indexOfName(name);
        if (index >= 0) {
            return this.items.get_Item(index);
        }

        return null;
    }

    /**
     * Null input is ignored and returns null. An unseen name is appended and returns null. For an
     * existing name, the first match is replaced in place and the displaced node is returned.
     */
    public final Node2 addOrReplace(Node2 node) {
        if (node == null) {
            return null;
        }

        int index = indexOfName(node.getName());
        if (index == -1) {
            add((T)node);
            return null;
        }
        else {
            return replaceAt(index, (T)node);
        }
    }

    public final Node2 removeByName(String name) {
        int index = indexOfName(name);
        if (index >= 0) {
            return removeAt(index);
        }
        else {
            return null;
        }
    }

    /**
     * Indexes outside 0..size-1, including negative ones, give null instead of an exception.
     */
    public final Node2 getAt(int index) {
        if ((index >= 0) && (index < items.size())) {
            return items.get_Item(index);
        }
        return null;
    }

    /**
     * Takes name before namespace, and swaps them when calling indexOfNamespace, whose order is
     * namespace first.
     */
    public final Node2 findByNamespace(String name, String namespace) {
        int index = indexOfNamespace(namespace, name);
        if (index >= 0) {
            return this.items.get_Item(index);
        }

        return null;
    }

    /**
     * Works like addOrReplace, but finds the slot by the node's namespace URI and local name. A
     * node whose local name is "*" therefore replaces the first entry in its namespace.
     */
    public final Node2 addOrReplaceNs(Node2 node) {
        if (node == null) {
            return null;
        }

        int index = indexOfNamespace(node.getNamespaceUri(), node.getLocalName());
        if (index == -1) {
            add((T)node);
            return null;
        }
        else {
            return replaceAt(index, (T)node);
        }
    }

    /**
     * Removes at most one node, the first match; a "*" name removes the first node in that
     * namespace.
     */
    public final Node2 removeByNamespace(String name, String namespace) {
        int index = indexOfNamespace(namespace, name);
        if (index >= 0) {
            return removeAt(index);
        }

        return null;
    }

    public final IEnumerator iterator() {
        return items.iterator();
    }
}
