/*
 * Collection of PathRecorder entries kept twice: in a dictionary keyed by each entry's id and in a
 * list that keeps insertion order. Every enumeration form walks the list, so iteration follows the
 * order of add calls.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class EntryCollection implements Collection2<PathRecorder>
{
    public EntryCollection()
    {
        this.setReady(true);
    }

    private Dictionary2<Long, PathRecorder> byId =
            new Dictionary2<Long, PathRecorder>();

    private ItemList2<PathRecorder> ordered =
            new ItemList2<PathRecorder>();

    /**
     * Both structures are updated on each add, and e.getId() is read first, so a null entry throws
     * before either is changed.
     */
    public void add(PathRecorder e)
    {
        this.byId.addItem(e.getId(), e);
        this.ordered.addItem(e);
    }

    private boolean ready;
    public void setReady(boolean value)
    {
        this.ready = value;
    }
    
    @Override
    public Enumerator<PathRecorder> getGenericEnumerator()
    {
        return this.ordered.enumerateItems();
    }
    
    
    
    
    @Override
	public Enumerable getEnumerator() {
    	return getGenericEnumerator();
	}
    
    
    /**
     * Returns the same enumerator as a raw Iterator, which compiles because Enumerator also
     * satisfies Iterator.
     */
    @Override
    public Iterator iterator(){
    	return getGenericEnumerator();
    }
    
    
    
}
