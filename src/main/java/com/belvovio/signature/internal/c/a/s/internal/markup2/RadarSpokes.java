/*
 * Holds a spoke count read from the spokes attribute, defaulting to 4, and writes the attribute
 * only when the count is not 4. Any child content is passed over when reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RadarSpokes extends ElementBase
{
	private long spokes;
	
	private static final KeywordTable keys = new KeywordTable("spokes");
	
	public RadarSpokes(final XmlReader reader)
	{
		initialize();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						spokes = parseUnsignedInt(value);
						return true;
					}
					return false;	
				}});
		skipContent(reader);
	}
	
	public RadarSpokes()
	{
		initialize();
	}
	private void initialize()
	{
		// The default of 4 is also the value writeTo treats as implicit.
		spokes = 4;
	}
	
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// Only the low 32 bits are compared, so spokes 4 is omitted and spokes 6 writes
		// spokes="6".
		if ((spokes & 0xffffffffL) != 4L)
			writer.writeAttribute("spokes", LongFormatter.formatUnsigned(spokes));
		writer.writeEndElement();
	}
	/**
	 * Gets the number of spokes.
	 * 
	 * @return The number of spokes.
	 */
	public final long getSpokes()
	{
		return spokes;
	}
	/**
	 * Sets the number of spokes.
	 * 
	 * @param value The number of spokes.
	 */
	public final void setSpokes(final long value)
	{
		spokes = value;
	}	
}
