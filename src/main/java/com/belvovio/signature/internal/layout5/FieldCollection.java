/*
 * Live view of the fields below a node, built on the FieldStart nodes gathered from its
 * descendants (child node type 22, deep search). Each read maps a start node back to a full Field
 * through getField. removeAt and clear delete a field by merging its range from start to end
 * inclusive. clear rereads index 0 after each removal.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

public class FieldCollection implements Iterable<Field> {
    private NodeCollection starts;

    FieldCollection(Node parent) {
        // A parent that is not composite uses the shared NodeCollectionHolder.childNodes
        // collection instead of a search.
        this.starts = parent.isComposite() ? ((CompositeNode) parent).getChildNodes(22, true) : NodeCollectionHolder.childNodes;
    }

    public int getCount() {
        return this.starts.getCount();
    }

    public Field get(int index) {
        FieldStart fieldStart = (FieldStart) this.starts.get(index);
        // get returns null when no start is found at the index, whereas removeAt throws in the
        // same case.
        if (fieldStart != null) {
            return fieldStart.getField();
        }
        return null;
    }

    public void remove(Field field) throws Exception {
        if (field == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: field");
        }
        field.remove();
    }

    public void removeAt(int index) throws Exception {
        FieldStart start = (FieldStart) this.starts.get(index);
        if (start == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        removeField(start);
    }

    private static void removeField(FieldStart start) throws Exception {
        // The whole field is removed as one inclusive range, from its start to the end that
        // FieldNodeRange finds for it.
        NodeRangeJoiner.mergeRangeInclusive(start, FieldNodeRange.createFromChar(start).getEnd());
    }

    public void clear() throws Exception {
        FieldStart start;
        // Index 0 is read again on each pass. The loop relies on every removal taking that start
        // out of the live collection, so the next field moves to index 0.
        while ((start = (FieldStart) this.starts.get(0)) != null) {
            removeField(start);
        }
    }

    @Override // java.lang.Iterable
    public Iterator<Field> iterator() {
        return new FieldIterator(this.starts);
    }

    static final class FieldIterator implements Iterator {
        private Iterator<Node> nodes;

        FieldIterator(NodeCollection nodeCollection) {
            this.nodes = nodeCollection.iterator();
        }

        private Field nextField() {
            // Iterator methods cannot throw checked exceptions, so failures are rethrown wrapped
            // in a RuntimeException.
            try {
                FieldStart start = (FieldStart) this.nodes.next();
                return start.getField();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            try {
                return this.nodes.hasNext();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override // java.util.Iterator
        public final void remove() {
            // Fields cannot be removed during iteration; use remove or removeAt on the collection.
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Iterator
        public final Object next() {
            return nextField();
        }
    }
}
