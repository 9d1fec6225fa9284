package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Behavior property list that hands every call to one inner list. Order, duplicates and index
 * bounds therefore follow that list's rules.
 */
public class BehaviorPropertyCollection implements IBehaviorPropertyCollection {
    private final List<IBehaviorProperty> items = new List<IBehaviorProperty>();

    /**
     * Package-private, so only code in this package can create the collection.
     */
    BehaviorPropertyCollection() {
    }

    /**

     Gets the number of items contained in the collection.

     */
    @Override
    public final int size() {
        return items.size();
    }

    /**

     Indicates whether the collection is read-only.

     */
    @Override
    public final boolean isReadOnly() {
        return items.isReadOnly();
    }

    /**

     Adds an {@link IBehaviorProperty} to the collection.

     @param value An {@link IBehaviorProperty} to add to the collection.
     */
    public final void add(IBehaviorProperty value) {
        items.addItem(value);
    }

    @Override
    public final void add(String value) {

        // The string is turned into a property object by BehaviorProperty.getOrCreateByValue and
        // then added through the typed overload. String and object calls act on the same items.
        add((IBehaviorProperty) BehaviorProperty.getOrCreateByValue(value));
    }

    /**

     Searches for the {@link IBehaviorProperty} and returns the zero-based index of the first occurrence in the collection.

     @param value The {@link IBehaviorProperty} of the object to locate in the collection.
     */
    public final int indexOf(IBehaviorProperty value) {
        return items.indexOf(value);
    }

    @Override
    public final int indexOf(String value) {
        // A string finds an item only if the object that getOrCreateByValue returns for it equals
        // the stored one. A missing item gives whatever the inner list reports.
        return indexOf((IBehaviorProperty) BehaviorProperty.getOrCreateByValue(value));
    }

    /**

     Inserts the element at the specified index in the collection.

     @param index The index to insert <paramref name="value"/> into.
     @param value The {@link IBehaviorProperty} to insert.
     */
    public final void insert(int index, IBehaviorProperty value) {
        items.insertItem(index, value);
    }

    @Override
    public final void insert(int index, String value) {
        insert(index, (IBehaviorProperty) BehaviorProperty.getOrCreateByValue(value));
    }

    /**

     Copies the entire collection to a one-dimensional array of {@link IBehaviorProperty} objects, starting at the specified index of the target array.

     @param array The one-dimensional array that is the destination of the elements copied from the collection.
     @param index The zero-based index in array at which copying begins.
     */
    public final void copyTo(IBehaviorProperty[] array, int index) {
        items.copyToTArray(array, index);
    }

    /**

     Removes the {@link IBehaviorProperty} from the collection.

     @param value The {@link IBehaviorProperty} to remove.
     */
    public final boolean remove(IBehaviorProperty value) {
        return items.removeItem(value);
    }

    @Override
    public final boolean remove(String value) {
        // Removal by string follows the same lookup as indexOf, so it succeeds only when the
        // derived object matches a stored item.
        return remove((IBehaviorProperty) BehaviorProperty.getOrCreateByValue(value));
    }

    /**

     Removes the element at the specified index of the collection.

     @param index The zero-based index of the element to remove.
     */
    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    /**

     Removes all elements from the collection.

     */
    @Override
    public final void clear() {
        items.clear();
    }

    /**

     Check if the collection has the {@link IBehaviorProperty}.

     @param value The {@link IBehaviorProperty} of the object to locate in the collection.
     */
    public final boolean contains(IBehaviorProperty value) {
        return items.containsItem(value);
    }

    @Override
    public final boolean contains(String value) {
        return contains((IBehaviorProperty) BehaviorProperty.getOrCreateByValue(value));
    }

    @Override
    public final IBehaviorProperty get_Item(int index) {
        return items.get_Item(index);
    }

    @Override
    public final void set_Item(int index, IBehaviorProperty value) {
        items.set_Item(index, value);
    }

    /**

     Returns an enumerator that iterates through a collection.

     */
    @Override
    public final IGenericEnumerator<IBehaviorProperty> iterator() {
        return items.iterator();
    }

    /**
     * These item methods implement the interface separately from the public typed members. Both
     * paths reach the same list, so they must stay in step.
     */
    @Override
    public int indexOfItem(IBehaviorProperty item) {
        return items.indexOfItem(item);
    }

    @Override
    public void insertItem(int index, IBehaviorProperty item) {
        items.insertItem(index, item);
    }

    @Override
    public void addItem(IBehaviorProperty item) {
        items.addItem(item);
    }

    @Override
    public boolean containsItem(IBehaviorProperty item) {
        return items.containsItem(item);
    }

    @Override
    public void copyToTArray(IBehaviorProperty[] array, int index) {
        items.copyToTArray(array, index);
    }

    @Override
    public boolean removeItem(IBehaviorProperty item) {
        return items.removeItem(item);
    }

    /**

     Gets an enumerator for enumerating through collection items.

     @return Returned enumerator.
     */
    public final IGenericEnumerator<IBehaviorProperty> iteratorJava() {
        return items.iteratorJava();
    }
}
