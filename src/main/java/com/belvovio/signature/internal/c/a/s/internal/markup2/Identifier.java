/*
 * Holds an element with an optional Id attribute and a text value. The reading constructor takes
 * the attribute, then reads the text unless the element is self-closing. writeTo writes the
 * attribute when it is present, followed by the escaped text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

public class Identifier extends XmlElementBase
{
    private String idValue;
    private String id;
	
	private static final KeywordTable ID_NAME = new KeywordTable("Id");
	
    public Identifier(final XmlReader reader)
    {
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                // Only "Id" is matched, and it is case-sensitive. Its value goes to idValue, while
                // the text content goes to id.
                switch (ID_NAME.indexOf(name))
                {
					case 0 : idValue = value; break;
					default: return false;
                }
                return true;
            }
		});
        // A self-closing element has no text node, so id stays null.
        if (reader.isEmptyElement())
        {
            return;
        }
        // The reader steps onto the first content node and readValue takes its value as the text.
        reader.moveNext();
        this.id = reader.readValue();
    }

    private static String escapeText(String text)
    {
        if (text == null)
        {
            return null;
        }
        // For example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, since the text
        // is written as element content and not as an attribute.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
   
    public Identifier()
    {
    }
   
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (idValue != null)
        {
            writer.writeAttribute("Id", idValue);
        }
        // id is written raw with &, < and > escaped.
        writer.writeRaw(escapeText(id));
        writer.writeEndElement();
    }

   
    public final void setId(String value)
    {
        id = value;
    }
}
