/*
 * A collection that always holds nothing: lookups give null or -1, the count is 0, iteration
 * yields nothing and clear does nothing. Adding, inserting, removing, creating ranges and indexed
 * get throw IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

final class EmptyCollection implements ItemCollection2 {
    @Override
    public final void add(LinkedTreeNode item) {
        throw new IllegalStateException();
    }

    @Override
    public final void insert(int index, LinkedTreeNode value) {
        throw new IllegalStateException();
    }

    @Override
    public final void remove(LinkedTreeNode item) {
        throw new IllegalStateException();
    }

    @Override
    public final Element2 findByName(String name) {
        return null;
    }

    @Override
    public final Element2 createRange(String className, int start, int length) {
        throw new IllegalStateException();
    }

    @Override
    public final void clear() {

    }

    @Override
    public final int indexOf(LinkedTreeNode item) {
        return -1;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final LinkedTreeNode get(int index) {
        // Throws for every index, since no index is valid here.
        throw new IllegalStateException();
    }

    @Override
    public final Iterator<LinkedTreeNode> iterator() {
        // Each call returns the iterator of a new empty list, so calls share no state.
        return new ArrayList<LinkedTreeNode>().iterator();
    }
}
