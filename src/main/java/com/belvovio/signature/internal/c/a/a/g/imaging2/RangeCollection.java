/*
 * Holds an ordered list of RangeSet items and turns them into one flat Range array. buildRanges
 * gathers the ranges of each item whose isEmpty() is true, and between consecutive such items that
 * are Endpoints and not last it inserts an EndpointPair link from one's end to the next one's
 * start. findNextItem supplies the next qualifying item, searching cyclically, and the closed flag
 * decides whether the chain wraps back to its first item. process applies a Matrix2 to every item
 * in list order.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.geometry.pairs.EndpointPair;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

@Metadata
public class RangeCollection extends TransformableElement {
    private final ItemList2<RangeSet> items;
    /**
     * When true, buildRanges adds wrap-around links and closes single multi-range items on
     * themselves.
     */
    private boolean closed;

    public RangeCollection() {
        this.items = new ItemList2<>();
    }

    public RangeSet[] getItems() {
        return this.items.toArray(new RangeSet[0]);
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Worked case, closed, with Endpoints items A, B and C at indexes 0 to 2, all qualifying and
     * none last: i = 0 links A to B, i = 1 links B to C, and i = 2 finds A by wrapping. A is
     * topIndex, so C links to A, and the loop stops. The result is A, A-B, B, B-C, C, C-A. With
     * closed false, the step at i = 2 adds no link and stops.
     */
    public Range[] buildRanges() {
        ItemList2<Range> arrayList = new ItemList2<>();
        // topIndex is the first Endpoints item of the current chain and bottomIndex the latest
        // one; both return to -1 when a chain ends without a direct link.
        int topIndex = -1, bottomIndex = -1;
        for (int i = 0, size = this.items.size(); i < size; i++) {
            RangeSet t = this.items.get_Item(i);
            if (t.isEmpty()) {
                Range[] rangeGroup = t.getRanges();
                arrayList.addRange(rangeGroup);
                Endpoints endpoints = TypeUtils.safeCast(t, Endpoints.class);
                if (endpoints != null && !endpoints.isLast()) {
                    boolean flag1 = false, flag2 = false;
                    if (topIndex < 0) {
                        topIndex = i;
                    } else {
                        bottomIndex = i;
                    }

                    Cursor cursor = findNextItem(i);
                    if (cursor.getCurrent() != null) {
                        Endpoints other = TypeUtils.safeCast(cursor.getCurrent(), Endpoints.class);
                        // A link to the next item is made when it lies ahead, or when the search
                        // wrapped back to the chain's first item and the collection is closed.
                        if (other != null && !other.isLast() && (
                                cursor.getIndex() > i ||
                                cursor.getIndex() < i && cursor.getIndex() == topIndex && this.closed)) {
                            EndpointPair siblngRange = new EndpointPair(endpoints.getEnd(), other.getStart());
                            arrayList.addItem(siblngRange);
                            flag1 = true;
                        } else {
                            // bottomIndex is only set after topIndex, at a larger index, so it is
                            // positive exactly when the chain has at least two items.
                            if (this.closed && topIndex >= 0 && bottomIndex > 0) {
                                EndpointPair siblngRange = new EndpointPair(((Endpoints) this.items.get_Item(bottomIndex)).getEnd(), ((Endpoints) this.items.get_Item(topIndex)).getStart());
                                arrayList.addItem(siblngRange);
                                flag1 = true;
                            }

                            topIndex = -1;
                            bottomIndex = -1;
                        }

                        if (cursor.getIndex() > i) {
                            // The loop's own increment then lands on the found item; the items
                            // skipped in between all have isEmpty() false.
                            i = cursor.getIndex() - 1;
                        } else {
                            // The search wrapped behind i, so this item ends the pass; i only
                            // moves forward, so no item is handled twice.
                            flag2 = true;
                        }
                    } else {
                        // No other qualifying item exists, such as when this is the only one, so
                        // the pass ends here.
                        flag2 = true;
                    }

                    // Closes a multi-range item on itself when no link was added and its first
                    // lower bound differs from its last upper bound.
                    if (this.closed && !flag1 && rangeGroup.length > 1 &&
                        PointF2.notEqual(rangeGroup[0].getLowerBound(), rangeGroup[rangeGroup.length - 1].getUpperBound())) {
                        EndpointPair siblngRange = new EndpointPair(rangeGroup[rangeGroup.length - 1].getUpperBound(), rangeGroup[0].getLowerBound());
                        arrayList.addItem(siblngRange);
                    }

                    if (flag2) {
                        break;
                    }
                }
            }
        }

        return arrayList.toArray(new Range[0]);
    }

    public void add(RangeSet rs) {
        this.items.addItem(rs);
    }

    public void addAll(RangeSet[] rangeSets) {
        this.items.addEnumerable(SystemArray.fromArray(rangeSets));
    }

    @Override
    public void process(Matrix2 matrix) {
        // The raw iterator is disposed in the finally block when it is Disposable, even if an
        // item's process throws.
        Iterator iterator = this.items.getItemEnumerator();

        try {
            while (iterator.hasNext()) {
                RangeSet t = (RangeSet) iterator.next();
                t.process(matrix);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    // Walks the items cyclically from the given index to the next item whose isEmpty() is true.
    private Cursor findNextItem(int index) {
        // The current item stays null if the walk returns to the start; with a single item, index
        // + 1 wraps to 0, equals the start, and the walk stops at once.
        Cursor cursor = new Cursor();
        cursor.setIndex(index);

        while (cursor.getCurrent() == null) {
            cursor.setIndex(cursor.getIndex() + 1);
            if (cursor.getIndex() == this.items.size()) {
                cursor.setIndex(0);
            }

            if (cursor.getIndex() == index) {
                break;
            }

            RangeSet t = this.items.get_Item(cursor.getIndex());
            if (t.isEmpty()) {
                cursor.setCurrent(t);
            }
        }

        return cursor;
    }

    /**
     * Result of findNextItem: the item found, or null, plus the index where the walk stopped.
     */
    private static class Cursor {
        private RangeSet current;
        private int index;

        public RangeSet getCurrent() {
            return current;
        }

        public void setCurrent(RangeSet current) {
            this.current = current;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
