/*
 * Keeps an ordered, writable list of CharUtils values in an ItemList and exposes it through both a
 * typed list interface and an untyped object collection. The untyped overloads cast their argument
 * to CharUtils and forward to the typed methods, so both views read and change the same backing
 * list.
 */
package com.belvovio.signature.internal.c.a.b.internal.collections;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.c.a.b.internal.collections2.ObjectCollection;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.util.Iterator;

public class Grouper implements BitGroupList<CharUtils>, ObjectCollection {

    /**
     * Backing store for every element; both constructors assign it, so it is never null once an
     * instance exists.
     */
    private ItemList items;

    public Grouper() {
        items = new ItemList();
    }

    public Grouper(int capacity) {
        items = new ItemList(capacity);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isReadOnly() {
        // Always reports writable, which matches set, add, clear and removeItem changing items
        // directly.
        return false;
    }

    @Override
    public CharUtils get(int index) {
        // An index at or past the end yields null instead of reaching items.get; with 3 items,
        // get(3) returns null, while a negative index is still passed on.
        if (index >= items.size()) return null;
        // The cast holds because values only enter through the typed add and set, and the untyped
        // add casts before forwarding.
        return (CharUtils) items.get(index);
    }

    @Override
    public void set(int index, CharUtils value) {
        // Unlike get, there is no index check here; range handling is left to ItemList.
        items.set(index, value);
    }

    @Override
    public void add(CharUtils value) {
        items.addItem(value);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean contains(CharUtils value) {
        // Linear scan that asks each stored element whether it equals value, so the element's
        // equals decides the match.
        for (CharUtils item : (Iterable<CharUtils>) items)
            if (item.equals(value)) return true;
        return false;
    }

    @Override
    public void toArray(CharUtils[] values, int arrayIndex) {
        throw new NotImplementedException2();
    }

    @Override
    public ListEnumerator<CharUtils> newIterator() {
        throw new NotImplementedException2();
    }

    @Override
    public boolean removeItem(CharUtils value) {
        // Only the first equal element is removed and later duplicates stay; returning right after
        // the removal keeps the loop from stepping on after the list has changed.
        for (CharUtils item : (Iterable<CharUtils>) items)
            if (item.equals(value)) {
                items.removeItem(item);
                return true;
            }
        return false;
    }

    public Grouper subList(TypeKind typeKind) {
        throw new NotImplementedException2();
    }

    public Grouper subList(TypeKind typeKind, boolean b) {
        throw new NotImplementedException2();
    }

    @Override
    public boolean remove(Object o) {
        // Casting before forwarding means an argument that is not a CharUtils fails with
        // ClassCastException instead of returning false.
        return removeItem((CharUtils)o);
    }

    @Override
    public void toArray(Object[] objects, int i) {
        toArray((CharUtils[])objects, i);
    }

    @Override
    public boolean contains(Object o) {
        return contains((CharUtils)o);
    }

    @Override
    public void add(Object o) {
        add((CharUtils)o);
    }

    @Override
    public IEnumerator2 getIterator() {
        return newIterator();
    }

    @Override
    public Iterator iterator() {
        return newIterator();
    }
}
