/*
 * Reads eight attributes of a link element (names, size strings, target and three link-behaviour
 * codes) and writes them back, omitting optional ones that are null or at their defaults. The
 * three codes are stored as ints through the parse methods of SimpleFieldType, EmbedType and
 * LinkActuateCodes, and are formatted back with the matching format methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HyperlinkElement extends ElementBase
{
	private String name;
	private String displayName;
	private String width;
	private String height;
	private String href;
	private int type;
	private int show;
	private int actuate;
	/**
	 * Computed once from the name "simple". type starts at this value and is written only when it
	 * differs from it.
	 */
	public final static int DEFAULT_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("draw:name", "draw:display-name", "svg:width", "svg:height", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate");

	public HyperlinkElement(final XmlReader reader)
	{
		initDefaults();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						HyperlinkElement.this.name = value;
						return true;
					case 1:
						HyperlinkElement.this.displayName = value;
						return true;
					case 2:
						HyperlinkElement.this.width = value;
						return true;
					case 3:
						HyperlinkElement.this.height = value;
						return true;
					case 4:
						HyperlinkElement.this.href = value;
						return true;
					case 5:
						HyperlinkElement.this.type = SimpleFieldType.parseSimpleFieldType(value);
						return true;
					case 6:
						HyperlinkElement.this.show = EmbedType.parseEmbedType(value);
						return true;
					case 7:
						HyperlinkElement.this.actuate = LinkActuateCodes.parse(value);
						return true;
				}
				return false;
			}
		});
		readElement(reader);
	}

	public HyperlinkElement()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		type = DEFAULT_TYPE;
		// 0 is the not-set value for show and actuate, and writeTo omits either attribute while it
		// stays 0.
		show = 0;
		actuate = 0;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// draw:name and xlink:href are always written, even when null. The other string attributes
		// appear only when set.
		writer.writeAttribute("draw:name", this.name);
		if (displayName != null)
		{
			writer.writeAttribute("draw:display-name", displayName);
		}

		if (width != null)
		{
			writer.writeAttribute("svg:width", width);
		}

		if (height != null)
		{
			writer.writeAttribute("svg:height", height);
		}
		writer.writeAttribute("xlink:href", href);

		// A parsed xlink:type equal to the default is dropped on write, so an input that spells
		// out "simple" does not get the attribute back on output.
		if (type != DEFAULT_TYPE)
		{
			writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
		}

		if (show != 0)
		{
			writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(show));
		}

		if (actuate != 0)
		{
			writer.writeAttribute("xlink:actuate", LinkActuateCodes.format(actuate));
		}

		writer.writeEndElement();
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final String getHref()
	{
		return href;
	}

	public final void setHref(String value)
	{
		href = value;
	}
}
