/*
 * Wraps a HashMap with arbitrary object keys as a PostScript dictionary value. The public copy
 * constructor hands over the other dictionary's map by reference, so both objects read and write
 * the same entries; copy() instead builds a new HashMap, a shallow copy whose values are still
 * shared. containsKey, set, remove, tryGet and getOrDefault reject null keys, while get and put
 * pass keys straight to the HashMap.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.ported.core.internal.delegates.generic.EntryVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PsDictionary extends PsFlaggedObject implements Iterable<Map.Entry<Object, Object>>
{
    public PsDictionary()
    {
        this(new HashMap<Object, Object>());
    }

    public PsDictionary(PsDictionary dictionary)
    {
        // Shares the map itself: a put on either dictionary is visible through the other.
        this(dictionary.entries);
    }

    protected PsDictionary(HashMap<Object, Object> entries)
    {
        this.entries = entries;
    }

    protected final HashMap<Object, Object> entries;

    public final int size()
    {
        return entries.size();
    }

    public Object get(Object key)
    {
        return entries.get(key);
    }

    public void put(Object key, Object value)
    {
        entries.put(key, value);
    }

    public final boolean containsKey(Object key)
    {
        if (key == null)
            throw new ArgumentNullException("key");

        return entries.containsKey(key);
    }

    public final void set(Object key, Object value)
    {
        if (key == null)
            throw new ArgumentNullException("key");

        entries.put(key, value);
    }

    public final boolean remove(Object key)
    {
        if (key == null)
            throw new ArgumentNullException("key");

        entries.remove(key);
        // Returns true whether or not the key was present, so the result cannot tell a removal
        // from a no-op.
        return true;
    }

    /**
     * value is an out-parameter: the caller must pass an array of at least one element, and the
     * result lands in value[0].
     */
    public boolean tryGet(Object key, /* out */Object[] value)
    {
        if (key == null)
            throw new ArgumentNullException("key");

        // containsKey is checked rather than testing get for null, so a key mapped to null sets
        // value[0] to null and still returns true.
        if (!entries.containsKey(key))
        {
            value[0] = null;
            return false;
        }
        else
        {
            value[0] = entries.get(key);
            return true;
        }
    }

    public final <T> T getOrDefault(/* K */Object key, /* V */T defaultValue)
    {
        if (key == null)
            throw new ArgumentNullException("key");

        // defaultValue is returned only for an absent key; a key mapped to null returns null. The
        // cast is unchecked, so a wrong T fails later at the caller.
        if (!entries.containsKey(key))
        {
            return defaultValue;
        }
        else
        {
            return (T)entries.get(key);
        }
    }

    public final String getString(Object key)
    {
        // Passing null as the default makes an absent key and a null-valued key both yield null.
        Object value = getOrDefault(key, null);
        if (value == null)
        {
            return null;
        }

        return value.toString();
    }

    public final void copyTo(PsDictionary dictionary)
    {
        if (dictionary == null)
            throw new ArgumentNullException("destination");

        for (java.util.Map.Entry<Object, Object> entry : this.entries.entrySet())
        {
            // Goes through the destination's put, so a subclass override of put applies; existing
            // keys in the destination are overwritten.
            dictionary.put(entry.getKey(), entry.getValue());
        }
    }

    public final void forEachEntry(EntryVisitor<Object, Object> visitEntry)
    {
        if (visitEntry == null)
            throw new ArgumentNullException("visitEntry");

        // Iterating over a snapshot of the keys lets the visitor add or remove entries without a
        // ConcurrentModificationException. A key removed before it is reached reads back as null
        // and is skipped, as are keys mapped to null.
        for (Object key : new ArrayList<Object>(entries.keySet()))
        {
            Object entryValue = entries.get(key);
            if (entryValue != null)
            {
                visitEntry.visit(key, entryValue);
            }
        }
    }

    @Override
    public PsObject copy()
    {
        // The new dictionary starts with the default flag false and kind 3, so these are not
        // carried over from this one.
        return new PsDictionary(new HashMap<Object, Object>(entries));
    }

    public final void clear()
    {
        entries.clear();
    }

    @Override
    public final Iterator<Map.Entry<Object, Object>> iterator()
    {
        return entries.entrySet().iterator();
    }
}
