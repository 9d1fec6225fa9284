/*
 * Holds a sheet pane's settings: two split offsets, the top-left cell, the active pane and the
 * pane state. CornerPositionValues and PaneState turn the keyword attributes into ints and back.
 * writeTo leaves out every attribute that still equals its default, so a pane read with nothing
 * but defaults writes back as an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetPane extends XmlElementBase
{
	private double xSplit;
	private double ySplit;
	private String topLeftCell;
	private int activePane;
	private int state;
	/**
	 * These default codes are computed once from their keywords, and both setDefaults and writeTo
	 * compare against the same values.
	 */
	public static final int defaultActivePane = CornerPositionValues.parse("topLeft");
	public static final int defaultState = PaneState.parse("split");

	private static final KeywordTable attributeNames = new KeywordTable(
		"xSplit",
		"ySplit",
		"topLeftCell",
		"activePane",
		"state");

	public SheetPane(XmlReader reader)
	{
		setDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						xSplit = parseDouble(value);
						return true;
					case 1:
						ySplit = parseDouble(value);
						return true;
					case 2:
						// topLeftCell has no default and stays null when the attribute is absent;
						// writeTo checks that null to skip it.
						topLeftCell = value;
						return true;
					case 3:
						activePane = CornerPositionValues.parse(value);
						return true;
					case 4:
						state = PaneState.parse(value);
						return true;
				}

				return false;
			}
		});

		readChildren(reader);
	}

	public SheetPane()
	{
		setDefaults();
	}

	private void setDefaults()
	{
		xSplit = 0;
		ySplit = 0;
		activePane = defaultActivePane;
		state = defaultState;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// Example: an explicit xSplit="0" in the input is dropped on output, just as when it was
		// absent.
		if (xSplit != 0)
		{
			writer.writeAttribute("xSplit", LongFormatter.format(xSplit));
		}
		if (ySplit != 0)
		{
			writer.writeAttribute("ySplit", LongFormatter.format(ySplit));
		}
		if (topLeftCell != null)
		{
			writer.writeAttribute("topLeftCell", topLeftCell);
		}
		if (activePane != defaultActivePane)
		{
			writer.writeAttribute("activePane", CornerPositionValues.format(activePane));
		}
		if (state != defaultState)
		{
			writer.writeAttribute("state", PaneState.format(state));
		}
		writer.writeEndElement();
	}
}
