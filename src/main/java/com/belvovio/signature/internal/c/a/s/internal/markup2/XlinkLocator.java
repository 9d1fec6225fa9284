/*
 * Reads and writes an element carrying xlink:href, xlink:type and xlink:actuate attributes,
 * keeping the two enumerated ones as int codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class XlinkLocator extends XmlElementBase
{
	private String href;
	private int linkType;
	private int actuate;
	
	/**
	 * The code that SimpleFieldType gives to simple, computed once at class load and used as the
	 * default link type.
	 */
	public static final int SIMPLE_TYPE;
	static
	{
		SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
	}

	private static final KeywordTable attributeNames = new KeywordTable("xlink:href", "xlink:type", "xlink:actuate");

	public XlinkLocator(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						href = value;
						return true;
					case 1:
						linkType = SimpleFieldType.parseSimpleFieldType(value);
						return true;
					case 2:
						actuate = TriggerLookup.parseTrigger(value);
						return true;
					default:
						return false;
				}
			}
		});
		// Content after the attributes is passed to readToEnd and is not stored.
		readToEnd(reader);
	}
	
	public XlinkLocator()
	{
		resetFields();
	}

	private void resetFields()
	{
		// These defaults match what writeContent leaves out: a simple type and an actuate of 0 are
		// not written, so they round-trip as absent attributes.
		linkType = SIMPLE_TYPE;
		actuate = 0;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// href is written on every call, while type and actuate appear only when they differ from
		// their defaults.
		writer.writeAttributeString("xlink:href", href);
		if (linkType != SIMPLE_TYPE)
			writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(linkType));
		if (actuate != 0)
			writer.writeAttributeString("xlink:actuate", TriggerLookup.formatTrigger(actuate));
		writer.writeEndElement();
	}
}
