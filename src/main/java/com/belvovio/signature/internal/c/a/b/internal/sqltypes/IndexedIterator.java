/*
 * Enumerator over a NodeCollection2 that asks the collection to fill up to each next position
 * before reading it, so items can be produced lazily as iteration reaches them.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections4.IEnumerator2;

public class IndexedIterator implements IEnumerator2
{
	private NodeCollection2 source;
	private int index;
	private boolean hasCurrent;

    public IndexedIterator(NodeCollection2 source)
    {
		this.source = source;
		index = -1;
		hasCurrent = false;
	}
	
	@Override
    public final void reset()
    {
        index = -1;
    }
    
    @Override
	public final boolean hasNext() {
		// hasNext itself advances the index, so calling it twice without next skips an item.
		index++;
		int count = source.fillTo(index + 1);
		// fillTo returns the count it reached; at index 2 at least 3 items are needed. A null item
		// also ends iteration, and hasCurrent then makes next return null.
		if ((count - 1) >= index) {
            hasCurrent = (source.get(index) != null);
			return hasCurrent;
		}
		return false;
	}
	
	@Override
    public final Object next() {
        if (hasCurrent) return source.get(index);
        return null;
	}

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
