package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.array.BaseArray;

import java.util.Iterator;

/**
 *  Provides the abstract base class for a strongly typed collection of key-and-value pairs.
 */
@SerializableAttribute
abstract public class DictionaryBase implements ICollection2, IDictionary2, ISynchronized {
    /**
     * Single backing table, created with the instance and never replaced. getStore exposes it to
     * subclasses without going through the hooks.
     */
    private final HashTable entries = new HashTable();

    protected DictionaryBase() {
    }

    @Override
    public void clear() {
        onClearing();
        entries.clear();
        onClear();
    }

    @Override
    public int size() {
        return entries.size();
    }

    protected IDictionary2 getSelf() {
        return this;
    }

    protected HashTable getStore() {
        return entries;
    }

    @Override
    public void copyTo(BaseArray array, int index) {
        if (array == null)
            throw new ArgumentNullException("array");
        // Checks run in order: null array, negative index, rank, then fit.
        if (index < 0)
            throw new ArgumentOutOfRangeException("index must be possitive");
        if (array.getRank() > 1)
            throw new ArgumentException("array is multidimensional");

        int len = array.getLength();
        if (index > len)
            throw new ArgumentException("index is larger than array size");

        // All entries must fit after index. Length 10, index 7 and 4 entries gives 11 > 10, which
        // is rejected.
        if ((index + size()) > len)
            throw new ArgumentException("Copy will overlflow array");

        copyEntriesTo(array, index);
    }

    /**
     * Each entry is copied, so the array does not hold the table's own entry objects. Order
     * follows the table's iterator.
     */
    private void copyEntriesTo(BaseArray array, int index) {
        Iterator iterator = entries.iterator();
        while (iterator.hasNext())
            array.setValue(((DictionaryEntry2) iterator.next()).copy(), index++);

    }

    @Override
    public IDictionaryEnumerator2 iterator() {
        return entries.iterator();
    }

    protected void onClearing() {
    }

    protected void onClear() {
    }

    /**
     * The default hook passes the stored value through unchanged.
     */
    protected Object onGet(Object key, Object currentValue) {
        return currentValue;
    }

    protected void onInsert(Object key, Object value) {
    }

    protected void onInserted(Object key, Object value) {
    }

    protected void onSet(Object key, Object oldValue, Object newValue) {
    }

    protected void onSetComplete(Object key, Object oldValue, Object newValue) {
    }

    protected void onRemove(Object key, Object value) {
    }

    protected void onRemoved(Object key, Object value) {
    }

    /**
     * The default accepts any key and value. Subclasses override this to enforce types.
     */
    protected void validate(Object key, Object value) {
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    // / <summary>
    // / Gets a <see cref="Boolean"/> value indicating if a <see cref="Dictionary"/> is a fixed size.
    // / </summary>
    // / <value><c>true</c> if the <see cref="Dictionary"/> is a fixed size; 
    // / otherwise, <c>false</c>.</value>
    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public Object getValue(Object key) {

        Object value = entries.lookup(key);
        value = onGet(key, value);

        return value;
    }

    @Override
    public void setValue(Object key, Object theValue) {
        // Validation and onSet run before the table changes, so a throw from either leaves it
        // unchanged.
        validate(key, theValue);
        Object temp = entries.lookup(key);
        onSet(key, temp, theValue);
        entries.setValue(key, theValue);

        // If onSetComplete throws, the value seen before the change is stored back and the
        // exception rethrown.
        try {
            onSetComplete(key, temp, theValue);
        } catch (RuntimeException t) {
            entries.setValue(key, temp);
            throw t;
        }
    }

    @Override
    public ICollection2 getKeys() {
        return entries.getKeys();
    }

    // / <summary>
    // / Gets an <i>ICollection</i> containing the values in the <see cref="Dictionary"/>.
    // / </summary>
    // / <value>An <see cref="ICollection"/> containing the values in the <see cref="Dictionary"/>.</value>
    @Override
    public ICollection2 getValues() {
        return entries.getValues();
    }

    // / <summary>
    // / Adds an element with the provided key and value to the <see cref="DictionaryBase"/> instance.
    // / </summary>
    // / <param name="key">The <see cref="Object"/> to use as the key of the element to add.</param>
    // / <param name="theValue">The <see cref="Object"/> to use as the value of the element to add.</param>
    @Override
    public void add(Object key, Object theValue) {
        // A throw from validate or onInsert happens before the table is touched.
        validate(key, theValue);
        onInsert(key, theValue);
        entries.add(key, theValue);

        // If onInserted throws, the key just added is removed again before rethrowing.
        try {
            onInserted(key, theValue);
        } catch (RuntimeException t) {
            entries.removeKey(key);
            throw t;
        }
    }

    // / <summary>
    // / Removes the element with the specified key from the <see cref="DictionaryBase"/> instance.
    // / </summary>
    // / <param name="key">The key of the element to remove.</param>
    @Override
    public void remove(Object key) {
        // Removing an absent key is a silent no-op, and no hook runs.
        if (entries.hasKey(key) == false)
            return;

        Object temp = entries.lookup(key);
        validate(key, temp);
        onRemove(key, temp);
        entries.removeKey(key);

        // If onRemoved throws, the key is put back with its previous value.
        try {
            onRemoved(key, temp);
        } catch (RuntimeException t) {
            entries.setValue(key, temp);
            throw t;
        }
    }

    // / <summary>
    // / Determines whether the <see cref="DictionaryBase"/> instance contains a specific key.
    // / </summary>
    // / <param name="key">The key to locate in the <see cref="DictionaryBase"/> instance.</param>
    // / <returns><c>true</c> if the <see cref="DictionaryBase"/> instance contains an element with the specified key; 
    // / otherwise, <c>false</c>.</returns>
    @Override
    public boolean containsKey(Object key) {
        return entries.hasKey(key);
    }

    @Override
    public boolean isSynchronized() {
        return entries.isSynchronized();
    }

    @Override
    public Object getSyncRoot() {
        return entries.getSyncRoot();
    }
}
