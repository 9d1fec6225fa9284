/*
 * Reads and writes an element with a single optional "v:ext" attribute. The attribute holds a
 * view-mode code, where 0 means absent. The reading constructor parses the attribute and then
 * reads the element's content. writeElement emits the attribute only when the code is not 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class VmlExtension extends XmlElementBase
{
    public VmlExtension(XmlReader reader)
    {
        // The default of 0 goes in before parsing, so an element without "v:ext" writes no
        // attribute.
        this.setDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String attributeName, String attributeValue)
            {
                switch (VmlExtension.attributeNames.indexOf(attributeName))
                {
                    case 0:
                        VmlExtension.this.extension = DocumentViewMode.parseViewMode(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public VmlExtension()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        this.extension = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // A value that parses to 0 is treated the same as a missing attribute and is dropped on
        // output.
        if (this.extension != 0)
        {
            writer.writeAttributeString("v:ext", DocumentViewMode.formatViewMode(this.extension));
        }

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {"v:ext"});
    private int extension;
}
