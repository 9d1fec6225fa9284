/*
 * Keeps a list of ElementRef entries in a FloatListBuilder and sorts it lazily with a
 * PlaneComparers comparer chosen by an integer key and a direction. A sorted flag is cleared when
 * entries are added and set only after a sort succeeds. The object is its own iterator: reset
 * sorts the list and opens a cursor over it, and hasNext skips entries whose item is an
 * EmptyTextGrouping. A PlanePointer walker, built by startIteration, handles navigation by group.
 * The class also offers merge and filter operations against another list, and bounds, distance and
 * validity queries over the referenced items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

import java.util.Comparator;

public class ElementList2 implements ShapeContext, CellIterable<ElementRef>, CellIterator {
    private final FloatListBuilder elements;
    /**
     * Built only by startIteration and set to null whenever the order or membership changes, so
     * current, moveNext and isCurrentValid need startIteration or prepare to run first.
     */
    private PlanePointer walker;
    /**
     * Opened by reset over the sorted list and read by hasNext and nextElement, so a reset,
     * usually through iterator(), must come before either call.
     */
    private CellIterator<ElementRef> cursor;
    /**
     * Holds one of the SortKey constants; together with descending it selects the comparer in
     * ensureSorted.
     */
    private int sortKey;
    private boolean descending;
    /**
     * False means the current order is not trusted, so the next reset or sortBy sorts again.
     */
    private boolean sorted;

    public ElementList2() {
        // The key is 0 (SortKey.DEFAULT), and descending keeps its default of false, so the order
        // is ascending.
        this.sortKey = 0;
        this.elements = new FloatListBuilder();
        this.sorted = false;
    }

    public ElementList2(int sortKey, boolean descending) {
        this.sortKey = sortKey;
        this.elements = new FloatListBuilder();
        this.descending = descending;
        this.sorted = false;
    }

    /**
     * Only the sorted flag is reset; cursor and walker keep their old state until the next reset
     * or startIteration.
     */
    public void clear() {
        this.sorted = false;
        this.elements.clear();
    }

    public boolean containsLineBox() {
        for (final ElementRef elementRef : this) {
            if (elementRef.getItem() instanceof LineBox) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates with for-each, so the list is re-sorted and EmptyTextGrouping items are neither
     * counted nor measured. With distances 2 and 4 the result is 6 / 2 = 3.0.
     */
    public double averageMeasure(final GraphicElement2 other) {
        double sum = 0.0;
        float count = 0.0f;

        for (final ElementRef element : this) {
            count += 1.0f;
            sum += GeometryUtil.distance(element.getItem(), other);
        }
        // No measured items gives positive infinity instead of a division by zero.
        if (count == 0.0f) {
            return Double.POSITIVE_INFINITY;
        }
        return sum / count;
    }

    /**
     * Returns this object, not a new iterator, so every for-each restarts the one shared cursor;
     * two loops over the same list at the same time would interfere.
     */
    public CellIterator<ElementRef> iterator() {
        final CellIterator self = this;
        self.reset();
        this.cursor.reset();
        return self;
    }

    /**
     * Sorts by key 0 in the current direction and builds the walker, ready for moveNext and
     * current.
     */
    public ShapeContext prepare() {
        final ShapeContext iterator = this;
        iterator.startIteration();
        return iterator;
    }

    public boolean isEmpty() {
        return this.elements.size() == 0;
    }

    /**
     * Each visited slot in its parent line is replaced by a new EmptyTextGrouping, and later
     * iterations then skip that slot.
     */
    public void resetAll() {
        for (final ElementRef element : this) {
            element.resetContent();
        }
    }

    /**
     * Duplicates are not checked; use addIfAbsent for that. Any append invalidates the order.
     */
    public void add(final ElementRef item) {
        this.elements.add(item);
        this.sorted = false;
    }

    public void removeCommon(final ElementList2 other) {
        // Walks backwards so that removing at i never shifts indices that have not been visited
        // yet.
        for (int i = this.elements.size() - 1; i >= 0; --i) {
            final Object item = this.elements.get_Item(i);
            if (other.elements.indexOf(item) == -1) {
                continue;
            }
            this.elements.removeAt(i);
        }
    }

    public void removeItem(final ElementRef e) {
        final int index = elements.indexOf(e);
        if (index != -1) {
            elements.remove(index);
        }
    }

    public void removeAt(final int index) {
        this.elements.remove(index);
    }

    /**
     * Reads by index, so there is no sorting and no EmptyTextGrouping skipping, and detached items
     * are left out. An empty list, or one where every item is detached, returns a new empty
     * Rectangle2.
     */
    public Rectangle2 computeBounds() {
        final Rectangle2 result = new Rectangle2();
        for (int i = 0; i < this.count(); ++i) {
            final ElementRef r = elementAt(i);
            final GraphicElement2 e = r.getItem();
            if (!e.isDetached()) {
                // The first item that counts seeds the result by copying; every later one is
                // merged through Rectangle2.union of the two corners.
                if (result.isEmpty()) {
                    e.getBounds().copyTo(result);
                }
                else {
                    Rectangle2.union(result.getCorner(), e.getBounds().getCorner()).copyTo(result);
                }
            }
        }
        return result;
    }

    /**
     * Front insertion only holds until the next sort, because the sorted flag is cleared.
     */
    public void addFirst(final ElementRef element) {
        this.elements.add(0, element);
        this.sorted = false;
    }

    public boolean contains(final ElementRef item) {
        return this.elements.contains(item);
    }

    /**
     * An empty list returns true; otherwise the loop stops at the first reference whose indices no
     * longer fall inside its parent.
     */
    public boolean allValid() {
        for (int i = 0; i < this.count(); ++i) {
            if (!elementAt(i).isItemValid()) {
                return false;
            }
        }
        return true;
    }

    public void retainAll(final ElementList2 other) {
        boolean ischanged = false;
        // Walks backwards for the same index-shift reason as removeCommon. Removing entries keeps
        // the relative order, so sorted is left alone.
        for (int i = this.elements.size() - 1; i >= 0; --i) {
            final ElementRef item = elementAt(i);
            if (!other.elements.contains(item)) {
                this.elements.remove(i);
                ischanged = true;
            }
        }
        // Cursor and walker are dropped only when something was removed, since their positions
        // would then be stale.
        if (ischanged) {
            this.cursor = null;
            this.walker = null;
        }
    }

    /**
     * A null argument returns false. The result is true when at least one entry was added, and an
     * entry repeated in items is added once because addIfAbsent checks this list after each add.
     */
    public boolean addAll(final ElementList2 items) {
        if (items == null) {
            return false;
        }
        boolean ischanged = false;
        for (int i = 0; i < items.count(); ++i) {
            final ElementRef item = items.elementAt(i);
            ischanged |= this.addIfAbsent(item);
        }
        return ischanged;
    }

    public boolean addIfAbsent(final ElementRef item) {
        if (!this.elements.contains(item)) {
            this.add(item);
            return true;
        }
        return false;
    }

    /**
     * Sorts before opening the cursor, so iteration always sees the list in comparer order.
     */
    public void reset() {
        ensureSorted();
        this.cursor = this.elements.iterator();
        this.cursor.reset();
    }

    /**
     * Always sorts by key 0 and keeps the current direction; sortBy may clear the walker, which is
     * then rebuilt over iterator().
     */
    public void startIteration() {
        this.sortBy(0, this.descending);
        this.walker = new PlanePointer(iterator());
    }

    public ElementRef current() {
        return walker.getCurrent();
    }

    /**
     * Refreshes entries as the cursor advances, returning true once it yields one whose item is
     * not an EmptyTextGrouping and false when the cursor runs out.
     */
    public boolean hasNext() {
        boolean hasNext;
        do {
            hasNext = cursor.hasNext();
            if (hasNext) {
                cursor.next().refreshIfEmpty();
            }
            // empty groupings are skipped
            if (hasNext && !(cursor.next().getItem() instanceof EmptyTextGrouping)) {
                return true;
            }
        } while (hasNext);
        return false;
    }

    public boolean moveNext() {
        return walker.nextGroup();
    }

    public boolean isCurrentValid() {
        return walker.takeFromBuffer();
    }

    /**
     * Does nothing when the list is already sorted with the same key and direction; calling
     * sortBy(3, false) twice sorts only once. Otherwise cursor and walker are dropped because they
     * follow the old order.
     */
    public void sortBy(final int key, final boolean desc) {
        if (!this.sorted || this.sortKey != key || this.descending != desc) {
            this.sortKey = key;
            this.descending = desc;
            this.walker = null;
            this.cursor = null;
            this.sorted = false;
            this.ensureSorted();
        }
    }

    public void sortAscending(final int key) {
        this.sortBy(key, false);
    }

    public void ensureSorted() {
        if (!this.sorted) {
            final Comparator comparator = this.descending ? PlaneComparers.getReverseComparer(this.sortKey) : PlaneComparers.getComparer(this.sortKey);
            // When the comparer throws CssException the flag stays false, so the next ensureSorted
            // tries again.
            try {
                elements.sort(comparator);
                this.sorted = true;
            }
            catch (CssException cssCoreException) {
                // the list stays unsorted
            }
        }
    }

    public ElementRef nextElement() {
        return this.cursor.next();
    }

    public ElementRef currentElement() {
        return this.walker.getCurrent();
    }

    public int count() {
        return this.elements.size();
    }

    /**
     * Out-of-range indices return null instead of throwing; with 3 entries, both 3 and -1 give
     * null.
     */
    public ElementRef elementAt(final int index) {
        if (index >= this.count() || index < 0) {
            return null;
        }
        return (ElementRef) this.elements.get(index);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Advances the cursor directly; skipping of empty groupings happens only in hasNext.
     */
    public Object next() {
        return nextElement();
    }
}
