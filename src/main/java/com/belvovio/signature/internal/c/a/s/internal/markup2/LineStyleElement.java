/*
 * Reads and writes a line style element made only of the type, width and shadow attributes, each
 * kept as an int. Zero in any field means the attribute is absent. Both constructors clear the
 * fields to zero, the loader fills in the ones it finds, and writeElement emits only the non-zero
 * ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlValueConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Line Style
 */
public class LineStyleElement extends XmlElementBase
{
    // Attributes
    private int type;
    private int width;
    private int shadow;

    public LineStyleElement()
    {
        resetFields();
    }

    /**
     * Load LineStyleElement element
     */
    public LineStyleElement(XmlReader currentNode)
    {
        // Fields are cleared before reading so that attributes missing from the input stay at the
        // absent value 0.
        resetFields();
        readAttributes(currentNode, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // Looks the attribute name up in ATTRIBUTE_NAMES. Unknown names return false and
                // change no field.
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                    {
                        type = BorderStyle2.parseBorderStyle(value);
                        return true;
                    }
                    case 1:
                    {
                        width = XmlValueConverter.parseInt(value);
                        return true;
                    }
                    case 2:
                    {
                        shadow = BooleanEnum.parseBoolean(value);
                        return true;
                    }
                }
                return false;
            }
        });
        // Content is read after the attributes. This element stores nothing from it, since it has
        // no child fields.
        readContent(currentNode);
    }

    private void resetFields()
    {
        type = 0;
        width = 0;
        shadow = 0;
    }

    /**
     * Write LineStyleElement element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        xmlWriter.writeStartElement(namespace, localName, null);
        if (type != 0)
        {
            xmlWriter.writeAttribute("type", BorderStyle2.formatBorderStyle(type));
        }
        // A width of 0 cannot be told apart from no width. For example, width="0" in the input
        // parses to 0, this check skips it, and the attribute vanishes on output.
        if (width != 0)
        {
            xmlWriter.writeAttribute("width", XmlValueConverter.formatInt(width));
        }
        if (shadow != 0)
        {
            xmlWriter.writeAttribute("shadow", BooleanEnum.formatBoolean(shadow));
        }
        xmlWriter.writeEndElement();
    }

    // Attribute names.
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "type",
            "width",
            "shadow");
}
