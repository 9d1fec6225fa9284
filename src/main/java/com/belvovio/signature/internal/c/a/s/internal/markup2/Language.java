/*
 * Reads the three language attributes of an element as raw strings and writes back only those that
 * were present, under the w: prefix. The reader constructor collects the attributes first and then
 * hands the body to readChildren.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Language extends ElementBase
{
    /**
     * No defaults are set: each field is null until its attribute is read, and a null field means
     * the attribute is left out of the output.
     */
    private String val;
    private String eastAsia;
    private String bidi;
    private static final KeywordTable attributeNames = new KeywordTable("w_Val", "w_EastAsia", "w_Bidi");

    public Language(XmlReader reader)
    {
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {

            @Override
            public boolean handleAttribute(String attributeName, String attributeValue)
            {
                // Attribute names are matched by their position in the table, so val, eastAsia and
                // bidi correspond to indices 0, 1 and 2.
                switch (Language.attributeNames.indexOf(attributeName))
                {
                    case 0:
                    {
                        val = attributeValue;
                        break;
                    }
                    case 1:
                    {
                        eastAsia = attributeValue;
                        break;
                    }
                    case 2:
                    {
                        bidi = attributeValue;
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
        this.readChildren(reader);
    }

    /**
     * Creates a value with all three fields null, which writes an element with no attributes.
     */
    public Language()
    {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        if (val != null)
        {
            writer.writeAttributeString("w:val", val);
        }
        if (eastAsia != null)
        {
            writer.writeAttributeString("w:eastAsia", eastAsia);
        }
        if (bidi != null)
        {
            writer.writeAttributeString("w:bidi", bidi);
        }
        writer.writeEndElement();
    }
}
