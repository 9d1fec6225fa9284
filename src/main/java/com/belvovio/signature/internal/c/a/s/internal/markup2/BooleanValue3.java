/*
 * Reads and writes an element whose single val attribute holds a boolean. The flag is parsed by
 * LongFormatter and written back as "1" or "0".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

public class BooleanValue3 extends XmlElementBase
{
    private boolean value;
	
	private static final KeywordTable VAL_NAME = new KeywordTable("val");
	
    public BooleanValue3(final XmlReader reader)
    {
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                // Only the val attribute is consumed. Any other name returns false, and the flag
                // keeps Java's default of false.
                switch (VAL_NAME.indexOf(name))
                {
					case 0:
						BooleanValue3.this.value = LongFormatter.parseBoolean(value);
						break;
					default:
						return false;
                }
                return true;
            }
		});
        this.readContent(reader);
    }
    
    public BooleanValue3()
    {
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // The prefix argument is ignored. The element is always written with the p15 prefix and
        // this fixed namespace, and only the name is taken from the caller.
        writer.writeStartElement("p15", name, "http://schemas.microsoft.com/office/powerpoint/2012/main");
        // A true flag gives "1" and false gives "0", so true or false read in any other form is
        // normalised on output.
        writer.writeAttribute("val", (this.value)?"1":"0");
        writer.writeEndElement();
    }
    
    public final boolean getValue()
    {
        return value;
    }
}
