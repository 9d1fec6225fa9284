/*
 * Keeps name/object pairs as NameObjectEntry items in an ArrayList, and builds a Hashtable beside
 * them with case-insensitive hashing and comparison. size, indexed access and enumeration all read
 * the ArrayList, so they follow its order. Enumerators and the keys view yield names only, and
 * copyTo writes names, not values. Subclasses read pairs through the protected getKey and getValue
 * accessors.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Specialized;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ArrayList;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.CaseInsensitiveComparer;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.CaseInsensitiveHashCodeProvider;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Hashtable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ICollection;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IHashCodeProvider;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Array;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.NotSupportedException;

import java.util.Comparator;

public abstract class NameObjectCollectionBase implements ICollection, IEnumerable {

    private Hashtable table;
    private NameObjectEntry cachedEntry;
    private ArrayList entries;
    private IHashCodeProvider hashProvider;
    private Comparator comparer;
    private int initialCapacity;
    private boolean readOnly = false;
    private KeysCollection keysCollection;
    private IGenericEqualityComparer equalityComparer;

    protected NameObjectCollectionBase() {
        // These case-insensitive defaults reach the Hashtable because equalityComparer is still
        // null when initialize runs.
        this.hashProvider = CaseInsensitiveHashCodeProvider.getDefault();
        this.comparer = CaseInsensitiveComparer.getDefault();
        this.initialCapacity = 0;
        // Must come after the assignments above, since it reads initialCapacity, hashProvider and
        // comparer.
        this.initialize();
    }

    private void initialize() {
        // Clears and drops an existing table and list before rebuilding; on first construction
        // both are null and these steps are skipped.
        if (this.table != null) {
            this.table.clear();
            this.table = null;
        }

        if (this.entries != null) {
            this.entries.clear();
            this.entries = null;
        }

        // An equality comparer, when set, takes precedence over the separate hash provider and
        // comparer pair.
        if (this.equalityComparer != null) {
            this.table = new Hashtable(this.initialCapacity, this.equalityComparer);
        } else {
            this.table = new Hashtable(this.initialCapacity, this.hashProvider, this.comparer);
        }
        this.entries = new ArrayList();
        this.cachedEntry = null;
    }

    public KeysCollection keys() {
        // Created on first use and cached, so each call returns the same view instance.
        if (this.keysCollection == null) {
            this.keysCollection = new KeysCollection(this);
        }

        return this.keysCollection;
    }

    @Override
    public IEnumerator iterator() {
        return new NameObjectEnumerator(this);
    }

    @Override
    public int size() {
        // Counts the ordered entries list, not the Hashtable.
        return this.entries.size();
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    @Override
    public void copyTo(Array array, int index) {
        // Copies names only, under the keys view's argument checks.
        this.keys().copyTo(array, index);
    }

    protected Object getValue(int index) {
        // The cast expects each element of entries to be a NameObjectEntry; index goes straight to
        // the list.
        NameObjectEntry e = (NameObjectEntry) this.entries.get(index);
        return e.value;
    }

    protected String getKey(int index) {
        NameObjectEntry e = (NameObjectEntry) this.entries.get(index);
        return e.name;
    }

    public static class KeysCollection implements ICollection, IEnumerable {

        private NameObjectCollectionBase owner;

        KeysCollection(NameObjectCollectionBase owner) {
            this.owner = owner;
        }

        @Override
        public void copyTo(Array array, int index) {
            ArrayList keys = this.owner.entries;
            // A null array is tolerated when the owner is empty, since there is nothing to copy.
            if (null == array) {
                if (this.owner != null && this.owner.size() > 0) {
                    throw new ArgumentNullException("array");
                }

                return;
            }

            if (index < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex");
            }

            // Skipped for a zero-length array, so copying an empty collection into it at index 0
            // reaches the room check and passes.
            if (array.getLength() > 0 && index >= array.getLength()) {
                throw new ArgumentException("arrayIndex is equal to or greater than array.Length");
            }

            // be sure there is enough room from ArrayIndex to end of array
            if ((index + keys.size()) > array.getLength()) {
                // Example: array length 5, index 3 and three keys need slots 3 to 5; 3 + 3 = 6 >
                // 5, so this throws.
                throw new ArgumentException(
                        "Not enough room from arrayIndex to end of array for this KeysCollection");
            }

            if (array != null && array.getRank() > 1) {
                throw new ArgumentException("array is multidimensional");
            }

            // Expects the unwrapped store to be an Object[]; names go into slots index, index+1
            // and on, in entry order.
            Object[] objArray = (Object[]) Array.unwrap(array);
            for (int i = 0; i < keys.size(); i++) {
                objArray[index++] = ((NameObjectEntry) keys.get(i)).name;
            }
        }

        @Override
        public Object getSyncRoot() {
            return this.owner;
        }

        @Override
        public int size() {
            return this.owner.size();
        }

        @Override
        public IEnumerator iterator() {
            // Enumerates the owner directly; the view keeps no position of its own.
            return new NameObjectEnumerator(this.owner);
        }
    }

    /**
     * Walks entries by position with no modification check and yields the name at each position.
     */
    static class NameObjectEnumerator implements IEnumerator {

        private NameObjectCollectionBase owner;
        private int index;

        NameObjectEnumerator(NameObjectCollectionBase owner) {
            this.owner = owner;
            this.reset();
        }

        @Override
        public Object next() {
            // Throws once hasNext has moved past the last entry.
            if ((this.index >= this.owner.size()) && (this.index >= 0)) {
                throw new InvalidOperationException();
            }

            return this.owner.getKey(this.index);
        }

        @Override
        public boolean hasNext() {
            // Advances before comparing, so the first call moves from -1 to 0; with two entries
            // the calls return true, true, false.
            this.index = this.index + 1;
            return (this.index < this.owner.size());
        }

        @Override
        public void reset() {
            this.index = -1;
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }
    }

    /**
     * Pairs a name with its value; the entries list holds these in order.
     */
    static class NameObjectEntry {
        public String name;
        public Object value;
    }
}
