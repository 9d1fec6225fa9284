/*
 * Reads and writes an XML element that holds a flag from the "and" attribute and an ordered list
 * of Criterion children named "customFilter". The reader constructor fills both through
 * readAttributes and then readChildren, and each handler returns false for names it does not
 * recognize. The no-argument constructor starts empty. writeTo emits the flag only when it is set,
 * then writes each criterion in the order it was added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

public class CustomFilters extends XmlElementBase
{
    /**
     * False by default and written back as and="1" only when true, so a parsed "0" comes out as an
     * absent attribute.
     */
    private boolean useAnd;
    private List<Criterion> criteria;

    public CustomFilters(XmlReader reader)
    {
        this.init();
        this.readAttributes(reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {

                    // Case numbers match the position of each name in KEYWORDS: 0 is "and" and 1
                    // is "customFilter".
                    switch (KEYWORDS.lookup(name))
                    {
                        case 0:
                            useAnd = LongFormatter.toBoolean(value);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        this.readChildren(reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader childReader)
                {

                    switch (KEYWORDS.lookup(reader.getName()))
                    {
                        case 1:
                        {
                            Criterion criterion = new Criterion(reader);
                            // Appended, so repeated customFilter children keep their document
                            // order.
                            criteria.addItem(criterion);
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });

    }
    public CustomFilters()
    {
        this.init();
    }

    /**
     * Shared by both constructors, so the list is never null before parsing or writing.
     */
    private void init()
    {
        this.useAnd = false;
        this.criteria = new List<Criterion>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (this.useAnd)
            writer.writeAttribute("and", this.useAnd ? "1" : "0");
        Iterator iterator = this.criteria.iterator();
        try
        {
            while (iterator.hasNext())
                ((Criterion) iterator.next()).writeTo("ssml", writer, "customFilter");
        }
        finally
        {
            // Disposes the iterator in finally only when it implements IDisposable, so a failed
            // child write still releases it.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "and",
        "customFilter");
}
