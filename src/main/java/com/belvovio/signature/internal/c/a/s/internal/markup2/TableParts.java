/*
 * Holds a count attribute and an ordered list of relationship references, one per tablePart child
 * element, and writes them back. The reading constructor loads defaults through reset, takes count
 * from the attribute handler and appends one RelationshipReference per tablePart child;
 * addTablePart appends in code instead. writeXml emits count only when it is set, then writes each
 * reference as a tablePart element under the ssml prefix, in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableParts extends ElementBase
{

    /**
     * count and the list are stored separately; addTablePart does not change count.
     */
    private long count;
    private List<RelationshipReference> tableParts;
    private static final KeywordTable ATTRIBUTE_NAMES;
    
    public TableParts(XmlReader reader)
    {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            
            @Override
            public boolean handle(String name, String value)
            {
                // Only count, at position 0 in ATTRIBUTE_NAMES, has a case; any other attribute
                // returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        count = ElementBase.parseLong(value);
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
        readChildren(reader, new ElementBase.ChildHandler() {
            
            @Override
            public boolean handle(XmlReader child)
            {
                // Only tablePart, at position 1 in ATTRIBUTE_NAMES, has a case; any other child
                // element returns false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 1:
                        // Each reference is built from the reader at its current position and
                        // appended, keeping document order.
                        RelationshipReference part = new RelationshipReference(reader);
                        tableParts.addItem(part);
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    private void reset()
    {
        // With all 32 low bits set, a new node, or one read without a count attribute, writes no
        // count.
        count = 0xffffffffL;
        tableParts = new List<RelationshipReference>();
    }

    public TableParts()
    {
        reset();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // count is an unsigned 32-bit value; all bits set means "not specified"
        if ((count & 0xffffffffL) != 0xffffffffL)
            writer.writeAttribute("count", LongFormatter.formatLong(count));
        // References are written in list order, each under the fixed name tablePart whatever
        // element they came from.
        Iterator iterator = tableParts.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((RelationshipReference)iterator.next()).
                        writeXml("ssml", writer, "tablePart");
            }
        }
        finally
        {
            // The disposal sits in finally so that an IDisposable iterator is disposed even when
            // writing a reference throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        writer.writeEndElement();
    }

    public final RelationshipReference addTablePart()
    {
        // Creates an empty reference, appends it last and returns it, so the caller can fill it in
        // before writeXml runs.
        RelationshipReference part = new RelationshipReference();
        tableParts.addItem(part);
        return part;
    }

    public final RelationshipReference[] getTableParts()
    {
        // Returns the references in insertion order, the same order writeXml uses.
        return tableParts.toArray(new RelationshipReference[0]);
    }

    static 
    {
        ATTRIBUTE_NAMES = new KeywordTable(new String[] {
            "count", "tablePart"
        });
    }
}
