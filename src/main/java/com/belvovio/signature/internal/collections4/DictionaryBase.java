/*
 * Abstract map over a Hashtable2 whose add, set and remove run onValidate and a pair of before and
 * completion hooks around each change. If the completion hook throws a RuntimeException, the
 * change to the table is reverted. Every get passes the stored value through onGet, so a subclass
 * can replace what callers see. Copying and enumeration work on the table's KeyValuePair2 entries.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.util.Iterator;

@FormatInfoMarker
public abstract class DictionaryBase implements Dictionary2, IEnumerable2, SizedCollection {
    /**
     * Final, and mutated by clear, set, add and remove. Subclasses can also reach it directly
     * through getEntries.
     */
    private final Hashtable2 entries;

    // Constructors
    protected DictionaryBase() {
        this.entries = new Hashtable2();
    }

    // Methods
    public void clear() {
        this.onClearing();
        this.entries.clear();
        this.onCleared();
    }

    // Properties
    public int size() {
        return this.entries.size();
    }

    protected Dictionary2 getDictionary() {
        return this;
    }

    protected Hashtable2 getEntries() {
        return this.entries;
    }

    public void copyTo(DotNetArray array, int index) {
        if (array == null) throw new ArgumentNullException2("array");
        // Checks run in order: null array, negative index, multidimensional array, index past the
        // end, then room for every entry. For example, an array of length 5 with index 3 and 3
        // entries fails the last check because 3+3 > 5.
        if (index < 0) throw new ArgumentOutOfRangeException2("index must be possitive");
        if (array.getRank() > 1) throw new ArgumentException2("array is multidimensional");
        if (index > array.getLength()) throw new ArgumentException2("index is larger than array size");
        if (index + this.size() > array.getLength()) throw new ArgumentException2("Copy will overlflow array");
        this.copyEntries(array, index);
    }

    private void copyEntries(DotNetArray array, int index) {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            // Each entry is copied, so the array holds separate pair objects. index++ advances one
            // slot per entry.
            array.setAt(((KeyValuePair2) iterator.next()).copy(), index++);
        }
    }

    public DictionaryEnumerator getDictionaryEnumerator() {
        return this.entries.getDictionaryEnumerator();
    }

    protected void onClearing() {
    }

    protected void onCleared() {
    }

    /**
     * The value returned here is what get hands back, so an override can substitute or adjust it.
     */
    protected Object onGet(Object key, Object currentValue) {
        return currentValue;
    }

    protected void onInsert(Object key, Object value) {
    }

    protected void onInsertComplete(Object key, Object value) {
    }

    protected void onSet(Object key, Object oldValue, Object newValue) {
    }

    protected void onSetComplete(Object key, Object oldValue, Object newValue) {
    }

    protected void onRemove(Object key, Object value) {
    }

    protected void onRemoveComplete(Object key, Object value) {
    }

    protected void onValidate(Object key, Object value) {
    }

    // Properties
    public boolean isReadOnly() {
        // Both flags are fixed at false. Subclasses must override them to report otherwise.
        return false;
    }

    public boolean isFixedSize() {
        return false;
    }

    public Object get(Object key) {
        Object item = this.entries.get(key);
        return this.onGet(key, item);
    }

    public void set(Object key, Object value) {
        this.onValidate(key, value);
        // The value read before the change is what the rollback writes back if onSetComplete
        // throws.
        Object oldValue = this.entries.get(key);
        this.onSet(key, oldValue, value);
        this.entries.set(key, value);

        try {
            this.onSetComplete(key, oldValue, value);
        } catch (RuntimeException except) {
            this.entries.set(key, oldValue);
            throw except;
        }
    }

    public SizedCollection getKeys() {
        return this.entries.getKeys();
    }

    public SizedCollection getValues() {
        return this.entries.getValues();
    }

    public void add(Object key, Object value) {
        this.onValidate(key, value);
        this.onInsert(key, value);
        this.entries.add(key, value);

        try {
            this.onInsertComplete(key, value);
        } catch (RuntimeException except) {
            // Undoes the add by removing the key before rethrowing.
            this.entries.remove(key);
            throw except;
        }
    }

    public void remove(Object key) {
        // A key that is not present is ignored silently, and no validation or hooks run.
        if (this.entries.contains(key)) {
            Object temp = this.entries.get(key);
            this.onValidate(key, temp);
            this.onRemove(key, temp);
            this.entries.remove(key);

            try {
                this.onRemoveComplete(key, temp);
            } catch (RuntimeException except) {
                // Restores the removed entry with its old value before rethrowing.
                this.entries.set(key, temp);
                throw except;
            }
        } else {
            return;
        }
    }

    public boolean contains(Object key) {
        return this.entries.contains(key);
    }

    public boolean isSynchronized() {
        return this.entries.isSynchronized();
    }

    public Object getSyncRoot() {
        return this.entries.getSyncRoot();
    }

    /**
     * getEnumerator and iterator both return the dictionary enumerator over the table's entries.
     */
    public IEnumerator2 getEnumerator() {
        return getDictionaryEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getDictionaryEnumerator();
    }
}
