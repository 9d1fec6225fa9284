/*
 * Fills its two fields from clrScheme and clrMap children, matched by local name, and writes them
 * back with the "a" prefix, clrScheme before clrMap whatever the input order. addColorMap creates
 * a map only when none exists yet.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Theme colours: a clrScheme, written when present, and an optional clrMap.
 */
public class ThemeColorsElement extends XmlElementBase
{
	private ColorScheme2 colorScheme;
	private ColorScheme colorMap;

	private static final KeywordTable attributeNames = new KeywordTable("clrScheme", "clrMap");

	public ThemeColorsElement(final XmlReader reader)
	{
		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// A repeated child replaces the earlier object, so only the last clrScheme or
				// clrMap is kept; other names return false.
				switch (ThemeColorsElement.attributeNames.indexOf(reader.getLocalName()))
				{
					case 0:
						ThemeColorsElement.this.colorScheme = new ColorScheme2(reader);
						break;
					case 1:
						ThemeColorsElement.this.colorMap = new ColorScheme(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public ThemeColorsElement()
	{
		// The default instance creates a clrScheme up front.
		this.colorScheme = new ColorScheme2();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// A parsed element has a colorScheme only if it contained a clrScheme child.
		if (this.colorScheme != null)
			this.colorScheme.writeTo("a", writer, "clrScheme");
		if (this.colorMap != null)
			this.colorMap.writeTo("a", writer, "clrMap");
		writer.writeEndElement();
	}

	/**
	 * Throws when a clrMap already exists, including one read from XML.
	 */
	public final ColorScheme addColorMap()
	{
		if (this.colorMap != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <clrMap> element can be added.");

		this.colorMap = new ColorScheme();
		return this.colorMap;
	}

	public final ColorScheme2 getColorScheme()
	{
		return this.colorScheme;
	}

	public final ColorScheme getColorMap()
	{
		return this.colorMap;
	}
}
