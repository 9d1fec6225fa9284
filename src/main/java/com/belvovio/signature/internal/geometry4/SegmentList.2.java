/*
 * A growable list of segments with index access, sorting, binary search and sorted insertion, all
 * passed through to one backing list.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;

import java.util.Comparator;

public final class SegmentList
{
    private List<Segment> segments;

    public SegmentList()
    {
        this.segments = new List();
    }

    public SegmentList(int capacity)
    {
        this.segments = new List(capacity);
    }

    public final int getCount()
    {
        return this.segments.size();
    }

    public final int getCapacity()
    {
        return this.segments.getCapacity();
    }

    public final void setCapacity(int value)
    {
        this.segments.setCapacity(value);
    }

    public final Segment getSegment(int index)
    {
        return this.segments.get_Item(index);
    }

    public final void setSegment(int index, Segment value)
    {
        this.segments.set_Item(index, value);
    }

    public final void add(Segment s)
    {
        this.segments.addItem(s);
    }

    public final void addAll(SegmentList otherList)
    {
        for (int i = 0; i < otherList.getCount(); i++)
        {
            this.segments.addItem(otherList.getSegment(i));
        }
    }

    public final void remove(Segment s)
    {
        this.segments.removeItem(s);
    }

    public final void sort(Comparator<Segment> comparison)
    {
        this.segments.sort(comparison);
    }

    /**
     * Returns the index of a match, or the bitwise complement of the insertion point when there is
     * none. It takes no comparator, so it assumes the list is already ordered the way the backing
     * list compares segments.
     */
    public final int search(Segment s)
    {
        return this.segments.binarySearch(s);
    }

    public final void addAll(Segment[] coll)
    {
        for (int i = 0; i < coll.length; i++)
            this.segments.addItem(coll[i]);
    }

    public final void insert(int index, Segment value)
    {
        this.segments.insertItem(index, value);
    }

    public final void insertSorted(Segment s)
    {
        int i = this.search(s);

        // A negative result is complemented to get the insertion point: -3 gives 2. A match
        // inserts right after the matched entry; with duplicates, binary search may land on any
        // equal entry, so this need not be after all of them.
        if (i < 0)
            this.insert(~i, s);
        else
            this.insert(i + 1, s);
    }

    public final void clear()
    {
        this.segments.clear();
    }
}
