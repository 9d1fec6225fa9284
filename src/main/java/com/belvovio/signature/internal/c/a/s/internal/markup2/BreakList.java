/*
 * Models a list of row breaks: an element with count and manualBreakCount attributes and any
 * number of brk children, each parsed into a RowBreak. The reading constructor fills the fields
 * from an XmlReader, handling attributes first and then child elements. writeXml writes the same
 * shape back out. Both constructors start with resetDefaults, so breaks is never null and both
 * counts default to zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class BreakList extends ElementBase
{
	private long count;
	private long manualBreakCount;
	private List<RowBreak> breaks;

    /**
     * Position in this table matters: indexes 0 and 1 are attribute names and index 2 is the child
     * element name, matching the case labels in the two handlers.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("count", "manualBreakCount", "brk");

	public BreakList(final XmlReader xmlReader)
	{
		resetDefaults();

		parseContent(xmlReader, new AttributeHandler() { @Override public boolean handle(String localName, String value)
        {
            switch (ELEMENT_NAMES.indexOf(localName))
            {
                case 0:
                    count = parseLong(value);
                    return true;
                case 1:
                    manualBreakCount = parseLong(value);
                    return true;
                default:
                    return false;
            }
        }});

        parseContent(xmlReader, new ChildHandler() { @Override public boolean handle(XmlReader reader)
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName()))
            {
                case 2:

                    RowBreak item = new RowBreak(xmlReader);
                    // Breaks are appended in document order, which is the order writeXml later
                    // writes them back.
                    breaks.addItem(item);
                    return true;
                default:
                    return false;
            }
        }});
    }

	public BreakList()
	{
		resetDefaults();
	}

	private void resetDefaults()
	{
		count = 0;
		manualBreakCount = 0;
		breaks = new List<RowBreak>();
	}

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // Only the low 32 bits are tested, so a zero count, the default, is left out of the
        // output; the same rule applies to manualBreakCount below.
        if ((count & 0xFFFFFFFFl) != 0)
        {
            writer.writeAttributeString("count",
                    LongFormatter.formatLong(count));
        }
        if ((manualBreakCount & 0xFFFFFFFFl) != 0)
        {
            writer.writeAttributeString("manualBreakCount",
                    LongFormatter.formatLong(manualBreakCount));
        }

        Iterator iterator = breaks.iterator();
        try
        {
            // Each child is written with the ssml prefix and the name brk, whatever prefix this
            // element itself was given.
            while (iterator.hasNext())
            {
                ((RowBreak) iterator.next()).writeXml("ssml", writer, "brk");
            }
        }
        finally
        {
            // Release the iterator if it holds resources
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
