/*
 * Maps string keys to string values in a HashTable and folds every key to lower case with the
 * invariant culture before storing or looking it up, so "Accept" and "ACCEPT" reach one entry.
 * Each method that takes a key throws ArgumentNullException on a null key before folding. Values
 * are stored as given. keys, values, copyTo and the iterator hand out the table's own views, so
 * keys come back in folded form.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.specialized;

import com.belvovio.signature.internal.compat.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.compat.platform.runtime.system.SerializableAttribute;

// Keys are normalized to lower case so lookups ignore case.
@SerializableAttribute
public class StringDictionary2 implements ISynchronized
{
    /**
     * Its keys are only the lower-cased forms; original casing is not kept anywhere.
     */
    private HashTable dictionary = new HashTable();

    public int getCount()
    {
        return dictionary.size();
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public String get(String key)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        // set("Content-Type", "x") followed by get("CONTENT-TYPE") finds "x", because both keys
        // fold to "content-type".
        return (String)dictionary.lookup(StringFormatter.toLower(key, CultureInfo2.getInvariantCulture()));
    }

    public void set(String key, String value)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        // Goes through the table's set, which stores the value under the folded key whether or not
        // that key is already present.
        dictionary.set(StringFormatter.toLower(key, CultureInfo2.getInvariantCulture()), value);
    }

    public ICollection2 keys()
    {
        return dictionary.getKeys();
    }

    public ICollection2 values()
    {
        return dictionary.getValues();
    }

    public Object getSyncRoot()
    {
        return dictionary.getSyncRoot();
    }

    public void add(String key, String value)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        // Uses the table's add instead of set, so a key differing only in case from an existing
        // one, such as "A" after "a", targets the same folded key.
        dictionary.add(StringFormatter.toLower(key, CultureInfo2.getInvariantCulture()), value);
    }

    public void clear()
    {
        dictionary.clear();
    }

    public boolean containsKey(String key)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        return dictionary.containsKey(StringFormatter.toLower(key, CultureInfo2.getInvariantCulture()));
    }

    public boolean containsValue(String value)
    {
        // Values are never folded, so this compares against values exactly as they were stored.
        return dictionary.containsValue(value);
    }

    public void copyTo(BaseArray array, int index)
    {
        dictionary.copyTo(array, index);
    }

    public void remove(String key)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        // Folding first lets "KEY" remove an entry stored through "key".
        dictionary.removeKey(StringFormatter.toLower(key, CultureInfo2.getInvariantCulture()));
    }

    @Override
    public IEnumerator2 iterator()
    {
        // Enumerates the underlying table directly, so entries carry the folded keys.
        return dictionary.iterator();
    }
}
