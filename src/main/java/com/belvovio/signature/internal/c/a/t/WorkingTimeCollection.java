/*
 * Keeps up to five WorkingTime ranges for one day and keeps each range's parent link in step with
 * membership. Items enter through prepareItem, which copies a range already owned by another
 * collection and makes this collection its parent; removal and clear set the parent back to null.
 * Any change, here or through a range's setters, calls resetCache, which clears the sorted flag.
 * getFirst and getLast sort with WorkingTimeComparer on demand, and sort skips work while the flag
 * is still set.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.embedded.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.embedded.project.tasks.private_.lang.Operators;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.Objects2;
import com.belvovio.signature.internal.embedded.project.tasks.private_.ms.System.TimeSpan2;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Represents a collection of working times within a day.
 */
public class WorkingTimeCollection extends BaseCollection implements IWorkingTimeList {

    /**
     * Capacity limit: add returns false once five ranges are held, and the Iterable constructor
     * stops after five.
     */
    private static final int MAX_ITEMS_COUNT = 5;
    private static final WorkingTimeCollection empty = new WorkingTimeCollection();
    private TimeSpan2 cachedTotal = new TimeSpan2();
    private TimeSpan2 cachedOverlap = new TimeSpan2();
    private TimeSpan2 cachedSum = new TimeSpan2();
    private boolean dirty;
    /**
     * Set by sort after it reorders; every change clears it through resetCache, so the next sort
     * orders the items again.
     */
    private boolean sorted;
    private List<WorkingTime> items = new List<WorkingTime>(MAX_ITEMS_COUNT);

    WorkingTimeCollection() {
    }

    WorkingTimeCollection(Iterable<WorkingTime> timeRanges) {
        Iterator<WorkingTime> enumerator = timeRanges.iterator();
        try {
            int count = 0;
            while (enumerator.hasNext()) {
                WorkingTime range = enumerator.next();

                appendItem(range);

                count++;

                // Only the first MAX_ITEMS_COUNT ranges are taken; the rest of the iterable is
                // never read.
                if (count >= MAX_ITEMS_COUNT) {
                    break;
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if appending a range
            // throws.
            if (Operators.isType(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        resetCache();
    }

    /**
     * Adds WorkingTime to the collection.
     */
    public final boolean add(WorkingTime value) {
        return addIfRoom(value);
    }

    private void appendItem(WorkingTime value) {
        items.addItem(prepareItem(value));
    }

    private boolean addIfRoom(WorkingTime value) {
        if (items.size() >= MAX_ITEMS_COUNT) {
            return false;
        }

        appendItem(value);
        resetCache();

        return true;
    }

    /**
     * Resets the cache a second time, so it is reset even when the add is refused because the
     * collection is full.
     */
    final boolean addAndRefresh(WorkingTime value) {
        boolean result = addIfRoom(value);
        resetCache();
        return result;
    }

    final void resetCache() {
        // Clearing sorted makes the next getFirst, getLast or sort order the items again.
        this.dirty = false;
        this.sorted = false;
    }

    /**
     * Clears all items.
     */
    @Override
    public final void clear() {
        Iterator<WorkingTime> enumerator = items.iterator();
        try {
            while (enumerator.hasNext()) {
                WorkingTime time = enumerator.next();

                // Detaches each range first so later changes to it no longer reset this
                // collection's cache.
                time.setParent(null);
            }
        } finally {
            if (Operators.isType(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        items.clear();

        resetCache();
    }

    /**
     * Check if contains item.
     */
    @Override
    public final boolean contains(Object value) {
        return items.containsItem((WorkingTime) value);
    }

    final void copyToItemArray(WorkingTime[] array, int index) {
        items.copyToTArray(array, index);
    }

    private WorkingTime prepareItem(WorkingTime value) {
        WorkingTime item = value;
        // A range owned by another collection is copied through the DateTime2 constructor, which
        // rounds and validates, so that collection keeps its own object; an unowned range, or one
        // already owned here, is used as is.
        if (value.getParent() != null && !Objects2.referenceEquals(value.getParent(), this)) {
            item = new WorkingTime(value.getFromSpan().copy(), value.getToSpan().copy());
        }

        item.setParent(this);

        return item;
    }

    static WorkingTimeCollection getEmpty() {
        return empty;
    }

    final WorkingTime getFirst() {
        if (size() == 0) {
            return null;
        }

        // Sorts with WorkingTimeComparer before taking index 0 whenever there is more than one
        // item.
        if (size() > 1) {
            sortDefault();
        }

        return getItemAt(0);
    }

    final TimeSpan2 totalOverlapWith(WorkingTime currentRange) {
        // Adds the overlap of currentRange with every item, so where items overlap each other that
        // time counts more than once: items 8:00–12:00 and 13:00–17:00 against 11:00–14:00 give 1
        // + 1 = 2 hours.
        TimeSpan2 span = TimeSpan2.ZERO.copy();

        Iterator enumerator = iterator();
        try {
            while (enumerator.hasNext()) {
                WorkingTime time = (WorkingTime) enumerator.next();

                TimeSpan2 overlap = currentRange.overlapWith(time);
                TimeSpan2.add(span, overlap).copyTo(span);
            }
        } finally {
            if (Operators.isType(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        return span;
    }

    final WorkingTime getLast() {
        // The count is read before sorting; sort swaps in a list holding the same items, so count
        // - 1 is still the last index.
        int count = items.size();
        if (count == 0) {
            return null;
        }

        if (count > 1) {
            sortDefault();
        }

        return getItemAt(count - 1);
    }

    final WorkingTime getItemAt(int index) {
        return items.getItem(index);
    }

    /**
     * Get zero based index of time.
     */
    public final int indexOf(WorkingTime item) {
        return items.indexOf(item);
    }

    /**
     * Insert time at index.
     */
    public final void insert(int index, WorkingTime item) {
        items.insertItem(index, prepareItem(item));
        resetCache();
    }

    /**
     * Removes time from the list.
     */
    @Override
    public final boolean remove(Object value) {
        // Null is rejected with ArgumentNullException; the parent is cleared and the cache reset
        // only when the item was actually removed.
        if (value == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        boolean result = items.removeItem((WorkingTime) value);
        if (result) {
            ((WorkingTime) value).setParent(null);
            resetCache();
        }

        return result;
    }

    /**
     * Removes a time at a given index from the collection.
     */
    @Override
    final void removeAt(int index) {
        // The item is fetched before removal so its parent can be cleared afterwards.
        WorkingTime item = items.getItem(index);
        items.removeItemAt(index);

        item.setParent(null);
        resetCache();
    }

    /**
     * Gets the number of WorkingTime in the collection.
     */
    @Override
    public final int size() {
        return items.size();
    }

    /**
     * Sorts items in the collection.
     */
    @Override
    public final void sort(Comparator comparator) {
        // Returns at once while sorted is set, whatever comparator is passed, until resetCache
        // clears the flag.
        if (sorted) {
            return;
        }

        if (size() == 0 || size() == 1) {
            return;
        }

        List<WorkingTime> tempItems = this.items;
        // With two items, WorkingTimeComparer decides whether they are already in order; if they
        // are, the given comparator is not used and sorted stays false.
        if (tempItems.size() == 2) {
            int comparison = WorkingTimeComparer.getInstance().compareTimes(tempItems.getItem(0), tempItems.getItem(1));
            if (comparison <= 0) {
                return;
            }
        }

        // Sorts a new list built from the items, swaps it in, then marks the collection sorted.
        tempItems = new List<WorkingTime>(this.items);

        tempItems.sort(comparator);
        this.items = tempItems;

        sorted = true;
    }

    public final java.util.List<WorkingTime> toList() {
        return List.toJavaList(snapshotItems());
    }

    List<WorkingTime> snapshotItems() {
        return new List<WorkingTime>(this.items);
    }

    public void add(int i, WorkingTime object) {
        this.items.insertItem(i, object);
    }

    @Override
    public WorkingTime get(int i) {
        return getItemAt(i);
    }

    final void sortDefault() {
        sort(WorkingTimeComparer.getInstance());
    }

    @Override
    public WorkingTime remove(int i) {
        // Reads the item before removeAt clears its parent, and returns it.
        WorkingTime result = this.get(i);
        this.removeAt(i);
        return result;
    }

    @Override
    void copyTo(Object[] a, int i) {
        copyToItemArray((WorkingTime[])a, i);
    }

    @Override
    Object getObjectAt(int i) {
        return getItemAt(i);
    }

    @Override
    public void add(int i, Object object) {
        this.add(i, (WorkingTime) object);
    }

    @Override
    public boolean add(Object object) {
        return add((WorkingTime) object);
    }

}
