/*
 * Holds a ruby element as three children (properties, ruby text and base text). They are read by
 * name and always written in that order with the w prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RubyElement2 extends ElementBase
{

    private RubyProperties2 rubyProperties;

    private RubyTextElement rubyText;

    private RubyTextElement rubyBase;
    
    private static final KeywordTable rubyAttributes = new KeywordTable(
	        "rubyPr",
			"rt", "rubyBase"
	);

    public RubyElement2(XmlReader reader)
    {
        readChildren(reader, reader1 -> {
        	// Matched on the reader's full name; a repeated child replaces the earlier one, and
        	// any other name returns false.
        	int idx = rubyAttributes.indexOf(reader.getName());
        	switch (idx) {
			case 0:
				rubyProperties = new RubyProperties2(reader);
				break;
			case 1:
				rubyText = new RubyTextElement(reader);
				break;
			case 2:
				rubyBase = new RubyTextElement(reader);
				break;
			default:
				return false;
			}
            return true;
        });
    }

    /**
     * Creates all three children, since writeElement calls each of them without a null check.
     */
    public RubyElement2()
    {
        rubyProperties = new RubyProperties2();
        rubyText = new RubyTextElement();
        rubyBase = new RubyTextElement();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        // After the reading constructor, a child missing from the input stays null, so each of the
        // three must be present before writing.
        rubyProperties.writeElement("w", writer, "rubyPr");
        rubyText.writeElement("w", writer, "rt");
        rubyBase.writeElement("w", writer, "rubyBase");

        writer.writeEndElement();
    }
}
