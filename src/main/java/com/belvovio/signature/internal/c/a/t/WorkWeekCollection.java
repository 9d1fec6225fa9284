package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.embedded.project.tasks.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.embedded.project.tasks.private_.Collections.Generic.List;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Represents the collection of weeks and includes an interface for enumerating the collection.
 */
public class WorkWeekCollection extends BaseCollection {
    private final Calendar parentCalendar;
    private final IGenericList<WorkWeek> items;

    WorkWeekCollection(Calendar parentCalendar) {
        this.parentCalendar = parentCalendar;
        this.items = new List<WorkWeek>();
    }

    /**
     * Gets the Calendar object to which the WorkWeekCollection belongs.
     *
     * @return The Calendar object to which the WorkWeekCollection belongs.
     */
    public final Calendar getParentCalendar() {
        return this.parentCalendar;
    }

    /**
     * Adds a WorkWeek object to the end of the WorkWeekCollection object.
     *
     * @return Always true.
     */
    public final boolean add(WorkWeek value) {
        this.items.addItem(value);
        return true;
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Override
    public final void clear() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    /**
     * Indicates whether the collection contains the specified WorkWeek.
     *
     * @param value The WorkWeek object to locate.
     * @return true if value is found in the collection; otherwise, false.
     */
    @Override
    public final boolean contains(Object value) {
        return this.items.containsItem((WorkWeek) value);
    }

    final void copyToWeekArray(WorkWeek[] array, int arrayIndex) {
        this.items.copyToTArray(array, arrayIndex);
    }

    /**
     * Returns an iterator over the items in the WorkWeekCollection object.
     *
     * @return An iterator over the items in the WorkWeekCollection object.
     */
    @Override
    public final Iterator<WorkWeek> iterator() {
        return this.items.iterator();
    }

    final WorkWeek getWeekAt(int index) {
        return this.items.getItem(index);
    }

    /**
     * Returns the zero-based index of the specified WorkWeek in the WorkWeekCollection.
     *
     * @return An Int32 that is the index of value in the WorkWeekCollection, if found; otherwise, -1.
     */
    @Override
    public final int indexOf(Object value) {
        return this.items.indexOfItem((WorkWeek) value);
    }

    final void insertWeek(int index, WorkWeek value) {
        this.items.insertItem(index, value);
    }

    /**
     * Gets a value indicating whether the collection is read-only.
     *
     * @return true if the collection is read-only; otherwise, false.
     */
    @Override
    public final boolean isReadOnly() {
        return false;
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Override
    public final boolean remove(Object value) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Override
    final void removeAt(int index) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    /**
     * Gets the number of WorkWeekobjects in the WorkWeekCollection object.
     *
     * @return The number of WorkWeekobjects in the WorkWeekCollection object.
     */
    @Override
    public final int size() {
        return this.items.size();
    }

    public final java.util.List<WorkWeek> toList() {
        return List.toJavaList(copyItems());
    }

    List<WorkWeek> copyItems() {
        return new List<WorkWeek>(this.items);
    }

    public void add(int i, WorkWeek object) {
        insertWeek(i, object);
    }

    @Override
    public WorkWeek get(int i) {
        return getWeekAt(i);
    }

    @Override
    void copyTo(Object[] a, int i) {
        copyToWeekArray((WorkWeek[]) a, i);
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    Object getObjectAt(int i) {
        return getWeekAt(i);
    }

    @Override
    public void add(int i, Object object) {
        add(i, (WorkWeek) object);
    }

    @Override
    public boolean add(Object object) {
        return add((WorkWeek) object);
    }
}
