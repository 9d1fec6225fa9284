/*
 * Keeps task baselines in an ordered list and exposes them through the BaseCollection list
 * operations. Removing a baseline through remove, removeAt, removeByNumber or clear first removes
 * the baseline with the same number from each resource assignment of that baseline's task, so the
 * task's and the assignments' baselines stay in step. clearItems empties the list without that
 * cascade. Lookups by number are linear scans, and toList and copyList hand out new lists rather
 * than the internal one.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.lang.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;

import java.util.Comparator;
import java.util.Iterator;

public class TaskBaselineCollection extends BaseCollection {
    TaskBaselineCollection() {
        this.baselines = new List<TaskBaseline>();
    }

    /**
     * Starts from an empty list and then appends every item of the given enumerable in order.
     */
    TaskBaselineCollection(IGenericEnumerable<TaskBaseline> collection) {
        this();
        this.baselines.addRange(collection);
    }

    private final List<TaskBaseline> baselines;

    /**
     * Always returns true; null entries and baselines with duplicate numbers are not rejected.
     */
    public final boolean add(TaskBaseline item) {
        this.addBaseline(item);
        return true;
    }

    final void addBaseline(TaskBaseline item) {
        this.baselines.addItem(item);
    }

    @Override
    public final void clear() {
        // Removes the head item one at a time through remove, so each removal also strips the
        // matching baselines from the task's assignments; the loop ends once the list is empty.
        while (this.baselines.size() > 0) {
            this.remove(this.baselines.getItemAt(0));
        }
    }

    final void copyBaselinesTo(TaskBaseline[] array, int arrayIndex) {
        this.baselines.copyToTArray(array, arrayIndex);
    }

    /**
     * Returns the first baseline whose number matches, or null when the list is empty or nothing
     * matches.
     */
    final TaskBaseline getBaselineByNumber(int baselineNumber) {
        TaskBaseline item;
        if (this.baselines.size() == 0) {
            return null;
        } else {

            Iterator localIterator = this.baselines.iterator();

            try {
                do {
                    if (!localIterator.hasNext()) {
                        return null;
                    }

                    item = (TaskBaseline) localIterator.next();
                } while (item.getBaselineNumber() != baselineNumber);

                return item;
            } finally {
                // The iterator is disposed when it implements Disposable, whether the scan found a
                // match or not.
                if (Operators.is(localIterator, Disposable.class)) {
                    ((Disposable) localIterator).dispose();
                }

            }
        }
    }

    final TaskBaseline getBaselineAt(int index) {
        return this.baselines.getItemAt(index);
    }

    @Override
    final boolean isReadOnly() {
        return false;
    }

    @Override
    public final Iterator<TaskBaseline> iterator() {
        return this.baselines.iterator();
    }

    @Override
    public final boolean remove(Object item) {
        TaskBaseline b;
        // A null item throws ArgumentNullException, and an item of another type fails with
        // ClassCastException at the cast below.
        if (item == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        } else {
            b = (TaskBaseline) item;
            // Each assignment of the baseline's task drops its own baseline with the same number
            // before the task baseline leaves this list.
            Iterator localIterator = b.getTask().getAssignments().iterator();

            try {
                while (localIterator.hasNext()) {
                    ResourceAssignment val = (ResourceAssignment) localIterator.next();
                    val.getBaselines().removeByNumber(b.getBaselineNumber());
                }
            } finally {
                if (Operators.is(localIterator, Disposable.class)) {
                    ((Disposable) localIterator).dispose();
                }

            }
            // Returns whatever removeItem reports for this list; the assignment cleanup above has
            // already run at that point.
            return this.baselines.removeItem(b);
        }
    }

    @Override
    final void removeAt(int index) {
        // Same cascade as remove, but the baseline is located by position rather than by
        // reference.
        TaskBaseline b = this.baselines.getItemAt(index);
        Iterator localIterator = b.getTask().getAssignments().iterator();

        try {
            while (localIterator.hasNext()) {
                ResourceAssignment val = (ResourceAssignment) localIterator.next();
                val.getBaselines().removeByNumber(b.getBaselineNumber());
            }
        } finally {
            if (Operators.is(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }

        }

        this.baselines.removeAt(index);
    }

    /**
     * Removes at most one baseline, the first with the given number; for numbers [0, 1, 1],
     * removeByNumber(1) drops index 1 and keeps the later 1.
     */
    final void removeByNumber(int number) {
        int index = 0;

        while (index < this.baselines.size()) {
            TaskBaseline b = this.baselines.getItemAt(index);
            if (b.getBaselineNumber() != number) {
                // The index advances only past entries that do not match, so the match is removed
                // at its own position and the loop then stops.
                ++index;
            } else {
                Iterator localIterator = b.getTask().getAssignments().iterator();

                try {
                    while (localIterator.hasNext()) {
                        ResourceAssignment dependent = (ResourceAssignment) localIterator.next();
                        dependent.getBaselines().removeByNumber(b.getBaselineNumber());
                    }
                } finally {
                    if (Operators.is(localIterator, Disposable.class)) {
                        ((Disposable) localIterator).dispose();
                    }
                }
                this.baselines.removeAt(index);
                break;
            }
        }

    }

    @Override
    public final int size() {
        return this.baselines.size();
    }

    /**
     * Empties the list directly, without touching any assignment's baselines, unlike clear.
     */
    final void clearItems() {
        this.baselines.clearItems();
    }

    /**
     * Built from a copy of the list, so changes to the returned list do not alter this collection.
     */
    public final java.util.List<TaskBaseline> toList() {
        return List.toJavaList(this.copyList());
    }

    List<TaskBaseline> copyList() {
        return new List<TaskBaseline>(this.baselines);
    }

    @Override
    public final TaskBaseline get(int index) {
        return this.getBaselineAt(index);
    }

    @Override
    public final TaskBaseline remove(int index) {
        // The baseline is fetched before removeAt so it can still be returned after it has left
        // the list.
        TaskBaseline baseline = this.get(index);
        this.removeAt(index);
        return baseline;
    }

    @Override
    void copyTo(Object[] array, int arrayIndex) {
        // The array's runtime type must be TaskBaseline[], otherwise the cast throws
        // ClassCastException.
        this.copyBaselinesTo((TaskBaseline[]) array, arrayIndex);
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    Object getObjectAt(int index) {
        return this.getBaselineAt(index);
    }

    @Override
    public boolean add(Object item) {
        // Non-TaskBaseline items fail with ClassCastException; valid ones go through the typed
        // add, which always returns true.
        return this.add((TaskBaseline) item);
    }
}
