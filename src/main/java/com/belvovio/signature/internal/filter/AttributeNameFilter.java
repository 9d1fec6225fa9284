package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.imaging.pixel.ShortReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Filter that accepts nodes having a specified attribute whose value equals
 * the given string.
 */
@SuppressWarnings ( "unused" )
public class AttributeNameFilter implements ShortReader
{
    private String name;


    public AttributeNameFilter(String name)
    {
        this.name = name;
    }


    /**
     * Implementation of the ShortReader.ReadShort method for this class.
     * 
     * @param x The Node2 to read from.
     * @return 1 if a matching attribute is found, 2 otherwise.
     */
    @Override
    public final short readShort(Node2 x)
    {
        // A node with no attributes falls through to 2.
        Iterator iterator = x.getAttributes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Attribute2 attr = (Attribute2) iterator.next();
                // Compares each attribute's value, not its name, with the stored string. Only
                // attributes with isSpecified true count.
                if (attr.isSpecified() && StringHelper.areEqual(attr.getValue(), name))
                    return 1;
            }
        }
        finally
        {
            // This runs in finally, so the iterator is disposed on both return paths.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return 2;
    }
}
