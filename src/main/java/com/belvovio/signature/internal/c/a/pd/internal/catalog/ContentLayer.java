/*
 * Holds one content layer's ID, name, stacking order and base location, read from the attributes
 * of an XML element. parse creates an empty layer and readAttributes fills it, going through the
 * attributes in the order the element yields them. The setters are package-private, so only code
 * in this package can change a layer after it is parsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ContentLayer
{
    /**
     * Filled by UInt32Helper.tryParse, which writes a long, and stays 0 unless an ID attribute
     * parses.
     */
    private long id;
    private String name;
    /**
     * A layer with no ZOrder attribute, or with an unrecognised value, also keeps 0, so it cannot
     * be told apart from Background.
     */
    private int zOrder;
    private String baseLocation;

    public final long getId()
    {
        return id;
    }

    final void setId(long value)
    {
        id = value;
    }

    final String getName()
    {
        return name;
    }

    final void setName(String value)
    {
        name = value;
    }

    public final int getZOrder()
    {
        return zOrder;
    }

    final void setZOrder(int value)
    {
        zOrder = value;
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
     * Never returns null; any attribute the element lacks leaves its field at the Java default, 0
     * or null.
     */
    static ContentLayer parse(XmlNode layerElement)
    {
        ContentLayer layer = new ContentLayer();
        readAttributes(layerElement, layer);
        return layer;
    }

    // Maps the ZOrder value to 0 (Background), 1 (Foreground) or 2 (Body); other values leave it unchanged
    private static void parseZOrder(ContentLayer layer, XmlAttribute2 attribute)
    {
        // Each branch reads the value again, and only an exact match of one of the three words
        // changes the layer.
        if (StringHelper.equals(attribute.getValue(), "Background", (short) 5))
        {
            layer.setZOrder(0);
        }
        else if (StringHelper.equals(attribute.getValue(), "Foreground", (short) 5))
        {
            layer.setZOrder(1);
        }
        else if (StringHelper.equals(attribute.getValue(), "Body", (short) 5))
        {
            layer.setZOrder(2);
        }
    }

    private static void readAttributes(XmlNode layerElement, ContentLayer layer)
    {
        // Attributes are matched by name, and unknown names are skipped; when a name appears
        // twice, the later value overwrites the earlier one because the loop keeps going.
        Iterator iterator__attribute = layerElement.getAttributes().iterator();
        try
        {
            while (iterator__attribute.hasNext())
            {
                XmlAttribute2 attribute = (XmlAttribute2) iterator__attribute.next();
                if (StringHelper.equals(attribute.getName(), "ID", (short) 5))
                {
                    // The one-element array serves as an out parameter for tryParse.
                    long[] tempVar = {0};
                    boolean result = UInt32Helper.tryParse(attribute.getValue(), tempVar);
                    // If the text does not parse, such as "abc", the ID set earlier is kept.
                    if (result)
                    {
                        layer.setId(tempVar[0]);
                    }
                }
                else if (StringHelper.equals(attribute.getName(), "Name", (short) 5))
                {
                    layer.setName(attribute.getValue());
                }
                else if (StringHelper.equals(attribute.getName(), "ZOrder", (short) 5))
                {
                    parseZOrder(layer, attribute);
                }
                else if (StringHelper.equals(attribute.getName(), "BaseLoc", (short) 5))
                {
                    layer.setBaseLocation(attribute.getValue());
                }
            }
        }
        finally
        {
            // Runs in finally, so the iterator is released even when the loop throws; iterators
            // that do not implement Disposable are left alone.
            if (TypeConverter.isInstance(iterator__attribute, Disposable.class))
            {
                ((Disposable) iterator__attribute).dispose();
            }
        }
    }
}
