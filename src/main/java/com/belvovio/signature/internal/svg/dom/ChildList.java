package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;

/**
 * Exposes child elements of an element in an SVG tree.
 */
public class ChildList implements IGenericEnumerable<KeyValuePair<Integer, SvgElement>> {
    /**
     * Keys are child positions. The dictionary keeps them in their natural order, from lowest to
     * highest.
     */
    private SortedDictionary<Integer, SvgElement> items;
    private final SvgElement owner;

    /**
     * Creates an instance of child list.
     *
     * @param owner The Element
     */
    public ChildList(SvgElement owner) {
        this.items = new SortedDictionary<>();
        this.owner = owner;
    }

    /**
     * Gets the number of child elements.
     *
     * @return The number of child elements.
     */
    public final int count() {
        return items.size();
    }

    /**
     * Appends an element to the child list.
     *
     * @param value The SvgElement.
     */
    public final void append(SvgElement value) {
        // append and putAt both make the owner the child's parent; setAt leaves the parent
        // unchanged.
        value.parent = owner;
        // The new key is the current count. With keys 0, 1 and 2 the appended child gets key 3,
        // which follows on only while the keys run from 0 to count - 1.
        items.addItem(items.size(), value);
    }

    /**
     * Puts an element at the specified index.
     *
     * @param index The index.
     * @param value The SvgElement.
     */
    public final void putAt(int index, SvgElement value) {
        value.parent = owner;
        items.addItem(index, value);
    }

    /**
     * Removes an element at the specified index.
     *
     * @param index The index.
     */
    public final void removeAt(int index) {
        // Valid indexes are 0 to count - 1. Anything else throws IndexOutOfRangeException.
        if (index >= 0 && index <= items.size() - 1) {
            // prepare the list
            SortedDictionary<Integer, SvgElement> temp = new SortedDictionary<>(this.items);
            // remove
            items.clear();
            // Survivors are re-added through append, so they are renumbered from 0. Removing index
            // 1 from keys 0, 1, 2 leaves keys 0 and 1.
            for (int i = 0; i < temp.size(); i++) {
                if (i != index) {
                    append(temp.get_Item(i));
                }
            }
        } else {
            throw new IndexOutOfRangeException();
        }
    }

    /**
     * Inserts an element at the specified index.
     *
     * @param index The index.
     * @param value The SvgElement.
     */
    public final void insertAt(int index, SvgElement value) {
        // An index equal to the count is allowed and puts the value at the end.
        if (index >= 0 && index <= items.size()) {
            // prepare the list
            SortedDictionary<Integer, SvgElement> temp = new SortedDictionary<>(this.items);
            // remove
            items.clear();
            for (int i = 0; i < index; i++) {
                append(temp.get_Item(i));
            }
            append(value);
            // Existing items from the index onward move up by one. Inserting at 1 into keys 0 and
            // 1 gives old 0 at key 0, the value at key 1 and old 1 at key 2.
            for (int i = index; i < temp.size(); i++) {
                append(temp.get_Item(i));
            }
        } else {
            throw new IndexOutOfRangeException();
        }
    }

    /**
     * Gets a sub-element.
     *
     * @param index The index.
     * @return The SvgElement.
     */
    public final SvgElement itemAt(int index) {
        return items.get_Item(index);
    }

    /**
     * Assigns an element at the specified index.
     *
     * @param index The index.
     * @param item  The value.
     */
    public final void setAt(int index, SvgElement item) {
        items.set_Item(index, item);
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<Integer, SvgElement>> iterator() {
        return items.iterator();
    }
}
