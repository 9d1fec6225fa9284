/*
 * Holds strings in order by forwarding each operation to an ObjectList and casting elements back
 * to String when they are read. The collection always reports itself writable and growable, and it
 * uses itself as its sync root.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.specialized;

import com.belvovio.signature.internal.compat.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.compat.platform.runtime.system.SerializableAttribute;

@SerializableAttribute
public class StringCollection implements ICollection2<String>, ISynchronized<String>
{
    private ObjectList list = new ObjectList();

    public String getString(int index)
    {
        // Elements are stored as Object in the list, so reads cast them back to String.
        return (String)list.get(index);
    }

    public void setString(int index, String value)
    {
        list.set(index, value);
    }

    @Override
    public int size()
    {
        return list.size();
    }

    public int add(String value)
    {
        return list.add(value);
    }

    public void copyFrom(String[] value)
    {
        // A null array raises ArgumentNullException for "value". Otherwise the array is wrapped
        // and its elements are appended after the existing ones in array order.
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        list.addRange((ICollection2)BaseArray.wrapArray((Object)value));
    }

    public void clear()
    {
        list.clear();
    }

    public boolean contains(String value)
    {
        return list.contains(value);
    }

    public void copyTo(String[] array, int index)
    {
        // Wraps the Java array so the copy goes through the BaseArray overload and its
        // empty-collection check.
        copyTo(BaseArray.wrapArray((Object)array), index);
    }

    public int indexOf(String value)
    {
        return list.indexOf(value);
    }

    public void insert(int index, String value)
    {
        list.insert(index, value);
    }

    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public boolean isFixedSize()
    {
        return false;
    }

    public void remove(String value)
    {
        list.remove(value);
    }

    public void removeAt(int index)
    {
        list.removeAt(index);
    }

    @Override
    public Object getSyncRoot()
    {
        // Callers lock the collection object itself, not the inner list.
        return this;
    }

    @Override
    public void copyTo(BaseArray array, int index)
    {
        // With no elements the method returns before the list is asked to copy, so the target
        // array is not touched.
        if (list.size() == 0)
        {
            return;
        }
        list.copyTo(array, index);
    }

    @Override
    public IEnumerator2 iterator()
    {
        return list.iterator();
    }
}
