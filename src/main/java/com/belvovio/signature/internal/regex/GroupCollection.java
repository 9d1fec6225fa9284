/*
 * Holds a fixed number of Span entries that PatternGroups fills after a search: the constructor
 * creates n placeholder spans, and the package-private set then replaces them by index. Reads go
 * through get, which checks the range, or through the list enumerator, which serves both
 * enumerator-style and Iterator-style loops.
 */
package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.util.Iterator;

/**
 * Represents a set of Captured substrings. The numerated collection of all captures for a group.
 */
public class GroupCollection implements SizedCollection<Span> {

    private GenericList<Span> items = new GenericList<Span>();

    GroupCollection(int n)
    {
        super();
        for (int i = 0; i < n; i++) {
            // Placeholders make every index below n valid for set, which replaces entries instead
            // of appending them.
            items.add(new Span(""));
        }
    }

    public int size()
    {
        return items.size();
    }

    /**
     * the number of groups in this collection.
     *
     */
    public int getCount()
    {
        return items.size();
    }

    public boolean isFixedSize()
    {
        return true;
    }

    public boolean isReadOnly()
    {
        return false;
    }
    public Span get(int key)
    {

        // Valid keys run from 0 to size()-1; any other key, including a negative one, throws
        // instead of returning null.
        if (key >= 0 && key < size()) {

            return (items.get(key));

        } else {
            throw new ArgumentOutOfRangeException2("Index is out of range");
        }

    }

    void set(Span value, int key)
    {
        items.setItem(key,value);
    }

    public Object getBacking()
    {
        return items;
    }

    public void copyTo(DotNetArray destination, int arrayIndex)
    {
        items.copyToArray(destination, arrayIndex);
    }

    public IEnumerator2 getEnumerator()
    {

        return items.getListEnumerator();
    }

    public Iterator iterator() {
        return getEnumerator();
    }
}
