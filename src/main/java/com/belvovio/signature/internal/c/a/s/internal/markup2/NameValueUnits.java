/*
 * Stores three string attributes, name, value and units, read from an element or set through the
 * accessors, and writes them back as one element without children. No defaults are assigned, so
 * any attribute not found in the source stays null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NameValueUnits extends XmlElementBase
{
	/// Value name
	private String name;
	/// Value
	private String value;
	/// Units
	private String units;

	private static final KeywordTable attributeNames = new KeywordTable(
		"name",
		"value",
		"units");

	public NameValueUnits(XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String _name, String _value)
			{
				// Attribute names are matched by their position in the keyword table; unknown
				// names return false and are not stored.
				switch (attributeNames.indexOf(_name))
				{
					case 0:
						NameValueUnits.this.name = _value;
						return true;
					case 1:
						NameValueUnits.this.value = _value;
						return true;
					case 2:
						NameValueUnits.this.units = _value;
						return true;
				}
				return false;
			}
		});

		readElement(reader);
	}

	public NameValueUnits()
	{
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		// name and value are written every time, while units is written only when non-null, so an
		// element read without units round-trips without it.
		writer.writeAttribute("name", this.name);
		writer.writeAttribute("value", this.value);
		if (this.units != null)
			writer.writeAttribute("units", this.units);

		writer.writeEndElement();
	}

	///  Value name
	public final String getName()
	{
		return this.name;
	}
	public final void setName(String value)
	{
		this.name = value;
	}
	///  Value
	public final String getValue()
	{
		return this.value;
	}
	public final void setValue(String value)
	{
		this.value = value;
	}
	///  Units
	public final String getUnits()
	{
		return this.units;
	}
	public final void setUnits(String value)
	{
		this.units = value;
	}
}
