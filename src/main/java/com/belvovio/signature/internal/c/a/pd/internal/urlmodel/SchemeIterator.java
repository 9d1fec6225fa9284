/*
 * Walks the entries of a SearchParams, returning each one as a two-element array of name and
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class SchemeIterator implements IEnumerator2<String[]> {
    private SearchParams params;
    private final int count;
    private int index = -1;

    public SchemeIterator(SearchParams searchParams) {
        this.params = searchParams;
        // count is fixed here, so entries added after construction are never visited.
        this.count = searchParams.entries.size();
    }

    @Override
    public void dispose() {
        params = null;
    }

    @Override
    public boolean hasNext() {
        // hasNext itself advances index, so call it once before each next or current; calling it
        // twice skips an entry.
        index++;
        return index < count;
    }

    @Override
    public void reset() {
        index = -1;
    }

    public String[] current() {
        // Returns null before the first hasNext or after the last entry.
        if (index != -1 && index < count) {
            return new String[]{params.entries.get_Item(index).getName(), params.entries.get_Item(index).getValue()};
        }
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return current();
    }
}
