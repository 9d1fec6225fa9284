/*
 * Reads whether printing is allowed and how many copies to print from the attributes of one XML
 * element. parse creates settings with printable false and copies 0, then readAttributes
 * overwrites either field only when its attribute is present and parses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class PrintSettings
{
    private boolean printable;
    /**
     * Taken from IntParser.tryParse as written, so 0 or a negative value can be stored; no range
     * is enforced.
     */
    private int copies;

    final boolean isPrintable()
    {
        return printable;
    }

    final void setPrintable(boolean value)
    {
        printable = value;
    }

    final int getCopies()
    {
        return copies;
    }

    final void setCopies(int value)
    {
        copies = value;
    }

    /**
     * Never returns null; an element with no recognised attributes yields printable false and
     * copies 0.
     */
    static PrintSettings parse(XmlNode printElement)
    {
        PrintSettings settings = new PrintSettings();
        readAttributes(printElement, settings);
        return settings;
    }

    private static void readAttributes(XmlNode printElement, PrintSettings settings)
    {
        Iterator iterator__attribute = printElement.getAttributes().iterator();
        try
        {
            while (iterator__attribute.hasNext())
            {
                XmlAttribute2 attribute = (XmlAttribute2) iterator__attribute.next();
                // Names are matched one by one, so a repeated attribute overwrites the earlier
                // result, and unknown names are skipped.
                if (StringHelper.equals(attribute.getName(), "Printable", (short) 5))
                {
                    boolean[] tempVar = {false};
                    boolean result = Boolean.tryParse(attribute.getValue(), tempVar);
                    // A rejected value leaves printable unchanged instead of clearing it.
                    if (result)
                    {
                        settings.setPrintable(tempVar[0]);
                    }
                }
                else if (StringHelper.equals(attribute.getName(), "Copies", (short) 5))
                {
                    int[] tempVar2 = {0};
                    boolean result2 = IntParser.tryParse(attribute.getValue(), tempVar2);
                    // If "three" fails to parse after "2" did, copies stays 2.
                    if (result2)
                    {
                        settings.setCopies(tempVar2[0]);
                    }
                }
            }
        }
        finally
        {
            // Releases the iterator in finally, and only when it implements Disposable.
            if (TypeConverter.isInstance(iterator__attribute, Disposable.class))
            {
                ((Disposable) iterator__attribute).dispose();
            }
        }
    }
}
