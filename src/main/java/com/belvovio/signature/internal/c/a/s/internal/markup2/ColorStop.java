/*
 * Reads and writes a stop made of a numeric position attribute and an optional color child
 * element. The reading constructor takes position from the attribute and color from a child
 * matched through the same keyword table. The empty constructor starts with a fresh color.
 * writeElement emits position first, then the color under a fixed "ssml" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

///
///<summary>A color stop: a position and a color.</summary>
///
public class ColorStop extends ElementBase
{
	private double position;
	private ColorElement2 color;
	
	/**
	 * Index 0 names the position attribute and index 1 the color child, so both handlers look
	 * names up in this one table.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("position", "color");
	
	public ColorStop(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					switch (ATTRIBUTE_NAMES.indexOf(name))
					{
						case 0: position = ElementBase.parseDouble(value); return true;

						default:
							return false;
					}
				}
			});
		
		this.readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader child)
				{
					switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
					{
						case 1:
							// A repeated color child replaces the earlier one, since the field is
							// simply reassigned.
							color = new ColorElement2(reader);
							return true;
							
						default:
							return false;
					}
				}
			});
	}
	
	public ColorStop()
	{
		this.initDefaults();
		color = new ColorElement2();
	}
	
	private void initDefaults()
	{
		// Position stays NaN unless an attribute supplies it, and writeElement writes it on every
		// call, whatever its value.
		position = Double.NaN;
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> using the specified <c>schemePrefix</c> for its qualified name.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(schemePrefix, elementName, null);
		writer.writeAttributeString("position", LongFormatter.format(position));
		if (color != null)
		{
			color.writeElement("ssml", writer, "color");
		}
		writer.writeEndElement();
	}
}
