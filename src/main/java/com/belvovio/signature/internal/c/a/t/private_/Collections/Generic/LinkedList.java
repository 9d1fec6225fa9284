package com.belvovio.signature.internal.c.a.t.private_.Collections.Generic;

import com.belvovio.signature.internal.c.a.t.private_.ie.h;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Runtime.Serialization.c;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.an;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ay;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.b;

/**
 * Represents a circular doubly linked list.
 * 
 * 
 * @param <T>
 *            The element type.
 */
public class LinkedList<T> implements IGenericCollection<T> {
    private final Object syncRoot = new Object();
    /**
     * The first node of the circular list.
     */
    LinkedListNode<T> head;
    /**
     * version is bumped on every add, remove and clear; enumerators compare it to detect changes.
     */
    private long count;
    private long version;

    /**
     * Validate a node.
     * 
     * @param node
     *            The node for test.
     */
    private void validateNode(LinkedListNode<T> node) {
        if (node == null)
            throw new ArgumentNullException("node");
        // Rejects nodes of another list and detached nodes, whose list reference is null.
        if (node.getList() != this)
            throw new InvalidOperationException();
    }

    /**
     * Inserts the value before the current head and makes the new node the
     * head, so it becomes the first element of the LinkedList.
     * 
     * @param value
     *            The value to insert.
     * @return The inserted node.
     */
    public LinkedListNode<T> addLast(T value) {
        LinkedListNode<T> newLilstNode = null;
        if (head == null) {
            newLilstNode = new LinkedListNode<T>(this, value);
        } else {
            // head.previous is the last node of the circle, so the new node is spliced between the
            // last node and head.
            newLilstNode = new LinkedListNode<T>(this, value, head.previous, head);
        }

        count++;
        version++;
        // Moving head onto the new node is what makes it first; addFirst skips this step and so
        // appends.
        head = newLilstNode;
        return newLilstNode;
    }

    /**
     * Inserts the value before the current head, which places it at the end
     * of the LinkedList; into an empty list the node becomes the head.
     * 
     * @param value
     *            The value to insert.
     * @return The inserted node.
     */
    public LinkedListNode<T> addFirst(T value) {
        LinkedListNode<T> newLilstNode = null;
        if (head == null) {
            newLilstNode = new LinkedListNode<T>(this, value);
            // Only an empty list gets a new head here; otherwise head stays and the node lands at
            // the end.
            head = newLilstNode;
        } else {
            newLilstNode = new LinkedListNode<T>(this, value, head.previous, head);
        }

        count++;
        version++;
        return newLilstNode;
    }

    /**
     * Removes all nodes from the LinkedList.
     */
    @Override
    public void clear() {
        count = com.belvovio.signature.internal.c.a.t.private_.ie.d.e(0, 9);
        head = null;
        // Dropping head empties the circle; the version bump makes open enumerators throw.
        version++;
    }

    /**
     * Determines whether a value is in the LinkedList.
     * 
     * @param item
     *            The item to test.
     * @return Returns true if node is in the LinkedList, otherwise false.
     */
    @Override
    public boolean containsItem(T item) {
        LinkedListNode<T> node = head;
        if (node == null)
            return false;
        // The loop stops on returning to head, since the circle has no null end; each node is
        // visited once.
        do {
            // A null item matches only null values; otherwise equals is called on the item, not on
            // the stored value.
            if (item == null ? node.getValue() == null
                    : item.equals(com.belvovio.signature.internal.c.a.t.private_.ie.d.a(node.getValue())))
                return true;
            node = node.next;
        } while (node != head);

        return false;
    }

    /**
     * Copies the entire LinkedList to a compatible one-dimensional Array,
     * starting at the specified index of the target array.
     * 
     * @param array
     *            The one-dimensional Array that is the destination of the
     *            elements copied from LinkedList.
     * @param index
     *            A 32-bit integer that represents the index of the Array at
     *            which copying begins.
     */
    @Override
    public void copyToTArray(T[] array, int index) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (com.belvovio.signature.internal.c.a.t.private_.ie.d.e(com.belvovio.signature.internal.c.a.t.private_.ie.d.e(index, 9), 10)
                < com.belvovio.signature.internal.c.a.t.private_.ie.d.e(com.belvovio.signature.internal.c.a.t.private_.ie.d.e(b.b((Object) array).c(0), 9), 10))
            throw new ArgumentOutOfRangeException("index");
        if (b.b((Object) array).f() != 1)
            throw new ArgumentException("array", "Array is multidimensional");
        if (b.b((Object) array).g() < com.belvovio.signature.internal.c.a.t.private_.ie.d.e(count, 10))
            throw new ArgumentException("number of items exceeds capacity");
        if (b.b((Object) array).g() - index + b.b((Object) array).c(0) < com.belvovio.signature.internal.c.a.t.private_.ie.d.e(count, 10))
            throw new ArgumentOutOfRangeException("number of items exceeds capacity");
        if (index < 0)
            throw new ArgumentOutOfRangeException();
        
        // Copying starts at head and follows next, so the array order matches enumeration order.
        LinkedListNode<T> node = head;
        if (head == null)
            return;
        do {
            array[index++] = node.getValue();
            node = node.next;
        } while (node != head);
    }

    /**
     * Finds the first node that contains the specified value and returns the
     * node.
     * 
     * @param value
     *            The value to locate in the LinkedList.
     * @return The first LinkedListNode that contains the specified value, if
     *         found; otherwise, null.
     */
    public LinkedListNode<T> findNode(T value) {
        LinkedListNode<T> node = head;
        if (node == null)
            return null;
        do {
            if (value == null && node.getValue() == null
                    || (value != null && value.equals(com.belvovio.signature.internal.c.a.t.private_.ie.d.a(node.getValue()))))
                return node;
            node = node.next;
        } while (node != head);
        return null;
    }

    /**
     * Gets an enumerator over the LinkedList.
     * 
     * @return The {@link Enumerator}.
     */
    @Override
    public Enumerator<T> iterator() {
        return new Enumerator<T>(this);
    }

    /**
     * Removes the first occurrence of the specified value from the LinkedList.
     * 
     * @param value
     *            The value to remove from the LinkedList.
     * @return Boolean - If the value was successfully removed true, If the
     *         value was not found in the list false.
     */
    @Override
    public boolean removeItem(T value) {
        LinkedListNode<T> node = findNode(value);
        if (node == null)
            return false;
        removeNode(node);
        return true;
    }

    /**
     * Removes the specified node from the LinkedList.
     * 
     * @param node
     *            The node to remove from the LinkedList.
     */
    public void removeNode(LinkedListNode<T> node) {
        validateNode(node);
        // count drops first so that removing the only node clears head before the check below;
        // otherwise head.next of a lone node is itself and head would stay on the removed node.
        count--;
        if (com.belvovio.signature.internal.c.a.t.private_.ie.d.e(Long.valueOf(count), 10) == 0)
            head = null;
        // Removing the head node moves head to its successor, keeping the order of the rest.
        if (node == head)
            head = head.next;
        version++;
        // detach runs last because head.next above must be read before the links are cleared.
        node.detach();
    }

    /**
     * Adds an item to the end of the LinkedList.
     * 
     * @param item
     *            The value to add at the end of the LinkedList.
     */
    @Override
    public void addItem(T item) {
        // addFirst inserts before head, which in this circle is the end.
        addFirst(item);
    }

    /**
     * Gets the number of elements actually contained in the LinkedList.
     * 
     * @return The number of elements actually contained in the LinkedList.
     */
    @Override
    public int size() {
        return com.belvovio.signature.internal.c.a.t.private_.ie.d.d(Long.valueOf(count), 10);
    }

    /**
     * Gets a value indicating whether the LinkedList is read-only.
     * 
     * @return Always returns false.
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Represents a enumerator for the LinkedList.
     * 
     * 
     * @param <T> . Type of elements in the enumerator.
     */
    public static class Enumerator<T> extends h
            implements IGenericEnumerator<T>, an {
        /**
         * The LinkedList.
         */
        private LinkedList<T> list;

        /**
         * The current node.
         */
        private LinkedListNode<T> current;

        /**
         * The position of the current node.
         */
        private int index;

        /**
         * The LinkedList version.
         */
        private long listVersion;

        /**
         * Internal state.
         */
        private c state;

        /**
         * Initializes a new instance of the Enumerator.
         */
        public Enumerator() {
        }

        /**
         * @param list
         *            The LinkedList.
         */
        Enumerator(LinkedList<T> list) {
            // Starts before the first element: current null and index -1.
            this.state = null;
            this.list = list;
            this.current = null;
            this.index = -1;
            // Snapshot of the list version; any later add, remove or clear makes hasNext and b
            // throw.
            this.listVersion = list.version;
        }

        /**
         * Gets the element at the current position of the enumerator.
         * 
         * @return The element in the LinkedList at the current position of the
         *         enumerator.
         */
        @Override
        public T next() {
            // After h_, or when built with the no-argument constructor, list is null and this
            // throws.
            if (this.list == null)
                throw new ObjectDisposedException(null);
            // Before the first hasNext or after the end, this returns null instead of throwing.
            if (this.current == null)
                return null;
            return this.current.getValue();
        }

        /**
         * Advances the enumerator to the next element of the LinkedList.
         * 
         * @return Returns true if the enumerator was successfully advanced to
         *         the next element; false if the enumerator has passed the end
         *         of the collection.
         */
        @Override
        public boolean hasNext() {
            if (this.list == null)
                throw new ObjectDisposedException(null);

            if (com.belvovio.signature.internal.c.a.t.private_.ie.d.e(Long.valueOf(this.listVersion), 10) != com.belvovio.signature.internal.c.a.t.private_.ie.d
                    .e(Long.valueOf(this.list.version), 10))
                throw new InvalidOperationException("list modified");
            // hasNext is what advances; next only reads current, so calling hasNext twice skips an
            // element.
            if (this.current == null)
                this.current = list.head;
            else {
                this.current = this.current.next;
                // Coming back round to head marks the end, since the circle has no null link.
                if (this.current == list.head)
                    this.current = null;
            }
            if (this.current == null) {
                // current is null again, so a further hasNext restarts at head and returns true on
                // a non-empty list.
                this.index = -1;
                return false;
            }
            this.index++;
            return true;
        }

        /**
         * Sets the enumerator to its initial position, which is before the
         * first element in the collection.
         */
        @Override
        public void b() {
            if (this.list == null)
                throw new ObjectDisposedException(null);
            if (com.belvovio.signature.internal.c.a.t.private_.ie.d.e(Long.valueOf(this.listVersion), 10) != com.belvovio.signature.internal.c.a.t.private_.ie.d
                    .e(Long.valueOf(this.list.version), 10))
                throw new InvalidOperationException("list modified");
            this.current = null;
            this.index = -1;
        }

        @Override
        public void h_() {
            if (this.list == null)
                throw new ObjectDisposedException(null);
            // listVersion is kept, but with list null every later call to hasNext, next, b or h_
            // throws.
            this.current = null;
            this.list = null;
        }

        /**
         * Method is not a supported optional operation.
         * 
         * 
         * @throws UnsupportedOperationException Always.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Copies references only; both enumerators share the same list and current node.
         */
        public void copyStateTo(Enumerator enumerator) {
            enumerator.list = this.list;
            enumerator.current = this.current;
            enumerator.index = this.index;
            enumerator.listVersion = this.listVersion;
            enumerator.state = this.state;
        }

        public Enumerator duplicate() {
            Enumerator newObj = new Enumerator();
            copyStateTo(newObj);
            return newObj;
        }

        @Override
        public Object Clone() {
            return duplicate();
        }

        @Override
        public void CloneTo(Object obj) {
            copyStateTo((Enumerator) obj);
        }

        @Override
        public Object clone() {
            return duplicate();
        }

        /**
         * Test to make sure all fields have same state.
         * 
         * @param other . Another {@code Object}
         * @return Returns true if the other is an Enumerator and all corresponding fields have same state.
         */
        private boolean isStateEqual(Enumerator other) {
            // The fields compared match those mixed into hashCode, keeping equals and hashCode
            // consistent.
            return (ay.a(other.list, this.list) && ay.a(other.current, this.current)
                    && other.index == this.index && other.listVersion == this.listVersion
                    && ay.a(other.state, this.state));
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ay.b(null, obj))
                return false;
            if (ay.b(this, obj))
                return true;
            if (!(obj instanceof Enumerator))
                return false;
            return isStateEqual((Enumerator) obj);
        }

        @Override
        public int hashCode() {
            // Each field is folded in with multiplier 31; the long version is reduced to int by
            // XOR of its two halves.
            return ((((((((((list != null) ? list.hashCode() : 0) * 31)
                    + ((current != null) ? current.hashCode() : 0)) * 31) + index) * 31)
                    + (int) (listVersion ^ (listVersion >>> 32))) * 31) + ((state != null) ? state.hashCode() : 0));
        }
    }
}
