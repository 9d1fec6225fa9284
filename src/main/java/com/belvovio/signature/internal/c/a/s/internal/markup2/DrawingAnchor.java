/*
 * Reads and writes a drawing anchor made of two lock flags, taken from attributes, and two cell
 * positions, taken from "from" and "to" child elements. The reader constructor fills the flags
 * through readAttributes and then the cell positions through readContent. write emits the flags
 * and then both positions under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DrawingAnchor extends ElementBase
{
    private boolean moveLocked;
    private boolean resizeLocked;
    private CellAnchor from;
    private CellAnchor to;
    /**
     * One table serves both attributes and children: indices 0 and 1 are the attribute names, and
     * 2 and 3 are the child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("fMove", "fResize", "from", "to");
    
    public DrawingAnchor(XmlReader reader)
    {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String attributeName, String attributeValue)
            {
                switch (attributeNames.indexOf(attributeName))
                {
                    case 0:
                    {
                        moveLocked = LongFormatter.parseBoolean(attributeValue);
                        break;
                    }
                    case 1:
                    {
                        resizeLocked = LongFormatter.parseBoolean(attributeValue);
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
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 2:
                    {
                        // Each child builds its CellAnchor from the reader; a repeated from or to
                        // child replaces the earlier one.
                        from = new CellAnchor(reader);
                        break;
                    }
                    case 3:
                    {
                        to = new CellAnchor(reader);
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
     * Starts with both cell positions present, so write can call them without further setup.
     */
    public DrawingAnchor()
    {
        this.initFields();
        from = new CellAnchor();
        to = new CellAnchor();
    }

    private void initFields()
    {
        moveLocked = false;
        resizeLocked = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        // A flag is written only when it is set, so a flag read as false is left out of the output
        // instead of being written as 0.
        if (moveLocked)
        {
            writer.writeAttributeString("fMove", moveLocked ? "1" : "0");
        }
        if (resizeLocked)
        {
            writer.writeAttributeString("fResize", resizeLocked ? "1" : "0");
        }
        // The cell positions always follow the attributes, in the order from, then to.
        from.write("a", writer, "from");
        to.write("a", writer, "to");
        writer.writeEndElement();
    }
}
