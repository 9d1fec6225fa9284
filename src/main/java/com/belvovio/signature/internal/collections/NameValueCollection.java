/*
 * Stores string entries by name, where each entry holds an ItemList of string values, using the
 * keyed storage that BitListUtils exposes through its base methods. Adding appends to an entry's
 * list and setting replaces it. Reads return the values either as an array or joined into one
 * comma-separated string. Two lazily built arrays cache all keys and all joined values; each
 * mutating method here checks the read-only flag and then calls invalidateCache before it touches
 * storage, so the next read rebuilds the caches.
 */
package com.belvovio.signature.internal.collections;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections4.HashCodeProvider;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.ms.System.Text.StringBuilderHelper;

import java.util.Comparator;

/**
 * Represents a collection of strings that can be accessed by index.
 */
@FormatInfoMarker
public class NameValueCollection extends BitListUtils {

    /**
     * Caches filled on first use by getAllKeys and copyTo; null means the array must be rebuilt.
     */
    private String[] allKeys = null;
    private String[] allValues = null;

    public NameValueCollection() {
        super();
    }

    public NameValueCollection(int capacity) {
        super(capacity);
    }

   
    public NameValueCollection(NameValueCollection col) {
        // Java requires the base constructor to run first, so a null col is passed on as null
        // comparers and providers and is only rejected by the check below.
        super((col == null) ? null : col.getEqualityComparer(),
           			 (col == null) ? null : col.getComparer(),
           			 (col == null) ? null : col.getHashCodeProvider());		
        
		if (col == null)
		{
           throw new ArgumentNullException2("col");
        }		
        addAll(col);
    }

    /**
     * Initializes a new empty instance of the 
     * NameValueCollection class using the specified
     * hash code provider and the specified comparer.
     * @param hashProvider
     * @param comparer
     * 
     * @deprecated 
     */
    @Deprecated
    public NameValueCollection(HashCodeProvider hashProvider, Comparator comparer) {
        super(hashProvider, comparer);
    }

    public NameValueCollection(int capacity, NameValueCollection col) {
        super(capacity, (col == null) ? null : col.getHashCodeProvider(),
                				(col == null) ? null : col.getComparer());
        // Copies every entry of col; a null col is rejected by addAll with an
        // ArgumentNullException2.
        addAll(col);
    }

    /** 
     * Initializes a new empty instance of the 
     * NameValueCollection class using the specified
     * initial capacity, hash code provider and comparer.
     * @param capacity
     * @param hashProvider
     * @param comparer
     * 
     * @deprecated 
     */
    @Deprecated
    public NameValueCollection(int capacity, HashCodeProvider hashProvider, Comparator comparer) {
        super(capacity, hashProvider, comparer);
    }

    
    public NameValueCollection(EqualityComparer2 equalityComparer) {
        super(equalityComparer);
    }

    public NameValueCollection(int capacity, EqualityComparer2 equalityComparer) {
        super(capacity, equalityComparer);
    }

    public String[] getAllKeys() {
        // Returns the cached array itself, so each caller gets the same instance until a mutation
        // clears the cache.
        if (allKeys == null)
           allKeys = baseGetAllKeys();
        return allKeys;
    }

    public String getValueAt(int index) {
        return getCombinedValueAt(index);
    }

    public String getValue(String name) {
        return getCombinedValue(name);
    }

    /** 
     * Sets the entry with the specified name to the specified value,
     * replacing any existing values.
     * @param name
     * @param value
     */
    public void add(String name, String value) {
        set(name, value);
    }

    /** 
     * Copies the entries from the specified 
     * NameValueCollection to the current collection.        
     * @param c
     */
    public void addAll(NameValueCollection c) {

        if (isReadOnly()) {
            throw new NotSupportedException2("Collection is read-only");
        }

        if (c == null)
        {
            throw new ArgumentNullException2("c");
        }

        invalidateCache();

        int n = c.size();

        // Entries are copied value by value through addValue, so a name already present here gets
        // the new values appended rather than replaced: an existing a=["x"] merged with a=["y"]
        // reads back as "x,y".
        for (int i = 0; i < n; i++)
        {
            String key = c.getKeyAt(i);
            String[] values = c.getValuesAt(i);
            // An entry with no values is still copied as a name with an empty list, because
            // addValue with a null value creates the entry without adding an item.
            if ((values != null) && (values.length > 0))
            {
                for (String value : values)
                {
                    addValue(key, value);
                }
            }
            else
            {
                addValue(key, null);
            }
        }
    }

    public void addValue(String name, String value) {
        if (isReadOnly()) {
            throw new NotSupportedException2("Collection is read-only");
        }

        invalidateCache();
        ItemList values = (ItemList) baseGet(name);

        // A new name always gets a list, even for a null value, so the name becomes present with
        // no values; for an existing name a null value changes nothing.
        if (values == null) {
            
        	values = new ItemList();
            
            if (value != null) {
            	  values.add(value);
            }
            
            baseAdd(name, values);
        } else if (value != null) {
            
        	values.add(value);
        }
    }

    /** 
     * Invalidates the cached arrays and removes all entries 
     * from the NameValueCollection.
     */
    public void clearEntries() {

        if (isReadOnly()) {
            throw new NotSupportedException2("Collection is read-only");
        }

        invalidateCache();
        baseClear();
    }

    /** 
     * Copies the entire NameValueCollection to a 
     * compatible one-dimensional array, starting at the specified index
     * of the target array.
     * @param dest
     * @param index
     */
    @Override
    public void copyTo(DotNetArray dest, int index) {
        
    	if (dest == null) {
            
        	throw new ArgumentNullException2("dest", "Null argument - dest");
        }

        if (index < 0) {
            
        	throw new ArgumentOutOfRangeException2("index", "index is less than 0");
        }

        // only one-dimensional arrays are supported
        if (dest.getRank() > 1) {
            
        	throw new ArgumentException2("dest", "multidim");
        }

        // The room from index to the end must hold one slot per entry; a length-5 array with index
        // 3 leaves 2 slots, so three entries are rejected.
        if ((dest.getLength() - index) < size()) {
            
        	throw new ArgumentException2("The number of elements in the collection is "
                						+ "greater than the available space from index to the "
                						+ "end of the destination array");
        }

        if (allValues == null)
           cacheValues();

        // Copies one joined string per entry, in index order, from the cached values.
        DotNetArray.copy(DotNetArray.wrap((Object) allValues), 
        						0, dest, index, allValues.length);
    }

    private void cacheValues() {
        allValues = null;

        int n = size();
        allValues = new String[n];

        // Each slot holds the comma-joined values of the entry at the same index, or null for an
        // entry with no values.
        for (int i = 0; i < n; i++) {
           allValues[i] = getCombinedValueAt(i);
        }
    }

    public String getCombinedValueAt(int index) {
        ItemList values = (ItemList) baseGetAt(index);
        return joinValues(values);
    }

    public String getCombinedValue(String name) {
        ItemList values = (ItemList) baseGet(name);
        return joinValues(values);
    }

    private static String joinValues(ItemList values) {
        // A missing list and an empty list both give null, so callers cannot tell an absent name
        // from one with no values.
        if (values == null) {
            return null;
        }

        int c = values.size();

        switch (c) {
        
        	case 0: {
            
        	   return null;
        	}
        	
        	case 1: {
            
        		// A single value is returned as it is, without building a new string.
        		return (String) values.get(0);
        	}
                
        	case 2: {
            
        		// Two values are joined with one comma, without a builder.
        		Object[] itemArray = { (String) values.get(0), Character.valueOf(','), (String) values.get(1) };
            
        		return ErrorText.concat(itemArray);
        	}
        	
        	default: {
        		
        		// initial capacity: all values plus one separator per value
        		int capacity = c;
        		for (int i = 0; i < c; i++) {
                    
                	capacity += ((String) values.get(i)).length();
                }

                // The builder starts with the first value, so the loop can put a comma before each
                // later value.
                StringBuilderHelper sb = new StringBuilderHelper((String) values.get(0), capacity);
                
                for (int i = 1; i < c; i++) {                	
                    sb.append(',');
                    sb.append(values.get(i));
                }

                return sb.toString();
        	}
        }
    }

    /** 
     * Gets the key at the specified index of the 
     * NameValueCollection.       
     * @param index
     * @return the key
     */
    public String getKeyAt(int index) {
       return baseGetKey(index);
    }

    public String[] getValuesAt(int index) {
        ItemList values = (ItemList) baseGetAt(index);
        return valuesToArray(values);
    }

    public String[] getValues(String name) {
        ItemList values = (ItemList) baseGet(name);
        return valuesToArray(values);
    }

    private static String[] valuesToArray(ItemList values) {

        // Returns null rather than an empty array, both for a missing name and for a name with an
        // empty list.
        if (values == null) {
            return null;
        }

        int n = values.size();       
        if (n == 0) {
            return null;
        }

        String[] array = new String[n];
        values.copyTo(DotNetArray.wrap((Object) array));

        return array;
    }

    public boolean hasKeys() {
        return baseHasKeys();
    }

    public void removeEntry(String name) {

        if (isReadOnly()) {
            throw new NotSupportedException2("Collection is read-only");
        }

        invalidateCache();
        baseRemove(name);
    }

    /** 
     * Sets the value of the entry with the specified name,
     * replacing any existing values.
     * @param name
     * @param value
     */
    public void set(String name, String value) {

        if (isReadOnly()) {
            throw new NotSupportedException2("Collection is read-only");
        }

        invalidateCache();
        // Replaces the whole list with a fresh one holding only value; a null value stores null
        // for the name instead of an empty list.
        ItemList values = new ItemList();
        
        if (value != null) {
        	
            values.add(value);
            baseSet(name, values);
        } else {
            baseSet(name, (Object) null);
        }
    }

    /**
     * Invalidates the cached arrays. 
     */
    protected void invalidateCache() {
        // Clears both caches; any code that changes the stored entries must call this, or
        // getAllKeys and copyTo will return stale arrays.
        allKeys = null;
        allValues = null;
    }
}
