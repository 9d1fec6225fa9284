/*
 * Holds one string from the "r" attribute and writes it back as an empty element with that
 * attribute. Unlike the sibling elements it has no init step, so text stays null until the reader
 * constructor finds "r".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class TextRun extends XmlElementBase
{
    /** Value of the "r" attribute.*/
    private String text;

    public TextRun(XmlReader reader)
    {
        this.readAttributes(reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {

                    // Only "r" is recognized; any other attribute is reported as unhandled by
                    // returning false.
                    switch (KEYWORDS.lookup(name))
                    {
                        case 0:
                            text = value;
                            return true;
                        default:
                            return false;
                    }
                }
            });

        this.readContent(reader);

    }

    public TextRun()
    {
        super();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Always written, whether or not the source had an "r" attribute.
        writer.writeAttribute("r", this.text);

        writer.writeEndElement();
    }
    private static final KeywordTable KEYWORDS = new KeywordTable("r");
}
