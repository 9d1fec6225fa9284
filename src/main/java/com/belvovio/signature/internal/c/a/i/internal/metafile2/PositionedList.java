/*
 * Wraps an ObjectList of ImageData2 items and keeps one current position. Plain list operations go
 * straight to the ObjectList. current, setCurrent and currentIndex check the stored position
 * against the size on every call, so a position that was valid can fail after clear.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ObjectList;

import java.util.Iterator;

// List of items with a current position that is checked against the list size.
public class PositionedList implements Iterable<ImageData2> {

    private final ObjectList items = new ObjectList();
    /**
     * Starts at 0, so current on an empty list throws until an item is added.
     */
    private int position = 0;

    public int size() {
        return items.size();
    }

    public void insert(BaseArray input, int offset) {
        // Inserts the contents of a BaseArray at offset; the current position does not move.
        items.insertRange(input, offset);
    }

    @Override
    public Iterator<ImageData2> iterator() {
        return items.iterator();
    }

    public void add(ImageData2 item) {
        items.addItem(item);
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(ImageData2 item) {
        return items.contains(item);
    }

    public int indexOf(ImageData2 item) {
        return items.indexOf(item);
    }

    public ImageData2 get(int index) {
        // Casts whatever the ObjectList holds at that index to ImageData2.
        return (ImageData2)items.getItem(index);
    }

    public ImageData2 current() {
        return (ImageData2)items.getItem(validatedPosition());
    }

    public void setCurrent(ImageData2 entry) {
        items.setItem(validatedPosition(), entry);
    }

    public int currentIndex() {
        return validatedPosition();
    }

    public void setPosition(int position) {
        // The index is checked before it is stored, so a rejected value leaves the old position in
        // place.
        this.position = checkIndex(position);
    }

    private int validatedPosition() {
        return checkIndex(position);
    }

    /**
     * Rejects an index equal to or above size with ArgumentException; with 3 items, 2 is returned
     * and 3 throws.
     */
    private int checkIndex(int index) {
        if (index >= size()) {
            throw new ArgumentException("Position is out of range!");
        }
        return index;
    }
}
