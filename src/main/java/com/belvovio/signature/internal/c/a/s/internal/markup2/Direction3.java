/*
 * Wraps a single dir attribute converted between its text form and an EdgeSide code, read by the
 * reader constructor and always written by writeElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Direction3 extends ElementBase
{
	private int /* EdgeSide */ dir;
		
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("dir");
	
	public Direction3(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					switch (ATTRIBUTE_NAMES.indexOf(name))
					{
						case 0: dir = EdgeSide.parse(value); return true;
						default:
							return false;
					}
				}
			});
	
		this.readElement(reader);
	}
	
	public Direction3()
	{
		this.initDefaults();
	}
	
	private void initDefaults()
	{
		// Both constructors start from code 1, which stays in place when the reader supplies no
		// dir attribute.
		dir = 1;
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> using the specified <c>schemePrefix</c> for its qualified name.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(schemePrefix, elementName, null);
		// Unlike the optional attributes in sibling elements, dir is written on every call, even
		// when it still holds the default.
		writer.writeAttributeString("dir", EdgeSide.format(dir));
		writer.writeEndElement();
	}
	
	public final int /* EdgeSide */ getDir()
	{
		return dir;
	}
	public final void setDir(final int /* EdgeSide */ value)
	{
		dir = value;
	}
}
