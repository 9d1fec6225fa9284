package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

/**
 * Provides access to a list of nodes.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public class NodeList<T extends Node> implements Iterable<T> {

    // Wraps the given list, so get, getCount and iteration reflect that list's current content and
    // order.
    protected NodeList(java.util.List<Node> nodes) {
        this.nodes = nodes;
    }

    /**
     * Gets the node at the specified index.
     */
    public Node get(int index) {
        // Negative index means collection is indexed from back.
        if (index < 0) {
            index = getCount() + index;
            if (index < 0)
                return null;
        }

        // Out-of-range indices return null instead of throwing. With 3 nodes, -1 gives index 2 and
        // -4 gives null.
        if (index >= nodes.size())
            return null;

        return nodes.get(index);
    }

    /**
     * Returns the number of nodes in this list.
     */
    public int getCount() {
        return nodes.size();
    }

    public Node[] toArray() {
        int count = getCount();
        Node[] nodeArray = new Node[count];
        for (int i = 0; i < count; i++) nodeArray[i] = get(i);
        return nodeArray;
    }

    @Override
    public Iterator iterator() {
        return nodes.iterator();
    }

    private java.util.List<Node> nodes;
}
