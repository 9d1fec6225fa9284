/*
 * Reads and writes an element whose single m:val attribute is stored as an integer code through
 * TopBottomMapper.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathIntegerValue extends ElementBase
{
    private int value;
    
    private static final KeywordTable attributes = new KeywordTable(
	        "m:val"
	);

    public MathIntegerValue(XmlReader reader)
    {
        resetValue();
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
			case 0:
        		// Qualified with the class name because the lambda parameter value hides the
        		// field.
        		MathIntegerValue.this.value = TopBottomMapper.parse(value);
        		return true;
			default:
				break;
			}        	
            return false;
        });
        readContent(reader);
    }

    public MathIntegerValue()
    {
        resetValue();
    }

    private void resetValue()
    {
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        // m:val is written on every call, even for the default 0, so the output always carries the
        // attribute.
        writer.writeAttributeString("m:val", TopBottomMapper.format(value));
        writer.writeEndElement();
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }
}
