/*
 * Holds a line-end style with three optional byte values read from the attributes "type", "w" and
 * "len", each parsed and formatted by its own converter, and writes them back on an element with
 * no children. A value of -1 marks an attribute as absent, so only values set by the reader or a
 * setter are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LineStyle extends ElementBase
{
	/**
	 * -1 when unset; otherwise the result of ArrowTypeConverter.parse.
	 */
	private byte type;
	private byte w;
	private byte len;

	public LineStyle(XmlReader reader)
	{
		initFields();
		// Extract attributes
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// The index is the position of the name in ATTRIBUTE_NAMES, so cases 0 to 2 rely
				// on the order "type", "w", "len"; returning false hands other names back to
				// readAttributes.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						type = ArrowTypeConverter.parse(value);
						return true;
					case 1:
						w = SizeConverter2.parse(value);
						return true;
					case 2:
						len = SizeConverter.parseSize(value);
						return true;
				}
				return false;
			}

		});
		readChildren(reader);
	}

	public LineStyle()
	{
		initFields();
	}

	private void initFields()
	{
		// -1 is the marker writeElement tests, so a converter result of -1 is written the same as
		// a missing attribute.
		type = -1;
		w = -1;
		len = -1;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// Write the start tag and namespaces
		writer.writeStartElement(prefix, name, null);
		// Write the attributes
		if (type != -1)
			writer.writeAttributeString("type", ArrowTypeConverter.format(type));
		if (w != -1)
			writer.writeAttributeString("w", SizeConverter2.format(w));
		if (len != -1)
			writer.writeAttributeString("len", SizeConverter.formatSize(len));
		// End the element
		writer.writeEndElement();
	}

	public final byte getType()
	{
		return type;
	}

	public final void setType(byte value)
	{
		type = value;
	}

	public final byte getW()
	{
		return w;
	}

	public final void setW(byte value)
	{
		w = value;
	}

	public final byte getLen()
	{
		return len;
	}

	public final void setLen(byte value)
	{
		len = value;
	}

	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			//
			"type", "w", "len");
}
