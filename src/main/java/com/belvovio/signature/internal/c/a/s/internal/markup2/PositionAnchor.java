/*
 * Reads a positioning element made of a relativeFrom attribute and an optional integer offset
 * child, and writes them back. The offset is kept as a NamedValue named posOffset. write looks
 * that name up in the same keyword table to decide how to emit it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public final class PositionAnchor extends ElementBase
{
    /**
     * Defaults to 0 when the attribute is missing; write always emits it through
     * RelativeFromType.toName.
     */
    private int relativeFrom = 0;
    private NamedValue posOffset;
    private static final KeywordTable attributeNames = new KeywordTable("relativeFrom", "align", "posOffset");
    
    public PositionAnchor(XmlReader reader)
    {
        this();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String attributeName, String attributeValue)
            {
                switch (attributeNames.indexOf(attributeName))
                {
                    case 0:
                    {
                        relativeFrom = RelativeFromType.parse(attributeValue);
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        this.readContent(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                String localName = reader.getLocalName();
                String text;
                // Child names share the attribute table, so align and posOffset are indices 1 and
                // 2.
                switch (attributeNames.indexOf(localName))
                {
                    case 1:
                    {
                        reader.read();
                        break;
                    }
                    case 2:
                    {
                        reader.read();
                        text = reader.readElementString();
                        // The text is parsed as an int; for example "914400" becomes 914400 and is
                        // written back by LongFormatter.formatInt.
                        posOffset = new NamedValue("posOffset", Int32Helper.parse(text));
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Creates an anchor with relativeFrom 0 and no offset, so write emits only the relativeFrom
     * attribute.
     */
    public PositionAnchor()
    {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttributeString("relativeFrom", RelativeFromType.toName(relativeFrom));
        if (posOffset != null)
        {
            // The reader constructor always names the value posOffset, so this lookup lands on
            // index 2 and writes a wp:posOffset child.
            switch (attributeNames.indexOf(posOffset.getName()))
            {
                case 2:
                {
                    writeElement("wp", writer, "posOffset", LongFormatter.formatInt(TypeHelper.unbox(posOffset.getValue(), int.class).intValue()), false);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        writer.writeEndElement();
    }
}
