/*
 * Exposes MulticastIPAddressInformation entries through the generic collection and enumerable
 * interfaces, passing every read (containsItem, copyToTArray, iterator, size, get_Item) straight
 * to an internal List. Each mutator first asks isReadOnly and throws NotSupportedException when it
 * reports true, which this class always does.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

public class MulticastIPAddressInformationCollection implements IGenericCollection<MulticastIPAddressInformation>, IGenericEnumerable<MulticastIPAddressInformation>
{

    /**
     * Backing store for every read; it is private, so subclasses reach its entries only through
     * the public methods.
     */
    private List<MulticastIPAddressInformation> list=new List<MulticastIPAddressInformation>();

    @Override
    public void addItem(MulticastIPAddressInformation item)
    {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.addItem(item);
    }

    @Override
    public void clear()
    {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");
        list.clear();

    }

    @Override
    public boolean containsItem(MulticastIPAddressInformation item)
    {
        return list.containsItem(item);
    }

    @Override
    public void copyToTArray(MulticastIPAddressInformation[] array, int arrayIndex)
    {
        list.copyToTArray(array, arrayIndex);
    }

    @Override
    public IGenericEnumerator<MulticastIPAddressInformation> iterator()
    {
        return list.iterator();
    }

    @Override
    public boolean removeItem(MulticastIPAddressInformation item)
    {
        if (isReadOnly())
            throw new NotSupportedException("The collection is read-only.");

       return list.removeItem(item);
    }

    @Override
    public int size()
    {
        return  list.size();
    }

    /**
     * Fixed at true, so addItem, clear and removeItem throw here unless a subclass overrides this
     * method.
     */
    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    /**
     * Not part of the collection interfaces; gives positional access, leaving any index check to
     * the list's get_Item.
     */
    public MulticastIPAddressInformation get_Item(int index)
    {
        return list.get_Item(index);
    }
}
