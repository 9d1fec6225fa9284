package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 Class with collection of values.
 */
public class ElementList2 extends Element2 implements Collection2<Element2> {
    /**
     Stores item list.
     */
    private ItemList2<Element2> items;

    /**
     Creates empty value list.
     */
    public ElementList2() {
        // Kind 2 marks lists. Element2.equals compares kind only, so two lists compare equal
        // whatever their contents.
        super((short) 2);

        this.items = new ItemList2<Element2>();
    }

    /**
     Creates value list from the specified item list.

     @param valueList
     Instance of an item list with Element2s.
     */
    public ElementList2(ItemList<Element2> valueList) {
        super((short) 2);

        this.items = new ItemList2<Element2>(valueList);
    }

    /**
     Gets the display string for this value list, items separated by spaces.

     @return Display string for this value list.
     */
    @Override
    public String getDisplay() {
        CharBuffer builder = new CharBuffer();
        // The first item is written without a leading space, and each later item with one. For
        // example, items a, b, c give "a b c". An empty list appends nothing.
        if (this.size() > 0) {
            builder.append(this.getElement(0).getDisplay());
        }

        int count = this.size();
        // Starts at 1 because index 0 was written above.
        for (int i = 1; i < count; i++) {
            builder.append(' ');
            builder.append(this.items.get_Item(i).getDisplay());
        }

        return builder.toString();
    }

    /**
     Gets the size of the list.

     @return Count of the value items in the list.
     */
    public int size() {
        return this.items.size();
    }

    /**
     Gets specified value item from the value list.

     @param index
     Index of the value to get.

     @return Instance of the value number in the list.
     */
    public Element2 getElement(int index) {
        return this.items.get_Item(index);
    }

    /**
     Gets enumerator for this value list. It can be used to iterate over all
     inner Element2s in the list.

     @return Enumerator of all inner Element2s in the list.
     */
    @Override
    public Enumerator<Element2> enumerator() {
        return this.items.enumerator();
    }

    /**
     Adds the specified item to this list.

     @param value2
     Element instance to add.
     */
    public void add(Element2 value2) {
        this.items.addItem(value2);
    }

    /**
     Returns an enumerable representation of a collection.

     @return Enumerable of elements in a collection.
     */
    @Override
    public Enumerable toEnumerable() {return enumerator();
    }

    /**
     * Both iterator() and toEnumerable() delegate to enumerator(), so all three walk the same
     * items.
     */
    @Override
    public Iterator iterator() {return enumerator();
    }
}
