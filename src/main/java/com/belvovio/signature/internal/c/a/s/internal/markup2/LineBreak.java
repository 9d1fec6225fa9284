/*
 * Holds a break type and a clear setting as integer codes, parsed from attributes and written back
 * as names. Both codes start at 0. writeXml emits each attribute only when its code is non-zero,
 * so a default instance writes an element with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Intermediate Breaks
*/
public class LineBreak extends ElementBase
{
    /**
     Type
    */
    private int type;

    /**
     Clear
    */
    private int clear;

    /**
     * Checked against the attribute names passed to the handler; a name matching neither entry is
     * reported as unhandled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("w_Type", "w_Clear");

    /**
     Initializes a new instance of the LineBreak class.
     @param reader The reader.
    */
    public LineBreak(XmlReader reader)
    {
        this.initDefaults();

        parseAttributes(reader, new LineBreak.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        // BreakTypeSelector turns the attribute text into the integer code stored
                        // in type, and toName performs the reverse on output.
                        type = BreakTypeSelector.fromName(value);
                        return true;
                    }
                    case 1:
                    {
                        // clear makes the same round trip through WrapTypes.parseWrapType and
                        // formatWrapType.
                        clear = WrapTypes.parseWrapType(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        // Any content inside the element is skipped, so only the attributes are kept.
        skipContent(reader);
    }

    /**
     Initializes a new instance of the LineBreak class.
    */
    public LineBreak()
    {
        this.initDefaults();
    }

    private void initDefaults()
    {
        type = 0;
        clear = 0;
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // A code of 0 counts as the default and is omitted, so a parsed value that maps to 0 is
        // not written back.
        if (this.type != 0)
        {
            writer.writeAttribute("w:type", BreakTypeSelector.toName(this.type));
        }

        if (this.clear != 0)
        {
            writer.writeAttribute("w:clear", WrapTypes.formatWrapType(this.clear));
        }

        writer.writeEndElement();
    }
}
