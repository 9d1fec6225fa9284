/*
 * Stores key/value pairs in a singly linked list that is walked from the head on each lookup, so
 * get and put take time proportional to the count. put locates a key with findNodeWithPrevious and
 * either overwrites that node's value or appends through addNode, the only place count and version
 * change. Enumerators record version and check it on each step, so adding a key during enumeration
 * makes the next call throw InvalidOperationException; overwriting an existing key's value leaves
 * version alone. The keys and values views are live and build a fresh enumerator on each
 * iteration.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Specialized;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.DictionaryEntry;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ICollection;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IDictionary;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IDictionaryEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Array;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.NotSupportedException;

import java.util.Comparator;

/**
 * A dictionary kept as a singly linked list of nodes.
 */
public class ListDictionary implements ICollection, IDictionary, IEnumerable {

    /**
     * When null, keys match by key.equals; otherwise a key matches when compare returns 0. The
     * constructor leaves it null.
     */
    private Comparator comparer;

    /**
     * First node, or null when empty; put links new keys after the last node, so enumeration
     * follows insertion order.
     */
    private DictionaryNode head;

    private int count;

    /**
     * Changed only by addNode; enumerators compare against it to detect additions.
     */
    private int version;

    public ListDictionary() {
        this.comparer = null;
        this.count = 0;
        this.version = 0;
        this.head = null;
    }


    /**
     * Finds the node holding the given key.
     *
     * @return the node, or null if the key is absent
     */
    private DictionaryNode findNode(Object key) {
        // Rejected before the walk, since key.equals would otherwise be invoked on null.
        if (key == null) {
            throw new ArgumentNullException("key", "Attempted lookup for a null key.");
        } else {
            DictionaryNode node = this.head;

            if (this.comparer == null) {

                // loop for default comparer.equals
                while (node != null && !key.equals(node.key)) {
                    node = node.next;
                }
            } else {

                // loop for used-supplied comparer
                while (node != null && (this.comparer.compare(key, node.key) != 0)) {
                    node = node.next;
                }
            }

            // Null once the walk passes the tail without a match; get turns that into a null
            // result.
            return node;
        }
    }

    /**
     * Finds the node holding the given key and stores the node before it in previous[0].
     *
     * @return the node, or null if the key is absent
     */
    private DictionaryNode findNodeWithPrevious(Object key, DictionaryNode[] previous) {
        if (key == null) {
            throw new ArgumentNullException("key", "Attempted lookup for a null key.");
        }
        DictionaryNode node = this.head;
        // Starts as null so an empty list or a match at the head reports no predecessor.
        previous[0] = (DictionaryNode) null;

        if (this.comparer == null) {

            // loop for default comparer.equals
            while (node != null && !key.equals(node.key)) {
                // Tracks the last node checked; when the key is absent this ends as the tail,
                // which is where put appends.
                previous[0] = node;
                node = node.next;
            }
        } else {

            // loop for used-supplied comparer
            while (node != null && (this.comparer.compare(key, node.key) != 0)) {
                previous[0] = node;
                node = node.next;
            }
        }
        return node;
    }

    /**
     * Inserts a new node after the given one, or at the head if it is null.
     */
    private void addNode(Object key, Object value, DictionaryNode after) {
        // When called from put, a null predecessor only happens for an empty list, so the new node
        // becomes the head; otherwise it is spliced in after the given node.
        if (after == null) {
            this.head = new DictionaryNode(key, value, this.head);
        } else {
            after.next = new DictionaryNode(key, value, after.next);
        }

        // Bumping version invalidates every open enumerator, including those behind the keys and
        // values views.
        this.count++;
        this.version++;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    @Override
    public void copyTo(Array array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null.");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
        }
        // An index equal to the array length passes here and only succeeds with an empty
        // dictionary, e.g. length 4, index 4, count 0.
        if (index > array.getLength()) {
            throw new IndexOutOfRangeException("index is too large");
        }
        // Example: array length 5 and index 3 leave room for two entries; three entries throw
        // ArgumentException.
        if (size() > array.getLength() - index) {
            throw new ArgumentException("Not enough room in the array");
        }

        // Walks in list order and stores entry.copy() of each DictionaryEntry in consecutive slots
        // from index.
        for (IDictionaryEnumerator iter = this.iterator(); iter.hasNext(); ) {
            DictionaryEntry entry = (DictionaryEntry) iter.next();
            array.setValue(entry.copy(), index++);
        }
    }

    @Override
    public Object get(Object key) {
        DictionaryNode node = this.findNode(key);

        // A missing key and a key stored with a null value both yield null.
        return (node != null) ? node.value : null;
    }

    @Override
    public void put(Object key, Object value) {

        // find the location to insert the node at
        DictionaryNode[] prevNode = new DictionaryNode[1];
        prevNode[0] = (DictionaryNode) null;

        // Throws ArgumentNullException for a null key before anything changes.
        DictionaryNode node = this.findNodeWithPrevious(key, prevNode);

        // put the new node at it's location(or update the value)
        DictionaryNode afterNode = prevNode[0];
        // For an existing key the value is overwritten in place; count and version stay the same,
        // so open enumerators keep working.
        if (node != null) {
            node.value = value;
        } else {
            // For a new key, afterNode is the tail, or null for an empty list, so the pair is
            // appended.
            this.addNode(key, value, afterNode);
        }
    }

    @Override
    public ICollection keys() {
        // Each call returns a new view that reads from this dictionary, not a snapshot.
        return new DictionaryView(this, true);
    }

    public ICollection values() {
        return new DictionaryView(this, false);
    }

    @Override
    public IDictionaryEnumerator iterator() {
        return new DictionaryEnumerator(this);
    }

    /**
     * One link of the list; its key is never null, because findNodeWithPrevious rejects a null key
     * before put can reach addNode.
     */
    private static class DictionaryNode {

        public Object key;
        public Object value;
        public DictionaryNode next;

        public DictionaryNode(Object key, Object value, DictionaryNode next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    /**
     * A view of either the keys or the values of a ListDictionary.
     */
    private static class DictionaryView implements ICollection {

        private ListDictionary dictionary;
        /**
         * True yields keys and false yields values, both from the same dictionary enumeration.
         */
        private boolean isKeys;

        public DictionaryView(ListDictionary dictionary, boolean isKeys) {
            this.dictionary = dictionary;
            this.isKeys = isKeys;
        }

        @Override
        public int size() {
            return this.dictionary.size();
        }

        @Override
        public Object getSyncRoot() {
            return this.dictionary.getSyncRoot();
        }

        @Override
        public void copyTo(Array array, int index) {
            if (array == null) {
                throw new ArgumentNullException("array", "Array cannot be null.");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException("index", "index is less than 0");
            }
            if (index > array.getLength()) {
                // Same bounds rules as ListDictionary.copyTo, but each slot receives the raw key
                // or value instead of an entry.
                throw new IndexOutOfRangeException("index is too large");
            }
            if (size() > array.getLength() - index) {
                throw new ArgumentException("Not enough room in the array");
            }

            for (IEnumerator iter = this.iterator(); iter.hasNext(); ) {
                Object val = iter.next();
                array.setValue(val, index++);
            }
        }

        @Override
        public IEnumerator iterator() {
            // Each call wraps a new dictionary enumerator, so the view inherits its version check.
            return new ViewEnumerator(this.dictionary.iterator(), this.isKeys);
        }

        private static class ViewEnumerator implements IEnumerator {

            private IDictionaryEnumerator enumerator;
            private boolean isKeys;

            public ViewEnumerator(IDictionaryEnumerator enumerator, boolean isKeys) {
                this.enumerator = enumerator;
                this.isKeys = isKeys;
            }

            @Override
            public Object next() {
                // Reads from the current node of the dictionary enumerator, so hasNext must have
                // returned true first or InvalidOperationException is thrown.
                return (this.isKeys) ? this.enumerator.key() : this.enumerator.value();
            }

            @Override
            public boolean hasNext() {
                return this.enumerator.hasNext();
            }

            @Override
            public void reset() {
                this.enumerator.reset();
            }

            @Override
            public void remove() {
                throw new NotSupportedException();
            }
        }
    }

    /**
     * Walks the list node by node. atStart tells "before the head" apart from "past the tail",
     * since current is null in both.
     */
    private static class DictionaryEnumerator implements IDictionaryEnumerator, IEnumerator {

        private ListDictionary dictionary;
        private boolean atStart;
        private DictionaryNode current;
        private int version;

        public DictionaryEnumerator(ListDictionary dictionary) {
            this.dictionary = dictionary;
            // Set before reset runs, because reset calls checkVersion and would otherwise compare
            // against the field's default of 0.
            this.version = dictionary.version;
            this.reset();
        }

        private void checkVersion() {
            if (this.version != this.dictionary.version) {
                throw new InvalidOperationException(
                        "The ListDictionary's contents changed after this enumerator was instantiated.");
            }
        }

        @Override
        public boolean hasNext() {
            this.checkVersion();

            // if we have a current, return it's next, else, the head
            if (this.current == null && !this.atStart) {
                // Past the tail: repeated calls keep returning false instead of restarting at the
                // head.
                return false;
            }

            // The first call moves to the head and later calls follow next; with two nodes the
            // calls return true, true, false.
            this.current = (this.atStart) ? this.dictionary.head : this.current.next;
            this.atStart = false;
            return (this.current != null);
        }

        @Override
        public void reset() {
            this.checkVersion();

            this.atStart = true;
            this.current = null;
        }

        @Override
        public Object next() {
            return this.entry();
        }

        private DictionaryNode currentNode() {
            this.checkVersion();
            // current is null both before the first hasNext and after the walk has ended.
            if (this.current == null) {
                throw new InvalidOperationException(
                        "Enumerator is positioned "
                                + "before the collection's first element or "
                                + "after the last element.");
            }
            return this.current;
        }

        @Override
        public DictionaryEntry entry() {
            // currentNode runs first and checks position and version, so the direct read of
            // current on the next line uses a checked node.
            Object key = this.currentNode().key;
            Object value = this.current.value;

            return new DictionaryEntry(key, value);
        }

        @Override
        public Object key() {
            return this.currentNode().key;
        }

        @Override
        public Object value() {
            return this.currentNode().value;
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }
    }
}
