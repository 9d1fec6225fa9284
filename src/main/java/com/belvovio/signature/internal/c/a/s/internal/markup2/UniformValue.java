/*
 * Reads and writes an element that carries a uniform flag and a string value; child elements are
 * skipped when reading. uniform defaults to true and is written as "0" only when it is false,
 * while value is written every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class UniformValue extends XmlElementBase
{
	private boolean uniform;
	private String value;
	private static final KeywordTable attributeNames = new KeywordTable("uniform", "value");
	public UniformValue(XmlReader reader)
	{
		resetDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean onAttribute(String localName, String value)
			{
				switch (attributeNames.lookup(localName))
				{
					case 0:
						uniform = LongFormatter.parseBoolean(value);
						return true;
					case 1:
						UniformValue.this.value = value;
						return true;
					default:
						return false;
				}
			}
		});
		// Children are not kept, so any content under the element is lost when it is written back.
		skipChildren(reader);
	}
	public UniformValue()
	{
		resetDefaults();
	}
	private void resetDefaults()
	{
		uniform = true;
	}
	@Override
	public void writeElement(String xmlName, XmlWriter writer, String ns)
	{
		writer.writeStartElement(xmlName, ns, null);
		// Only the false case gets here, so the attribute text is always "0".
		if (!uniform)
			writer.writeAttribute("uniform", uniform ? "1" : "0");
		writer.writeAttribute("value", value);
		writer.writeEndElement();
	}

	public final boolean isUniform()
	{
		return uniform;
	}

	public final void setUniform(boolean value)
	{
		uniform = value;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}
}
