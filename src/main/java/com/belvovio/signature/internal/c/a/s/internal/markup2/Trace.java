package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Trace element. Refers to its format by id using the traceFormatRef attribute,
 or holds a traceFormat child element.
*/


public class Trace extends ElementBase
{
    /**
     The xml:id is a unique identifier for this trace.
    */
    private String xmlId;

    /**
     The traceFormatRef is a reference to the id of a particular traceFormat.
    */
    private String traceFormatRef;

    /**
     Trace Format
    */
    private InkChannelsElement traceFormat;

    /**
     * Indexes 0 and 1 are accepted only as attributes and index 2 only as a child element, since
     * one table serves both roles.
     */
    private static final KeywordTable attributeNames = new KeywordTable("xml:id", "traceFormatRef", "traceFormat");

    /**
     Initializes a new instance of the Trace class.
     @param reader The reader.
    */
    public Trace(final XmlReader reader)
    {
        parseAttributes(reader, new Trace.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        xmlId = value;
                        return true;
                    }
                    case 1:
                    {
                        traceFormatRef = value;
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        parseChildren(reader, new Trace.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // A later traceFormat child replaces an earlier one.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 2:
                    {
                        traceFormat = new InkChannelsElement(reader);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });
    }

    /**
     Initializes a new instance of the Trace class.
    */
    public Trace()
    {
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        // Attributes must be written before the child element, while the start tag is still open.
        writer.writeStartElement(rootName, elementName, null);

        if (this.xmlId != null)
        {
            writer.writeAttribute("xml:id", this.xmlId);
        }

        // Null fields are omitted, so an instance built with the default constructor writes a bare
        // element.
        if (this.traceFormatRef != null)
        {
            writer.writeAttribute("traceFormatRef", this.traceFormatRef);
        }

        // The child always uses the "inkml" prefix, regardless of rootName.
        if (this.traceFormat != null)
        {
            this.traceFormat.writeXml("inkml", writer, "traceFormat");
        }

        writer.writeEndElement();
    }
}
