/*
 * Keeps a list of timephased data items together with a working-time cache that indexes the same
 * items, and each add and remove path updates both. Inserting an item makes this collection its
 * owner, so changes made through the item's own setters reach the same change listener that the
 * collection runs after notifying adds and removals. Work for a calendar day and lookups by uid
 * and date range come from the cache. Size, indexing, iteration, copying and the total-work sum
 * read the list. The WithoutNotify and addAllFrom paths add items without running the listener.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.formats.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.formats.tasks.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.formats.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.formats.tasks.private_.helpers.TypeChecks;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.Disposable;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.TimeSpan2;

import java.util.Comparator;
import java.util.Iterator;

public abstract class TimephasedDataCollection extends BaseCollection
{
    
    /**
     * Optional; while null, changes are reported neither from this collection nor from the items
     * it owns.
     */
    private Runnable changeListener;
    
    /**
     * The backing list, taken as given by the constructor rather than copied.
     */
    private final IGenericList<TimephasedData> items;
    
    private final WorkingTimeCache workingTimeCache = new WorkingTimeCache();

    public TimephasedDataCollection() {
        this(new List<TimephasedData>());
    }

    /**
     * Items already in the passed list are indexed in the cache but are not given this collection
     * as owner or marked attached.
     */
    TimephasedDataCollection(IGenericList<TimephasedData> list) {
        if (list == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }

        this.items = list;
        addCachedItems(list);
    }

    /**
     * @param item - instance of {@link TimephasedData}
     */
    public final boolean add(TimephasedData item) {
        // Always returns true; a null item instead throws ArgumentNullException from insertItem.
        insertItem(item, true);
		return true;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final void addWithoutNotify(TimephasedData item) {
        insertItem(item, false);
    }

    void insertItem(TimephasedData item, boolean notify) {
        if (item == null) {
            throw new ArgumentNullException
                (StringDecoder.decode(new byte[] {}),
                 StringDecoder.decode(new byte[] {}));
        }

        // The attached flag mirrors whether this insert notifies, so items added silently are
        // marked unattached.
        item.setAttached(notify);
        // The owner is set before the listener runs, so from then on changes to the item reach
        // this collection's listener.
        item.setOwner(this);
        this.getItems().addItem(item);
        this.workingTimeCache.add(item);
        if (notify) {
            notifyChanged();
        }
    }

    public final void addRange(Iterable<TimephasedData> collection) {
        addAll(collection, true);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final void addAllWithoutNotify(Iterable<TimephasedData> collection) {
        addAll(collection, false);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final void addAllFrom(TimephasedDataCollection items) {
        // Ownership does not move: items keep their current owner, are marked unattached and
        // remain in the source collection too, and no notification fires.
        for (int i = 0; i < items.size(); i++) {
            TimephasedData data = items.getAt(i);
            data.setAttached(false);
            this.items.addItem(data);
            this.workingTimeCache.add(data);
        }
    }

    /**
     * Each item goes through insertItem, so with notify true there is one notification per item;
     * the finally block disposes iterators that implement Disposable even when an insert throws,
     * for example on a null item.
     */
    private void addAll(Iterable<TimephasedData> collection, boolean notify) {
        Iterator<TimephasedData> it = collection.iterator();
        try {
            while (it.hasNext()) {
                TimephasedData item = it.next();
                insertItem(item, notify);
            }
        } finally {
            if (TypeChecks.isInstance(it, Disposable.class)) {
                ((Disposable)it).dispose();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void clear()

    {
        // Removing at index 0 through remove clears each item's owner and fires the listener for
        // each removal, so a collection of three items gives three notifications.
        while (this.getItems().size() > 0) {
            remove((TimephasedData)this.getItems().getItem(0));
        }
        // The cache is cleared again after the loop, even though remove has already dropped each
        // item from it.
        this.workingTimeCache.clear();
    }

    public final boolean containsItem(TimephasedData item)

    {
        return this.getItems().containsItem(item);
    }

    public final void copyToTArray(TimephasedData[] array, int arrayIndex)

    {
        this.getItems().copyToTArray(array, arrayIndex);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final IGenericEnumerable<TimephasedData> filter(
                                         Filter<TimephasedData> filter) {
        return new FilteredEnumerable<TimephasedData>(
                                                               TimephasedData.class, this.items, filter);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final Runnable getChangeListener() {
        return changeListener;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final void setChangeListener(Runnable value) {
        changeListener = value;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final TimeSpan2 getWork(Calendar calendar, int day, DateTime2 date) {
        return this.workingTimeCache.getWork(calendar, day, date.copy());
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final TimeSpan2 getTotalWork() {
        // Starts from a copy of ZERO so that accumulating into result with copyTo never changes
        // the shared constant.
        TimeSpan2 result = TimeSpan2.ZERO.copy();
        Iterator<TimephasedData> it = getItems().iterator();
        try {
            while (it.hasNext()) {
                TimephasedData timephasedData = it.next();
                int type = timephasedData.getTimephasedDataType();
                // Only items of types 2 and 1 add to the total; for example two such items holding
                // 8 and 4 hours give 12 hours, while items of any other type are skipped.
                if (type == 2 || type == 1) {
                    TimeSpan2 value = timephasedData.getValueAsDuration();
                    TimeSpan2.add(result, value).copyTo(result);
                }
            }
        } finally {
            if (TypeChecks.isInstance(it,
                                     Disposable.class)) {
                ((Disposable)it).dispose();
            }
        }
        return result;
    }

    private IGenericList<TimephasedData> getItems() {
        return items;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final TimephasedData getAt(int i) {
        return (TimephasedData)getItems().getItem(i);
    }

    private void addCachedItems(IGenericEnumerable<TimephasedData> range) {
        Iterator<TimephasedData> it = range.iterator();
        try {
            while (it.hasNext()) {
                TimephasedData item = it.next();
                this.workingTimeCache.add(item);
            }
        } finally {
            if (TypeChecks.isInstance(it, Disposable.class)) {
                ((Disposable)it).dispose();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isReadOnly() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Iterator<TimephasedData> iterator() {
        return this.getItems().iterator();
    }

    private void notifyChanged() {
        Runnable r = this.getChangeListener();
        if (r != null) {
            r.run();
        }
    }

    /**
     * {@inheritDoc}
     */
    public final boolean remove(TimephasedData item)

    {
        // The item leaves the cache before it is known whether the list holds it; its owner is
        // cleared and the listener runs only when the list removal succeeds.
        this.workingTimeCache.remove(item);
        if (this.getItems().removeItem(item)) {
            item.setOwner((TimephasedDataCollection)null);
            notifyChanged();
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final void removeAt(int i) {
        // The item is read before removal so that its cache entry and owner can be cleared as
        // well.
        TimephasedData item = (TimephasedData)this.getItems().getItem(i);
        this.workingTimeCache.remove(item);
        item.setOwner((TimephasedDataCollection)null);
        this.getItems().removeAt(i);
        notifyChanged();
    }

    public final java.util.List<TimephasedData> selectBetweenStartAndFinish(
                                                                            int uid, java.util.Date start, java.util.Date finish) {
        // The range comes from the working-time cache, not from a scan of the list, and is then
        // converted to a java.util.List.
        IGenericList<TimephasedData> list =
            getRange(uid, DateTime2.fromJava(start), DateTime2.fromJava(finish));
        return List.toJavaList((List)list);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    IGenericList<TimephasedData> getRange(int uid, DateTime2 start,
                                                    DateTime2 finish) {
        return this.workingTimeCache.getRange(uid, start.copy(),
                                                     finish.copy());
    }

    /**
     * Represents a count of TimephasedData collection's items
     *
     * @return the number of items in this collection
     */
    @Override
    public final int size() {
        // Counts the backing list, not the cache.
        return this.getItems().size();
    }

    public final java.util.List<TimephasedData> toList() {
        // Builds a new List from the items, then converts it for Java callers.
        List<TimephasedData> list = copyItems();
        return List.toJavaList(list);
    }

    
    List<TimephasedData> copyItems() {
        return new List<TimephasedData>(getItems());
                               
    }

    /**
     * A raw Comparator over Object, so compare casts both arguments and throws ClassCastException
     * for anything that is not a TimephasedData.
     */
    final static class FinishComparator
        implements Comparator {
        /**
         * Compares two <code>TimephasedData</code> items by their finish time;
         * a <code>null</code> item is ordered after any non-null item.
         *
         * @param left the first <code>TimephasedData</code> to compare
         * @param right the second <code>TimephasedData</code> to compare
         * @return a negative integer, zero, or a positive integer as
         * <code>left</code> finishes before, at the same time as, or after
         * <code>right</code>
         */
        public final int compareFinish(TimephasedData left, TimephasedData right) {
            if (left == null && right == null) {
                return 0;
            }
            if (left == null) {
                return 1;
            }
            if (right == null) {
                return -1;
            }
            return left.getFinishTime().compareTo(
                                         right.getFinishTime().copy());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareFinish((TimephasedData)o1,
                                 (TimephasedData)o2);
        }
    }

    @Override
    public TimephasedData get(int index) {
        return (TimephasedData)this.getItems().getItem(index);
    }

    /**
     * The Object overloads cast and forward to the typed methods, so a non-TimephasedData argument
     * throws ClassCastException.
     */
    @Override
    public boolean containsItem(Object item) {
        return containsItem((TimephasedData)item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyToTArray((TimephasedData[])array, arrayIndex);
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    Object getElement(int i) {
        // Lets BaseCollection read elements by index through getAt.
        return getAt(i);
    }

    @Override
    public boolean add(Object item) {
        return add((TimephasedData)item);
    }
}
