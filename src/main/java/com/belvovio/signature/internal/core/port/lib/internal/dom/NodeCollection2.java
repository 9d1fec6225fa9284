/*
 * Keeps an ordered list of nodes that can be looked up, replaced or removed either by name or by
 * local name plus namespace, comparing every name with StringFormatter.equals under the match
 * flags given at construction. The by-name and by-namespace methods first find an index by linear
 * scan, then pass it to removeItemAt, insertItem or replaceItem, which change the list and call
 * the onInserted and onRemoved hooks that subclasses may override. Lookups return null on a miss
 * instead of throwing.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.port.lib.system.collections.Generic.List;

public class NodeCollection2<T extends XmlNode> implements NamedNodeMap {
    private final List<T> items;
    private static final String WILDCARD = "*";
    /**
     * Passed unchanged to every StringFormatter.equals call, for names and namespaces alike, and
     * fixed for the life of the collection.
     */
    private final short matchFlags;

    public NodeCollection2(short matchFlags) {
        this.matchFlags = matchFlags;
        this.items = new List<T>();
    }

    /**
     * Returns the first match or -1; if two nodes have matching names, lookup and removal by name
     * only ever reach the earlier one.
     */
    final int indexOfName(String name) {
        int count = this.size();

        for (int i = 0; i < count; ++i) {
            if (StringFormatter.equals(this.items.get_Item(i).getName(), name, this.matchFlags)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Takes the local name first and the namespace second, the reverse of the public by-namespace
     * methods, which swap their arguments when calling here.
     */
    final int indexOfNameAndNamespace(String name, String ns) {
        int count = this.size();

        for (int i = 0; i < count; ++i) {
            XmlNode node = this.items.get_Item(i);
            // A namespace of "*" matches any node, including one whose namespace is null, but the
            // local name must still match.
            if (StringFormatter.equals(node.getLocalName(), name, this.matchFlags) && ("*".equals(ns) || StringFormatter.equals(node.getNamespaceUri(), ns, this.matchFlags))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The hook runs after the node has left the list, so an onRemoved override sees the collection
     * without it.
     */
    protected final T removeItemAt(int index) {
        T node = (T) this.items.get_Item(index);
        this.items.removeAt(index);
        this.onRemoved(node);
        return node;
    }

    /**
     * Removing then inserting at the same index keeps the position: in [a, b], replacing b with b2
     * gives [a, b2] and returns b, with onRemoved(b) firing before onInserted(b2).
     */
    final T replaceItem(int index, T item) {
        T old = this.removeItemAt(index);
        this.insertItem(index, item);
        return old;
    }

    final T insertItem(int index, T item) {
        this.items.insertItem(index, item);
        this.onInserted(item);
        return item;
    }

    /**
     * Empty hooks for subclasses; every mutating path here calls one of them.
     */
    protected void onInserted(T item) {
    }

    protected void onRemoved(T item) {
    }

    /**
     * Appends without checking names, so it can create duplicates, and the raw cast admits any
     * XmlNode regardless of T.
     */
    public final XmlNode addItem(XmlNode item) {
        ((List) this.items).addItem(item);
        this.onInserted((T) item);
        return item;
    }

    @Override
    public final T getByName(String name) {
        int index = this.indexOfName(name);
        return index >= 0 ? this.items.get_Item(index) : null;
    }

    @Override
    public final XmlNode replaceByName(XmlNode newItem) {
        if (newItem == null) {
            return null;
        } else {
            int index = this.indexOfName(newItem.getName());
            if (index == -1) {
                this.addItem(newItem);
                return null;
            } else {
                return this.replaceItem(index, (T) newItem);
            }
        }
    }

    @Override
    public final T removeByName(String name) {
        int index = this.indexOfName(name);
        return index >= 0 ? this.removeItemAt(index) : null;
    }

    @Override
    public final T getByNamespace(String namespaceUri, String localName) {
        int index = this.indexOfNameAndNamespace(localName, namespaceUri);
        return index >= 0 ? this.items.get_Item(index) : null;
    }

    @Override
    public final XmlNode replaceByNamespace(XmlNode newItem) {
        if (newItem == null) {
            return null;
        } else {
            // Matches on the new item's own namespace, so the "*" wildcard applies here only if
            // that namespace is literally "*".
            int index = this.indexOfNameAndNamespace(newItem.getLocalName(), newItem.getNamespaceUri());
            if (index == -1) {
                this.addItem(newItem);
                return null;
            } else {
                return this.replaceItem(index, (T) newItem);
            }
        }
    }

    @Override
    public final T removeByNamespace(String namespaceUri, String localName) {
        int index = this.indexOfNameAndNamespace(localName, namespaceUri);
        return index >= 0 ? this.removeItemAt(index) : null;
    }

    @Override
    public final IGenericEnumerator<XmlNode> iterator() {
        return (IGenericEnumerator) this.items.iterator();
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    /**
     * Out-of-range indexes, negative ones included, give null, whereas removeItemAt hands the
     * index straight to the list.
     */
    @Override
    public final T get(int index) {
        return index >= 0 && index < this.items.size() ? this.items.get_Item(index) : null;
    }

    /**
     * Forwards hasNext, reset, dispose and next to the wrapped enumerator; remove always throws
     * UnsupportedOperationException, and instances come only from wrap since the constructor is
     * private.
     */
    static class EnumeratorWrapper<T extends XmlNode> implements IGenericEnumerator {
        private final IGenericEnumerator<T> enumerator;

        private EnumeratorWrapper(IGenericEnumerator<T> enumerator) {
            this.enumerator = enumerator;
        }

        public static <T extends XmlNode> EnumeratorWrapper<T> wrap(IGenericEnumerator<T> enumerator) {
            return new EnumeratorWrapper<T>(enumerator);
        }

        @Override
        public final boolean hasNext() {
            return this.enumerator.hasNext();
        }

        @Override
        public final void reset() {
            this.enumerator.reset();
        }

        @Override
        public final void dispose() {
            this.enumerator.dispose();
        }

        public final XmlNode nextNode() {
            return this.enumerator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return this.nextNode();
        }
    }
}
