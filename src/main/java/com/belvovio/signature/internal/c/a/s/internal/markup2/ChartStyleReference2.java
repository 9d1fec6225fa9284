/*
 * Reads and writes an element whose only data is an optional chart style name; the reading
 * constructor takes that attribute and then hands the rest of the element to readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartStyleReference2 extends ElementBase
{
    private String styleName;

    private static final KeywordTable styleNameAttribute = new KeywordTable(
	        "chart:style-name"
    );

    public ChartStyleReference2(XmlReader reader)
    {
        readAttributes(reader, (name, value) ->
        {
        	int idx = styleNameAttribute.indexOf(name);
        	switch (idx) {
			case 0:
				styleName = value;
				return true;
			default:
				return false;
			}        	
        });
        readContent(reader);
    }

    public ChartStyleReference2()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        // With no style name, as after the no-argument constructor, an empty element is written.
        if (styleName != null)
            writer.writeAttributeString("chart:style-name", styleName);

        writer.writeEndElement();
    }
}
