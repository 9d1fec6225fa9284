/*
 * Reads and writes a path fill element. It has a path attribute, mapped to an int through
 * ShapeTypeMapper, and an optional fillToRect child that addFillRect creates at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Path shading settings with an optional fill-to rectangle.
 * 
 */
public class PathFill extends ElementBase
{
	private int path;
	private Margins2 fillRect;

	/**
	 * One table serves both passes: index 0 is accepted only as an attribute, and index 1 only as
	 * a child.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("path", "fillToRect");

	public PathFill(XmlReader reader)
	{
		reset();
		parseAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.lookup(name))
				{
					case 0:
						{
							path = ShapeTypeMapper.parseShapeType(value);
							return true;
						}
						
					default:
						return false;
				}
			}
		});
		parseChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 1:
						{
							// A repeated fillToRect child replaces the earlier one.
							fillRect = new Margins2(reader);
							return true;
						}
						
					default:
						return false;
				}
			}
		});
	}

	public PathFill()
	{
		reset();
	}

	private void reset()
	{
		// 0 doubles as the unset value, so writeElement omits path whenever it is 0, including
		// when a parsed name maps to 0.
		path = 0;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		if (path != 0)
		{
			writer.writeAttribute("path", ShapeTypeMapper.formatShapeType(path));
		}

		if (fillRect != null)
		{
			fillRect.writeElement("a", writer, "fillToRect");
		}

		writer.writeEndElement();
	}

	public final Margins2 addFillRect()
	{
		// A second call throws rather than replacing an existing rectangle.
		if (fillRect != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <fillToRect> element can be added.");
		}

		fillRect = new Margins2();
		return fillRect;
	}

	public final int getPath() { return path; }
	public final void setPath(int value) { path = value; }

	public final Margins2 getFillRect() { return fillRect; }
}
