/*
 * Holds an index or table-of-content entry template: a text:style-name attribute and an ordered
 * list of entry parts (page number, text, span, tab stop), each stored with its element name. The
 * reader constructor fills the style name from the attributes and appends one part per recognised
 * child element; writeTo writes the attribute and then each part back in list order with the
 * "text" prefix. One table, ATTRIBUTE_NAMES, maps both the attribute and the child names to the
 * indices used by all three switches.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**	
	<summary>Represents an entry in the index or table of content.</summary>
*/
public class IndexEntryList extends ElementBase
{
	private String styleName;
	private List<NamedValue> entries;

	/**
	 * Index 0 is the only attribute; indices 1 to 4 are child element names, so the attribute
	 * handler accepts only 0 and the child handler only 1 to 4.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"text:style-name",
		"index-entry-page-number",
		"index-entry-text",
		"index-entry-span",
		"index-entry-tab-stop");

	/**
		Initializes an instance from the reader.
	*/
	public IndexEntryList(final XmlReader reader)
	{
		// Created before reading because the child handler appends to it.
		initEntries();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						styleName = value;
						return true;
					default:
						return false;
				}
			}
		});
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean onElement(XmlReader childReader)
			{
				// Each recognised child is appended, so repeated parts are kept in document order;
				// a child named like index 0, or anything unknown, returns false.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 1:
					{
						StyleNameElement2 indexEntryPageNumber = new StyleNameElement2(reader);
						entries.addItem(new NamedValue("index-entry-page-number", indexEntryPageNumber));
						break;
					}
					case 2:
					{
						TextStyleRef3 indexEntryText = new TextStyleRef3(reader);
						entries.addItem(new NamedValue("index-entry-text", indexEntryText));
						break;
					}
					case 3:
					{
						TextStyleReference indexEntrySpan = new TextStyleReference(reader);
						entries.addItem(new NamedValue("index-entry-span", indexEntrySpan));
						break;
					}
					case 4:
					{
						TabStop2 indexEntryTabStop = new TabStop2(reader);
						entries.addItem(new NamedValue("index-entry-tab-stop", indexEntryTabStop));
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
		Initializes an empty instance.
	*/
	public IndexEntryList()
	{
		initEntries();
	}

	private void initEntries()
	{
		entries = new List<NamedValue>();
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// Written on every call, also when the reader met no such attribute and styleName is still
		// null.
		writer.writeAttribute("text:style-name", styleName);
		Iterator iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue idx = (NamedValue) iterator.next();
				// The stored name picks the cast; TextStyleReference is written through write and
				// TabStop2 through writeElement, the others through writeTo.
				switch (ATTRIBUTE_NAMES.indexOf(idx.getName()))
				{
					case 1:
						((StyleNameElement2)idx.getValue()).writeTo("text", writer, idx.getName());
						break;
					case 2:
						((TextStyleRef3)idx.getValue()).writeTo("text", writer, idx.getName());
						break;
					case 3:
						((TextStyleReference)idx.getValue()).write("text", writer, idx.getName());
						break;
					case 4:
						((TabStop2)idx.getValue()).writeElement("text", writer, idx.getName());
						break;
				}
			}
		}
		finally
		{
			// release the iterator if it is disposable
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
