/*
 * Models a style-properties element: six attributes become typed fields, three known child
 * elements are parsed into named objects, and every other child element is kept as a
 * SimpleElement. ATTR_NAMES serves both stages, with indexes 0 to 5 for attributes and 6 to 8 for
 * child names. writeXml repeats those indexes to choose casts and prefixes. Output puts the
 * attributes first, then the named children, then the kept SimpleElements, so children that were
 * mixed in the input come out grouped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class OdfStylePropertiesElement extends ElementBase
{

	public OdfStylePropertiesElement(XmlReader reader)
	{
		this.initFields();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String value)
			{
				switch (ATTR_NAMES.indexOf(key))
				{
					case 0:
						backgroundColor = value;
						return true;

					case 1:
						marginLeft = value;
						return true;

					case 2:
						marginRight = value;
						return true;

					case 3:
						protect = LongFormatter.parseBoolean(value);
						return true;

					case 4:
						dontBalanceTextColumns = ElementBase.parseTriState(value);
						return true;

					case 5:
						writingMode = TextDirectionMapper.parseTextDirection(value);
						return true;

					default:
						return false;
				}
			}
		});
		// An empty element has no children or end tag, so returning here stops the loop from
		// reading nodes that belong to the parent.
		if (reader.isEmptyElement())
		{
			return;
		}
		// The loop ends at the end tag whose qualified name equals this start name, or when read()
		// reports no more input.
		String startName = reader.getName();
		// set after a child is kept as a SimpleElement; the next pass then skips read()
		boolean found = false;
		// node type 15: end element, 1: element
		while ((found && !reader.isEof() || reader.read())
				&& (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getName(), startName)))
		{
			found = false;
			if (reader.getNodeType() == 1)
			{
				// Children are matched by their qualified getName, so a known child written under
				// a different prefix falls to the default branch.
				switch (ATTR_NAMES.indexOf(reader.getName()))
				{
					case 6:
						FrameImageElement background = new FrameImageElement(reader);
						styleProperties.addItem(new NamedValue("background-image", background));
						break;

					case 7:
						ColumnsElement columns = new ColumnsElement(reader);
						styleProperties.addItem(new NamedValue("columns", columns));
						break;

					case 8:
						NoteConfiguration notes = new NoteConfiguration(reader);
						styleProperties.addItem(new NamedValue("notes-configuration", notes));
						break;

					default:
						// For cases 6 to 8, found stays false and the loop calls read() again
						// before its next test.
						SimpleElement element = new SimpleElement(reader);
						children.addItem(element);
						found = true;
						break;
				}
			}
		}
	}

	public OdfStylePropertiesElement()
	{
		this.initFields();
	}

	private void initFields()
	{
		// -1 marks dontBalanceTextColumns as unset so writeXml leaves it out. A parsed value of 1
		// is written as "true" and any other set value as "false".
		dontBalanceTextColumns = -1;
		writingMode = 0;
		styleProperties = new List<NamedValue>();
		children = new List<SimpleElement>();
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		if (backgroundColor != null)
		{
			writer.writeAttribute("fo:background-color", backgroundColor);
		}
		if (marginLeft != null)
		{
			writer.writeAttribute("fo:margin-left", marginLeft);
		}
		if (marginRight != null)
		{
			writer.writeAttribute("fo:margin-right", marginRight);
		}
		// Unlike the other attributes, protect is always written, as "false" when it was never
		// read.
		writer.writeAttribute("style:protect", protect ? "true" : "false");
		if (dontBalanceTextColumns != -1)
		{
			writer.writeAttribute("text:dont-balance-text-columns", dontBalanceTextColumns == 1 ? "true" : "false");
		}
		// writingMode 0 is the default and is omitted. Any other code is turned back into text by
		// TextDirectionMapper.
		if (writingMode != 0)
		{
			writer.writeAttribute("style:writing-mode", TextDirectionMapper.formatTextDirection(writingMode));
		}
		Iterator iterator = styleProperties.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue item = (NamedValue) iterator.next();
				switch (ATTR_NAMES.indexOf(item.getName()))
				{
					case 6:
						((FrameImageElement) item.getValue()).writeXml("style", writer, item.getName());
						break;

					case 7:
						((ColumnsElement) item.getValue()).writeXml("style", writer, item.getName());
						break;

					// Notes configuration goes under the "text" prefix, while background image and
					// columns use "style". A stored name outside indexes 6 to 8 writes nothing.
					case 8:
						((NoteConfiguration) item.getValue()).writeXml("text", writer, item.getName());
						break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Kept children are written after the named ones, each called with an empty prefix and an
		// empty element name.
		Iterator childIterator = children.iterator();
		try
		{
			while (childIterator.hasNext())
			{
				((SimpleElement) childIterator.next()).writeXml("", writer, "");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(childIterator, IDisposable.class))
			{
				((IDisposable) childIterator).dispose();
			}
		}
		writer.writeEndElement();
	}

	private static final KeywordTable ATTR_NAMES = new KeywordTable("fo:background-color", "fo:margin-left", "fo:margin-right", "style:protect", "text:dont-balance-text-columns", "style:writing-mode", "background-image", "columns", "notes-configuration");
	private String backgroundColor;
	private String marginLeft;
	private String marginRight;
	private boolean protect;
	private byte dontBalanceTextColumns;
	private int writingMode;
	private List<NamedValue> styleProperties;
	private List<SimpleElement> children;
}
