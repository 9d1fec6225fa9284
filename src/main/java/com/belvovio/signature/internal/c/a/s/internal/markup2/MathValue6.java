package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

/**
 * Math element holding a single m:val variant.
 */
public class MathValue6 extends XmlElementBase
{
    private int mathValue;
	
	private static final KeywordTable VAL_NAME = new KeywordTable("m:val");
	
    public MathValue6(final XmlReader reader)
    {
		// 0 is set first so that a missing m:val reads as unset.
		init();
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (VAL_NAME.indexOf(name))
                {
					case 0:
						MathValue6.this.mathValue = MathVariantMap.parseVariant(value);
						break;
					default:
						return false;
                }
                return true;
            }
		});
        // readContent consumes the rest of the element after the attributes.
        this.readContent(reader);
    }

    public MathValue6()
    {
		init();
    }
   
    private void init()
    {
        mathValue = 0;
    }
   
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // 0 doubles as "unset", so a variant that maps to 0 is dropped on write.
        if (mathValue != 0)
        {
            writer.writeAttribute("m:val", MathVariantMap.formatVariant(mathValue));
        }
        writer.writeEndElement();
    }

   
    /**
     * 0 clears the value, and writeTo then omits m:val.
     */
    public final void setMathValue(int value)
    {
        mathValue = value;
    }
}
