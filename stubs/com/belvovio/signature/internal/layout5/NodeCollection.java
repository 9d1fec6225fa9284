// Stand-in for the word-processing engine's NodeCollection (internal.layout5): the nodes of one type below a composite node, taken when the collection is made.
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The nodes of one type below a composite node, in document order. The list is taken when the
 * collection is made, so nodes may be removed while it is iterated.
 */
public class NodeCollection<T extends Node> implements Iterable<T> {
    private final List<T> nodes;

    NodeCollection(List<T> nodes) {
        this.nodes = new ArrayList<T>(nodes);
    }

    public int getCount() {
        return nodes.size();
    }

    /** The node at index; a negative index counts from the end; null when out of range. */
    public Node get(int index) {
        if (index < 0) {
            index += nodes.size();
        }
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    public Node[] toArray() {
        return nodes.toArray(new Node[0]);
    }

    @Override
    public Iterator<T> iterator() {
        return nodes.iterator();
    }
}
