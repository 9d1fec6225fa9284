/*
 * Describes one file in a portfolio's list. fromElement reads its ID from the ID attribute and its
 * name from the element's text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.portfolio;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class PortfolioFile
{
    /**
     * Stays null when the element has no ID attribute.
     */
    private String id;
    private String name;

    final String getId()
    {
        return id;
    }

    final void setId(String value)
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

    /**
     * Never returns null; the name comes from getText, not from an attribute.
     */
    static PortfolioFile fromElement(XmlNode fileNode)
    {
        PortfolioFile file = new PortfolioFile();
        readId(fileNode, file);
        file.setName(fileNode.getText());
        return file;
    }

    private static void readId(XmlNode fileNode, PortfolioFile file)
    {
        Iterator iterator__attr = fileNode.getAttributes().iterator();
        try
        {
            while (iterator__attr.hasNext())
            {
                XmlAttribute2 attr = (XmlAttribute2) iterator__attr.next();
                // Other attributes are skipped, and a repeated ID overwrites the earlier one.
                if (StringHelper.equals(attr.getName(), "ID", (short) 5))
                {
                    file.setId(attr.getValue());
                }
            }
        }
        finally
        {
            // Releases the iterator in finally, and only when it implements Disposable.
            if (TypeConverter.isInstance(iterator__attr, Disposable.class))
            {
                ((Disposable) iterator__attr).dispose();
            }
        }
    }
}
