/*
 * Keeps ClusterPlanner elements in the list inherited from CollectionBase2, with typed add,
 * insert, lookup and copy on top of it. Lookup matches elements by comparing their raw bytes,
 * while hashing, equality, removal and enumeration go straight to the inner list. The nested
 * enumerator wraps the list's enumerator and casts each item to ClusterPlanner.
 */
package com.belvovio.signature.internal.x509;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shaded.dotnet.system.internal.annotations.IteratorMarker;
import com.belvovio.signature.internal.collections4.CollectionBase2;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;

import java.util.Iterator;

@FormatInfoMarker
public class X509ChainElementCollection extends CollectionBase2 implements IEnumerable2 {

    public X509ChainElementCollection() {
    }

    /**
     * The array must be non-null, but its entries are added unchecked, so null elements can enter
     * here although add refuses them.
     */
    public X509ChainElementCollection(ClusterPlanner[] elements) {
        addRange(elements);
    }

    /**
     * Copies the other collection's element references in order, so both collections share the
     * same element objects.
     */
    public X509ChainElementCollection(X509ChainElementCollection other) {
        addRange(other);
    }

    public ClusterPlanner getElement(int index) {
        return (ClusterPlanner) this.getList().get(index);
    }

    public void setElement(int index, ClusterPlanner value) {
        this.getList().set(index, value);
    }

    public int add(ClusterPlanner value) {
        if (value == null)
            throw new ArgumentNullException2("value");

        return this.getList().add(value);
    }

    public void addRange(ClusterPlanner[] values) {
        if (values == null)
            throw new ArgumentNullException2("value");

        {
            int i = 0;
            for (; i < values.length; i++) {
                this.getList().add(values[i]);
            }
        }
    }

    /**
     * Reads each item through getElement, so every entry of values is cast to ClusterPlanner.
     */
    public void addRange(X509ChainElementCollection values) {
        if (values == null)
            throw new ArgumentNullException2("value");

        {
            int i = 0;
            for (; i < values.getList().size(); i++) {
                this.getList().add(values.getElement(i));
            }
        }
    }

    /**
     * True when some element has the same raw bytes, not only the same object; a null value throws
     * through indexOfElement.
     */
    public boolean containsElement(ClusterPlanner value) {
        return this.indexOfElement(value) != -1;
    }

    public void copyTo(ClusterPlanner[] array, int index) {
        this.getList().copyTo(DotNetArray.fromArray((Object) array), index);
    }

    @Override
    @IteratorMarker
    public IEnumerator2 getEnumerator() {
        return this.getList().getEnumerator();
    }

    @Override
    public int hashCode() {
        return this.getList().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return this.getList().equals(obj);
    }

    // elements are matched by their raw bytes
    public int indexOfElement(ClusterPlanner value) {
        if (value == null)
            throw new ArgumentNullException2("value");

        // The first match wins and null entries are skipped: if elements 1 and 3 both carry bytes
        // equal to value's, 1 is returned, and -1 when none match.
        byte[] rawData = value.getRawData();
        int i = 0;
        for (; i < this.getList().size(); i++) {
            if (this.getElement(i) != null && bytesEqual(this.getElement(i).getRawData(), rawData))
                return i;
        }
        return -1;
    }

    public void insert(int index, ClusterPlanner value) {
        this.getList().insert(index, value);
    }

    /**
     * Unlike indexOfElement, no byte comparison happens here; matching is left to the inner list's
     * removeItem.
     */
    public void removeElement(ClusterPlanner value) {
        this.getList().removeItem(value);
    }

    /**
     * Two null arrays count as equal and one null as unequal; otherwise lengths and then each byte
     * must agree, so {1, 2} matches {1, 2} but not {1, 2, 3}.
     */
    private boolean bytesEqual(byte[] first, byte[] second) {
        if (first == null && second == null) {
            return true;
        }
        if (first != null && second != null) {
            if (first.length != second.length) {
                return false;
            }
            for (int i = 0; i < first.length; i++) {
                if (first[i] != second[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Object get(int index) {
        return getElement(index);
    }

    @Override
    @IteratorMarker
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Removal through this enumerator is refused with NotSupportedException2, and reset goes back
     * through the wrapped enumerator.
     */
    public static class X509ChainElementEnumerator implements IEnumerator2 {

        private IEnumerator2 enumerator;

        public X509ChainElementEnumerator(X509ChainElementCollection collection) {
            this.enumerator = ((X509ChainElementCollection) collection).getEnumerator();
        }

        public ClusterPlanner nextElement() {
            return (ClusterPlanner) this.enumerator.next();
        }

        public boolean hasNext() {
            return this.enumerator.hasNext();
        }

        public void reset() {
            this.enumerator.reset();
        }

        @Override
        public void remove() {
            throw new NotSupportedException2();
        }

        @Override
        public Object next() {
            return nextElement();
        }
    }

}
