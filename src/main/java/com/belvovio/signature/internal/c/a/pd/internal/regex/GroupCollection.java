package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

// Summary:
// Represents a collection of captures.
public class GroupCollection implements ICollection<Capture> {
    private GenericList<Capture> items = new GenericList<Capture>();

    /**
     * Fills capturesCount empty entries so setItem can replace them by index. The size never
     * changes afterwards.
     */
    GroupCollection(int capturesCount) {
        for (int i = 0; i < capturesCount; i++)
            items.add(new Capture(""));
    }

    //
    // Summary:
    // Number of elements in the collection
    @Override
    public int size() {
        return this.items.size();
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Always true for callers; only code in this package changes items, through setItem.
     */
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    //
    // Summary:
    // Gets the capture at the given index.
    public Capture getItem(int i) {
        // Throws ArgumentOutOfRangeException2 for i below 0, or at or past size.
        if (i < 0 || i >= this.size())
            throw new ArgumentOutOfRangeException2("Index is out of range");

        return this.items.get(i);
    }

    void setItem(Capture item, int i) {
        this.items.set_Item(i, item);
    }

    // Summary:
    // An object that can be used to acquire the synchronized lock.
    @Override
    public Object getSyncRoot() {
        // Returns the backing list itself, so a lock on it is the same lock as one on the list.
        return this.items;
    }

    //
    // Summary:
    // Copies all of the elements of a collection to an existing one-dimensional System.Array,
    // starting at the specified array index.
    //
    // Parameters:
    // array:
    // The one-dimensional System.Array that is the destination of the elements copied
    // from the System.Collections.Generic.ICollection`1. The System.Array must have
    // zero-based indexing.
    //
    // arrayIndex:
    // The zero-based index in array at which copying begins.
    @Override
    public void copyTo(ArrayHelper array, int index) {
        this.items.copyTo(array, index);
    }

    @Override
    public CellIterator<Capture> iterator() {
        return items.iterator();
    }

}
