/*
 * Holds a count and a list of NumberFormat4 children named "numFmt". These come from a reader or
 * are built with addFormat and setCount. The reading constructor consumes attributes first,
 * keeping only "count", then children, parsing only "numFmt". Both lookups use ATTRIBUTE_NAMES:
 * index 0 for the attribute and index 1 for the child. writeXml emits count only when it was set,
 * then each format with the "ssml" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.office.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NumberFormats extends XmlElementBase
{
    /**
     * Holds 4294967295 as the not-set marker until setCount or a parsed count replaces it.
     */
    private long count;
    private List<NumberFormat4> formats;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "count",
            "numFmt");

    public NumberFormats(XmlReader reader)
    {
        // Runs before the attributes are read, so a parsed count overwrites the marker and the
        // list exists before children are added.
        initFormats();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        NumberFormats.this.count = XmlElementBase.parseLong(value);

                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                // Only index 1 is accepted here. A child named "count" maps to index 0, falls to
                // the default and returns false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    case 1:
                        NumberFormat4 format = new NumberFormat4(reader);
                        NumberFormats.this.formats.addItem(format);

                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public NumberFormats()
    {
        initFormats();
    }

    private void initFormats()
    {
        // The unsigned 32-bit maximum marks the count as not set
        count = 4294967295L;
        formats = new List<NumberFormat4>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The mask keeps the low 32 bits, so a count set to -1 also equals 4294967295 and is left
        // out. For example, a count of 3 masks to 3, which differs from the marker, so count="3"
        // is written.
        if ((count & 0xFFFFFFFFL) != 4294967295L)
        {
            writer.writeAttribute("count", LongFormatter.format(this.count));
        }
        Iterator<NumberFormat4> iterator = formats.iterator();
        try {
            while (iterator.hasNext()) {
                NumberFormat4 format = iterator.next();
                // Children always get the "ssml" prefix and the name "numFmt", whatever prefix
                // this method was given.
                format.writeXml("ssml", writer, "numFmt");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final NumberFormat4 addFormat()
    {
        NumberFormat4 format = new NumberFormat4();
        formats.addItem(format);
        return format;
    }

    public final void setCount(long count)
    {
        this.count = count;
    }

    public final NumberFormat4[] getFormats()
    {
        return formats.toArray(new NumberFormat4[0]);
    }
}
