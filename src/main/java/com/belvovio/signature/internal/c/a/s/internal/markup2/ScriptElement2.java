/*
 * Reads and writes a script element that keeps its mixed content. Each child element and each text
 * run goes into one ordered list, tagged with a name from the keyword table, and writeElement
 * replays that list in the same order. The only attribute kept is script:language.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ScriptElement2 extends ElementBase
{
	private String language;
	/**
	 * Entries are NamedValue pairs: the name _AnyElement holds a SimpleElement, and the name _TEXT
	 * holds a String.
	 */
	private List<NamedValue> items;
	
	public ScriptElement2(XmlReader reader)
	{
		initItems();
		readAttributes(reader,
			new AttributeHandler()
			{
				@Override
				public boolean handle(String prefix, String value)
				{
					switch (names.indexOf(prefix))
					{
						case 0:
							language = value;
							return true;
						default:
							return false;
					}
				}
			}
		);
		
		if (reader.isEmptyElement())
			return;
		
		String startName = reader.getLocalName();
		boolean isEmpty = false;

		// A parsed child element already leaves the reader on the next node, so only read on when none was parsed
		while ((isEmpty && !reader.isEnd()) || reader.hasMore())
		{
			if (reader.getNodeType() == 15 && StringHelper.equals(reader.getLocalName(), startName))
				break;

			isEmpty = false;

			if (reader.getNodeType() == 1)
			{
				// The switch has only a default branch, so every child element, whatever its name,
				// is stored as a SimpleElement.
				switch (names.indexOf(reader.getLocalName()))
				{
					default:
						SimpleElement el = new SimpleElement(reader);
						items.addItem(new NamedValue("_AnyElement", el));
						isEmpty = true;
						break;
				}
			}
			else if (
				reader.getNodeType() == 3
				|| reader.getNodeType() == 13
				|| reader.getNodeType() == 14)
			{
				// Nodes of types 3, 13 and 14 are kept as text; isEmpty stays false here, so the
				// next iteration calls hasMore to move on.
				String text = reader.getText();
				items.addItem(new NamedValue("_TEXT", text));
			}
		}
	}
	
	public ScriptElement2()
	{
		initItems();
	}
	
	private static final KeywordTable names =
		new KeywordTable("script:language", "_AnyElement", "_TEXT");
	
	private void initItems()
	{
		items = new List<NamedValue>();
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		writer.writeAttributeString("script:language", language);
		Iterator iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue item = (NamedValue) iterator.next();
				// Indexes 1 and 2 of the table tag stored items rather than naming XML; an entry
				// with any other name is passed over without output.
				switch (names.indexOf(item.getName()))
				{
					case 1:
						((SimpleElement) item.getValue()).writeElement("", writer, item.getName());
						break;
					case 2:
						writer.writeString((String) item.getValue());
						break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		writer.writeEndElement();
	}
}
