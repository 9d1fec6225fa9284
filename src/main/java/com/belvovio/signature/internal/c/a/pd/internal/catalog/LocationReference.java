/*
 * Holds an ID and a base location read from the attributes of one XML element. parse builds an
 * empty reference and readAttributes copies the recognised attributes into it; other attributes
 * are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class LocationReference
{
    private long id;
    private String baseLocation;

    /**
     * Stays 0 when the element has no ID, or when the ID fails to parse.
     */
    public final long getId()
    {
        return id;
    }

    final void setId(long value)
    {
        id = value;
    }

    public final String getBaseLocation()
    {
        return baseLocation;
    }

    final void setBaseLocation(String value)
    {
        baseLocation = value;
    }

    /**
     * Never returns null; a missing BaseLoc attribute leaves getBaseLocation returning null.
     */
    static LocationReference parse(XmlNode locElement)
    {
        LocationReference loc = new LocationReference();
        readAttributes(locElement, loc);
        return loc;
    }

    private static void readAttributes(XmlNode locElement, LocationReference loc)
    {
        Iterator iterator__attribute = locElement.getAttributes().iterator();
        try
        {
            while (iterator__attribute.hasNext())
            {
                XmlAttribute2 attribute = (XmlAttribute2) iterator__attribute.next();
                // Matching the same ID twice lets the later value overwrite the earlier one.
                if (StringHelper.equals(attribute.getName(), "ID", (short) 5))
                {
                    long[] tempVar = {0};
                    boolean result = UInt32Helper.tryParse(attribute.getValue(), tempVar);
                    // On failure the previous value is kept, so "x" after "7" still leaves 7.
                    if (result)
                    {
                        loc.setId(tempVar[0]);
                    }
                }
                else if (StringHelper.equals(attribute.getName(), "BaseLoc", (short) 5))
                {
                    loc.setBaseLocation(attribute.getValue());
                }
            }
        }
        finally
        {
            // Releases the iterator in finally, even when the loop throws, and only when it
            // implements Disposable.
            if (TypeConverter.isInstance(iterator__attribute, Disposable.class))
            {
                ((Disposable) iterator__attribute).dispose();
            }
        }
    }
}
