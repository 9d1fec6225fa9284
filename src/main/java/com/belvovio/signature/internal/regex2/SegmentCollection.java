package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

/**
 * A collection whose size is fixed when it is built. Entries can later be replaced in place
 * through setItem, but none are added or removed.
 */
public class SegmentCollection implements ICollection2<Segment> {
    private List<Segment> items = new List<Segment>();

    /**
     * Pre-fills count placeholder segments so setItem can fill slots by index. A count of 0 or
     * less leaves the collection empty.
     */
    SegmentCollection(int count)
    {
        super();
        for (int i1 = 0; i1 < count; i1++)
        {
            // Each slot gets its own placeholder over empty text.
            items.add(new Segment(""));
        }
    }

    /**
     * Gets the number of elements contained in the collection.
     *
     * @return The number of elements contained in the collection.
     */
    @Override
    public int size(){
        return items.size();
    }


    /**
     * Gets the number of segments in the collection.
     *
     * @return The number of segments in the collection.
     */

    public int getCount(){
        return items.size();
    }


    /**
     * Gets the value whether the collection has a fixed size.
     *
     * @return Always returns true.
     */

    public boolean isFixedSize()
    {

        // Always true, because this class only ever replaces entries and never adds or removes
        // them.
        return true;
    }
    /**
     * Gets the value whether access to the collection is synchronized
     * (thread-safe).
     *
     * @return Always returns false.
     */

    @Override
    public boolean isSynchronized()
    {

        return false;
    }


    /**
     * Gets the segment object at a given index.
     *
     * @param index The index of the segment within the collection.
     * @return The segment object at a given index.
     */
    public Segment getItem(int index) {
        int count = size();
        // Both bounds are checked here, so a bad index raises ArgumentOutOfRangeException rather
        // than whatever the list would throw.
        if ((index < 0) || (index >= count)) {
            throw new ArgumentOutOfRangeException("Index is out of range");
        }

        return items.get(index);
    }

    /**
     * Replaces an existing slot, so index must be below the count given to the constructor. The
     * size does not change.
     */
    void setItem (Segment item, int index){
        items.set_Item(index, item);
    }

    /**
     * Gets an object that can be used to synchronize access to the collection.
     *
     * @return Underlying list of segments.
     */

    @Override
    public Object getSyncRoot()
    {

        // Returns the backing list itself, not a copy.
        return items;
    }

    /**
     * Copies the elements of the collection to an array, starting at a
     * particular array index.
     *
     * @param array      Array that is the destination of the elements copied from the
     *                   collection.
     * @param arrayIndex A 32-bit integer that represents the index in the array at which
     *                   copying begins.
     */
    @Override
    public void copyTo(BaseArray array, int arrayIndex)
    {
        items.copyTo(array, arrayIndex);
    }

    /**
     * Returns an enumerator that can iterate through a collection.
     *
     * @return An enumerator that can be used to iterate
     *         through the collection.
     */

    @Override
    public IEnumerator2 iterator()
    {

        return items.iterator();
    }
}
