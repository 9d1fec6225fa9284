/*
 * Pairs a name with a destination, both read from one XML element. parse makes two passes over the
 * element: readDestination scans its child nodes for Dest and hands each one to
 * Destination2.parse, then readName scans its attributes for Name. The passes are independent, so
 * either field can stay null when the element lacks that part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Destination2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class NamedDestination2
{
    private Destination2 destination;
    private String name;

    final Destination2 getDestination()
    {
        return destination;
    }

    final void setDestination(Destination2 value)
    {
        destination = value;
    }

    final String getName()
    {
        return name;
    }

    final void setName(String value)
    {
        name = value;
    }

    /**
     * Never returns null; the order of the two reads does not matter, since each one sets a
     * different field.
     */
    static NamedDestination2 parse(XmlNode destNode)
    {
        NamedDestination2 dest = new NamedDestination2();
        readDestination(destNode, dest);
        readName(destNode, dest);
        return dest;
    }

    private static void readDestination(XmlNode destNode, NamedDestination2 dest)
    {
        Iterator iterator__child = destNode.getChildNodes().iterator();
        try
        {
            while (iterator__child.hasNext())
            {
                XmlNode child = (XmlNode) iterator__child.next();
                // Every Dest child is parsed, but each parse replaces the previous result, so only
                // the last Dest child is kept; any other child names are skipped.
                if (StringHelper.equals(child.getName(), "Dest", (short) 5))
                {
                    dest.setDestination(Destination2.parse(child));
                }
            }
        }
        finally
        {
            // Releases the child iterator in finally, even if Destination2.parse throws, and only
            // when it implements Disposable.
            if (TypeConverter.isInstance(iterator__child, Disposable.class))
            {
                ((Disposable) iterator__child).dispose();
            }
        }
    }

    private static void readName(XmlNode destNode, NamedDestination2 dest)
    {
        Iterator iterator__attr = destNode.getAttributes().iterator();
        try
        {
            while (iterator__attr.hasNext())
            {
                XmlAttribute2 attr = (XmlAttribute2) iterator__attr.next();
                // A repeated Name attribute overwrites the earlier one, and the value is stored as
                // given, without trimming or checks.
                if (StringHelper.equals(attr.getName(), "Name", (short) 5))
                {
                    dest.setName(attr.getValue());
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator__attr, Disposable.class))
            {
                ((Disposable) iterator__attr).dispose();
            }
        }
    }
}
