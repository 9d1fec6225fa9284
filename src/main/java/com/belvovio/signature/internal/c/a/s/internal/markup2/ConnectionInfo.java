/*
 * Reads and writes a table-connection element. Its attributes give a table name, table type,
 * database, number format, letter-sync flag and numeric value, and its content mixes
 * connection-resource elements with text. Parsing keeps that content in document order in one list
 * of named values. writeTo replays the list in the same order after the attributes and omits any
 * attribute still at its initFields default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

/**
 This element specifies database table connection information.
*/
public class ConnectionInfo extends XmlElementBase
{
	private String tableName;
	private int tableType;
	private String databaseName;
	private String numFormat;
	private byte numLetterSync;
	private long value;
	private List<NamedValue> children;

	/**
	 * Indexes 0 to 5 are attribute names and 6 is the only child element kept. Entry 7 is never
	 * read from XML; it labels stored text so writeTo can dispatch on it.
	 */
	private static final KeywordTable tagNames = new KeywordTable("text:table-name", "text:table-type",
		"text:database-name", "style:num-format", "style:num-letter-sync", "text:value", "connection-resource",
		"_TEXT");

	public ConnectionInfo(XmlReader reader)
	{
		initFields();


		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (tagNames.indexOf(name))
				{
					case 0:
						tableName = value;
						return true;

					case 1:
						tableType = QueryTypes.parse(value);
						return true;

					case 2:
						databaseName = value;
						return true;

					case 3:
						numFormat = value;
						return true;

					case 4:
						numLetterSync = XmlElementBase.parseByte(value);
						return true;

					case 5:
						ConnectionInfo.this.value = XmlElementBase.parseLong(value);
						return true;

					default:
						return false;
				}
			}
		});

		// A self-closing element has no content, and entering the loop would read past it into the
		// following nodes.
		if (reader.isEmptyElement())
			return;

		// After a skip the reader already stands on the next node, so no read is needed
		boolean pendingSkip = false;
		// Captured before reading so the loop stops at this element's own end tag.
		String endName = reader.getLocalName();
		// If a skip has reached end of input, the loop ends here instead of reading again.
		while ((pendingSkip && !reader.isEOF()) || reader.read())
		{
			if (reader.getNodeType() == 15 && StringExtensions.areEqual(reader.getLocalName(), endName))
				break;

			pendingSkip = false;

			if (reader.getNodeType() == 1)
				switch (tagNames.indexOf(reader.getLocalName()))
				{

					case 6:
						HyperlinkRef link = new HyperlinkRef(reader);
						children.addItem(new NamedValue("connection-resource", link));
						break;

					// Any other child element is skipped whole and not kept, so it is absent when
					// the element is written back.
					default:
						reader.skip();
						pendingSkip = true;
						break;
				}
			else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
			{
				String text = reader.getValue();
				children.addItem(new NamedValue("_TEXT", text));
			}
		}
	}

	/**
	 Initializes a new instance of the ConnectionInfo class.
	*/
	public ConnectionInfo()
	{
		initFields();
	}

	private void initFields()
	{
		tableType = 0;
		numLetterSync = -1;
		// 4294967295 marks the value as not set. writeTo compares the low 32 bits against it, so a
		// parsed value of 5 is written back as 5, while a value equal to the marker is dropped.
		value = 4294967295L;
		children = new List<NamedValue>();
	}


	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		writer.writeAttribute("text:table-name", tableName);
		if (tableType != 0)
		{
			writer.writeAttribute("text:table-type", QueryTypes.format(tableType));
		}

		if (databaseName != null)
		{
			writer.writeAttribute("text:database-name", databaseName);
		}

		if (numFormat != null)
		{
			writer.writeAttribute("style:num-format", numFormat);
		}

		// numLetterSync has three states: -1 omits the attribute, 1 writes true, and any other
		// value writes false.
		if (numLetterSync != -1)
		{
			writer.writeAttribute("style:num-letter-sync", numLetterSync == 1 ? "true" : "false");
		}

		if ((value & 0xFFFFFFFFL) != 4294967295L)
		{
			writer.writeAttribute("text:value", XmlConvert.toString(value));
		}

		// Children are written in list order, so text and links come out interleaved exactly as
		// parsed.
		Iterator iterator = children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue child = (NamedValue) iterator.next();
				switch (tagNames.indexOf(child.getName()))
				{
					case 6:
						((HyperlinkRef) child.getValue()).writeTo("form", writer, child.getName());
						break;

					case 7:
						writer.writeString((String) child.getValue());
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
		writer.writeEndElement();
	}
}
