/*
 * Reads and writes an element whose single child is either a diagram build or a chart build. It
 * keeps that child together with its tag name, so that writing can pick the right type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Holds either a diagram build setting or a chart build setting.
 * 
 */
public class BuildElement2 extends ElementBase
{
	/**
	 * Holds the child's local name together with its parsed object, and is null when neither child
	 * was read.
	 */
	private NamedValue build;

	private static final KeywordTable attributeNames = new KeywordTable("bldDgm", "bldChart");

	public BuildElement2(XmlReader reader)
	{
		parseChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				// If both children appear, the later one replaces the earlier one.
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 0:
						build = new NamedValue(
							"bldDgm", new BuildSettings(reader));
						break;
					case 1:
						build = new NamedValue(
							"bldChart", new BuildElement(reader));
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public BuildElement2() { }

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		if (build != null)
		{
			// The stored name selects the cast, so the name and the value type must stay paired
			// exactly as the constructor sets them.
			switch (attributeNames.lookup(build.getName()))
			{
				case 0:
					((BuildSettings)build.getValue()).writeElement("a",
						writer, build.getName());
					break;
				case 1:
					((BuildElement)build.getValue()).writeElement("a", writer,
						build.getName());
					break;
			}
		}

		writer.writeEndElement();
	}
}
