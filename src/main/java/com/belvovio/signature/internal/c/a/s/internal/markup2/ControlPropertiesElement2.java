/*
 * Holds at most one ctrlPr child and writes it back inside an element whose name and prefix the
 * caller supplies. The child is either read from XML by the reader constructor or created empty by
 * addControlProperties.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ControlPropertiesElement2 extends XmlElementBase
{
	private CtrlProps controlProperties;

	private static final KeywordTable attributeNames = new KeywordTable("ctrlPr");

	public ControlPropertiesElement2(final XmlReader reader)
	{
		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Only ctrlPr is taken and any other child name returns false; a repeated ctrlPr
				// replaces the earlier one, so only the last is kept.
				switch (ControlPropertiesElement2.attributeNames.indexOf(reader.getName()))
				{
					case 0:
						ControlPropertiesElement2.this.controlProperties = new CtrlProps(reader);
						return true;
				}
				return false;
			}
		});
	}

	public ControlPropertiesElement2()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// The child always gets the "m" prefix, whatever prefix this element itself is written
		// with.
		if (this.controlProperties != null)
			this.controlProperties.writeTo("m", writer, "ctrlPr");
		writer.writeEndElement();
	}

	/**
	 * Throws if a ctrlPr already exists, whether it was parsed or added earlier.
	 */
	public final CtrlProps addControlProperties()
	{
		if (this.controlProperties != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ctrlPr> element can be added.");

		this.controlProperties = new CtrlProps();
		return this.controlProperties;
	}

	public final CtrlProps getControlProperties()
	{
		return this.controlProperties;
	}
}
