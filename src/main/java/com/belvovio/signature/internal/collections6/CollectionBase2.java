package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.array.BaseArray;

/**
 *  Provides the abstract base class for a strongly typed non-generic
 *  collection.
 */
@SerializableAttribute
public abstract class CollectionBase2 implements ICollection2, ISynchronized, IList2 {
    /**
     * May be null until first use. Access it through getList, which creates it, except in the
     * capacity accessors, which create it themselves.
     */
    private ObjectList list;

    // / <summary>
    // / The number of elements actually contained in the collection.
    // / </summary>
    @Override
    public int size() {
        return getList().size();
    }

    // / <summary>
    // / Gets an enumerator for the collection.
    // / </summary>
    @Override
    public IEnumerator2 iterator() {
        return getList().iterator();
    }

    // / <summary>
    // / Removes all objects from the collection.
    // / </summary>
    @Override
    public void clear() {
        // If onClearing throws, the list is left untouched.
        onClearing();
        getList().clear();
        onClear();
    }

    // / <summary>
    // / Removes the element at the specified index of the collection.
    // / </summary>
    @Override
    public void removeAt(int index) {
        Object temp = getList().getItem(index);
        // Validating the stored element means a null stored in the list is rejected before any
        // hook runs or anything is removed.
        validate(temp);
        onRemove(index, temp);
        getList().removeAt(index);
        onRemoved(index, temp);
    }

    /**
     * The list is created lazily by getList, so a subclass constructed this way allocates nothing
     * until first access.
     */
    protected CollectionBase2() {
    }

    /**
     * Initializes a new instance of the CollectionBase class with the
     * specified capacity.
     */
    protected CollectionBase2(int capacity) {
        list = new ObjectList(capacity);
    }

    /**
     *  Gets or sets the number of elements that the collection can contain.
     */
    public int getCapacity() {
        // Creating the list here keeps a capacity set before the first element from being lost.
        if (list == null)
            list = new ObjectList();
        return list.getCapacity();
    }

    public void setCapacity(int value) {
        if (list == null)
            list = new ObjectList();
        list.setCapacity(value);
    }

    /**
     * Gets the list of elements contained in the collection.
     */
    protected ObjectList getList() {
        if (list == null)
            list = new ObjectList();

        return list;
    }

    /**
     * Gets the object that is associated with the collection.
     */
    protected IList2 getSelf() {
        return this;
    }

    /**
     * Performs additional custom processes before clearing the contents of
     * the collection instance.
     */
    protected void onClearing() {
    }

    /**
     * Performs additional custom processes when clearing the contents of the
     * collection instance.
     */
    protected void onClear() {
    }

    /**
     * Performs additional custom processes before inserting a new element
     * into the collection instance.
     */
    protected void onInsert(int index, Object value) {
    }

    /**
     * Performs additional custom processes after inserting a new element into
     * the collection instance.
     */
    protected void onInserted(int index, Object value) {
    }

    /**
     * Performs additional custom processes before removing an element from
     * the collection instance.
     */
    protected void onRemove(int index, Object value) {
    }

    /**
     * Performs additional custom processes after removing an element from the
     * collection instance.
     */
    protected void onRemoved(int index, Object value) {
    }

    /**
     * Performs additional custom processes before setting a value in the
     * collection instance.
     */
    protected void onSet(int index, Object oldValue, Object newValue) {
    }

    /**
     * Performs additional custom processes after setting a value in the
     * collection instance.
     */
    protected void onSetComplete(int index, Object oldValue, Object newValue) {
    }

    /**
     * Validates an element; null values are rejected.
     */
    protected void validate(Object value) {
        // Every add, insert, set and remove passes through here first. Subclasses override this to
        // narrow the accepted values.
        if (null == value)
            throw new ArgumentNullException(
                    "CollectionBase.OnValidate: Invalid parameter value passed to method: null");
    }

    @Override
    public void copyTo(BaseArray array, int index) {
        getList().copyTo(array, index);
    }

    @Override
    public Object getSyncRoot() {
        return getList().getSyncRoot();
    }

    @Override
    public boolean isSynchronized() {
        return getList().isSynchronized();
    }

    // / <summary>
    // / Adds an element to the end of the collection and returns its index.
    // / </summary>
    @Override
    public int add(Object theValue) {
        // Validation and onInsert run before the list changes, so a throw from either leaves the
        // collection as it was.
        validate(theValue);
        // The size before adding is the new element's position. With 3 elements, the new one gets
        // index 3.
        int index = getList().size();
        onInsert(index, theValue);
        getList().add(theValue);

        // Only onInserted is rolled back. The element is removed again and the exception rethrown.
        // Errors are not caught and leave the element in place.
        try {
            onInserted(index, theValue);
        } catch (RuntimeException t) {
            getList().removeAt(index);
            throw t;
        }

        return index;
    }

    // / <summary>
    // / Indicates whether the collection contains a specific element.
    // / </summary>
    @Override
    public boolean contains(Object theValue) {
        return getList().contains(theValue);
    }

    // / <summary>
    // / Returns the zero-based index of the first occurrence of <paramref name="theValue"/>
    // / in the collection, or <B>-1</B> if it is not found.
    // / </summary>
    @Override
    public int indexOf(Object theValue) {
        return getList().indexOf(theValue);
    }

    // / <summary>
    // / Indicates whether the collection has a fixed size.
    // / </summary>
    @Override
    public boolean isFixedSize() {
        return getList().isFixedSize();
    }

    // / <summary>
    // / Inserts an element into the collection at the specified index.
    // / </summary>
    @Override
    public void insert(int index, Object theValue) {
        validate(theValue);
        onInsert(index, theValue);
        getList().insert(index, theValue);

        // Same rollback as add: the element just inserted at index is removed before rethrowing.
        try {
            onInserted(index, theValue);
        } catch (RuntimeException t) {
            getList().removeAt(index);
            throw t;
        }
    }

    // / <summary>
    // / Removes the first occurrence of a specific object from the collection.
    // / </summary>
    // / <exception cref="ArgumentException"> The <paramref name="theValue"/> is not
    // / found in the collection. </exception>
    @Override
    public void remove(Object theValue) {
        validate(theValue);
        int index = getList().indexOf(theValue);
        // A missing element is an error here rather than a silent no-op.
        if (index == -1)
            throw new ArgumentException(
                    "The element cannot be found.",
                    "value");

        onRemove(index, theValue);
        getList().remove(theValue);
        // A failure in onRemoved is not rolled back. The element stays removed.
        onRemoved(index, theValue);
    }

    // / <summary>
    // / Indicates whether the collection is read-only.
    // / </summary>
    @Override
    public boolean isReadOnly() {
        return getList().isReadOnly();
    }

    // / <summary>
    // / Gets the element at the specified index or sets the element at the specified index.
    // / </summary>
    // / <exception cref="ArgumentOutOfRangeException">On set, <paramref name="index"/> is less than zero<br/>
    // / <i>-or-</i><br/><paramref name="index"/>
    // / is equal to or greater than the size of the collection.</exception>
    @Override
    public Object getItem(int index) {
        return getList().getItem(index);
    }

    @Override
    public void setItem(int index, Object theValue) {
        // The range is checked before validation and hooks, so onSet never sees an invalid index.
        if (index < 0 || index >= getList().size())
            throw new ArgumentOutOfRangeException("index");

        validate(theValue);
        Object temp = getList().getItem(index);
        onSet(index, temp, theValue);
        getList().setItem(index, theValue);

        // If onSetComplete throws, the previous value is written back before rethrowing.
        try {
            onSetComplete(index, temp, theValue);
        } catch (RuntimeException t) {
            getList().setItem(index, temp);
            throw t;
        }
    }

}
