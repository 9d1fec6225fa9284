/*
 * Keeps key/value pairs in a small store while there are at most ten of them, and moves them into
 * a hash table once an add or set pushes the count past ten. Every public operation goes through
 * activeStore, which picks whichever of the two fields is in use, so only one store is live at a
 * time. The switch only goes one way: remove and clear never move entries back into the small
 * store. The threadSafe flag is kept so that migration can pick the same comparer and hash
 * provider again.
 */
package com.belvovio.signature.internal.collections;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections4.CultureHashProvider;
import com.belvovio.signature.internal.collections4.CultureStringComparer;
import com.belvovio.signature.internal.collections4.Dictionary2;
import com.belvovio.signature.internal.collections4.DictionaryEnumerator;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.SizedCollection;

import java.util.Iterator;

@FormatInfoMarker
public class HybridDictionary implements Dictionary2, SizedCollection
{
    /**
     * Largest entry count the small store holds; both the constructor's capacity test and the
     * check after each insert compare against it.
     */
    private static final int THRESHOLD = 10;

    private boolean threadSafe;
    private Hashtable2 hashtable;
    private SmallStore smallStore;

    private Dictionary2 activeStore()
    {
        // Relies on smallStore being null exactly when the hash table is the active store.
        return (smallStore == null) ? hashtable : smallStore;
    }

    public HybridDictionary()
    {
        this(0, false);
    }

    public HybridDictionary(boolean threadSafe)
    {
        this(0, threadSafe);
    }

    public HybridDictionary(int size)
    {
        this(size, false);
    }

    public HybridDictionary(int size, boolean threadSafe)
    {
        this.threadSafe = threadSafe;
        // When threadSafe is true, either store is built with the invariant-culture comparer and
        // hash provider; otherwise null is passed for both.
        CultureStringComparer comparer = threadSafe ? CultureStringComparer.forInvariantCulture() : (CultureStringComparer) null;
        CultureHashProvider hashProvider = threadSafe ? CultureHashProvider.getInvariant() : (CultureHashProvider) null;
        // A requested size of 10 or less starts with the small store; 11 or more goes straight to
        // a hash table of that capacity, and that instance never migrates.
        if (size <= THRESHOLD)
        {
            smallStore = new SmallStore(comparer);
        }
        else
        {
            hashtable = new Hashtable2(size, hashProvider, comparer);
        }
    }

    public int size()
    {
        return activeStore().size();
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isFixedSize()
    {
        return false;
    }

    public boolean isSynchronized()
    {
        return false;
    }

    public Object get(Object key)
    {
        return activeStore().get(key);
    }

    public void set(Object key, Object value)
    {
        activeStore().set(key, value);
        // The check runs after the write, so the new entry is counted: the eleventh distinct key
        // makes size 11, which exceeds 10 and moves all eleven entries.
        if (smallStore != null && size() > THRESHOLD)
        {
            migrateToHashtable();
        }
    }

    public SizedCollection getKeys()
    {
        return activeStore().getKeys();
    }

    public Object getSyncRoot()
    {
        return this;
    }

    public SizedCollection getValues()
    {
        return activeStore().getValues();
    }

    public void add(Object key, Object value)
    {
        activeStore().add(key, value);
        if (smallStore != null && size() > THRESHOLD)
        {
            migrateToHashtable();
        }
    }

    public void clear()
    {
        activeStore().clear();
    }

    public boolean contains(Object key)
    {
        return activeStore().contains(key);
    }

    public void copyTo(DotNetArray array, int index)
    {
        activeStore().copyTo(array, index);
    }

    public DictionaryEnumerator getEnumerator2()
    {
        return activeStore().getEnumerator2();
    }
    
    public IEnumerable2 getIterable()
    {
    	// The anonymous iterable calls activeStore on each request, so an enumerator taken after a
    	// migration walks the hash table rather than the small store.
    	return new IEnumerable2()
    			{
    				public IEnumerator2 getEnumerator() 
    				{
    					return activeStore().getEnumerator2();
    				}
    				
    				public Iterator iterator() 
    				{
    					return getEnumerator();
    				}
    			};
    }

    public void remove(Object key)
    {
        activeStore().remove(key);
    }

    private void migrateToHashtable()
    {
        CultureStringComparer comparer = threadSafe ? CultureStringComparer.forInvariantCulture() : (CultureStringComparer) null;
        CultureHashProvider hashProvider = threadSafe ? CultureHashProvider.getInvariant() : (CultureHashProvider) null;
        // hashtable must be assigned before smallStore is set to null, because activeStore falls
        // back to hashtable as soon as smallStore is null.
        hashtable = new Hashtable2(smallStore, hashProvider, comparer);
        smallStore.clear();
        smallStore = null;
    }
    
    public IEnumerator2 getEnumerator() 
	{
		return getEnumerator2();
	}

	public Iterator iterator() 
	{
		return getEnumerator2();
	}
}
