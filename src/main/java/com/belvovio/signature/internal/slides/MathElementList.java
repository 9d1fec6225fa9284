/*
 * Holds an ordered list of math elements by wrapping a generic List and passing each collection
 * operation straight to it. Indexing, bounds and equality therefore follow that List. The three
 * constructors start empty, with a capacity hint, or filled from another enumerable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class MathElementList implements IMathElementCollection {
    private final List<IMathElement> items;

    public MathElementList() {
        items = new List<IMathElement>();
    }

    public MathElementList(int capacity) {
        items = new List<IMathElement>(capacity);
    }

    public MathElementList(IGenericEnumerable<IMathElement> collection) {
        items = new List<IMathElement>(collection);
    }

    @Override
    public final IMathElement get_Item(int index) {
        return items.get_Item(index);
    }

    public final void setItem(int index, IMathElement value) {
        items.set_Item(index, value);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final void add(IMathElement item) {
        items.addItem(item);
    }

    @Override
    public final int indexOf(IMathElement item) {
        return items.indexOf(item);
    }

    @Override
    public final void insert(int index, IMathElement item) {
        items.insertItem(index, item);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final boolean contains(IMathElement item) {
        return items.containsItem(item);
    }

    @Override
    public final boolean remove(IMathElement item) {
        return items.removeItem(item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public final void copyTo(IMathElement[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    @Override
    public final IGenericEnumerator<IMathElement> iterator() {
        return items.iterator();
    }

    /**
     * Gives a second iterator, taken from the List's iteratorJava method, alongside the
     * interface's iterator above. Both read the same backing list.
     */
    public final IGenericEnumerator<IMathElement> javaIterator() {
        return items.iteratorJava();
    }
}
