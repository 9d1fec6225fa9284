/*
 * Reads and writes an element that names a table, its type and its database as attributes, and
 * keeps its child content as an ordered list of name and value pairs. The reading constructor
 * fills the fields from attributes, then walks the children, storing connection-resource elements
 * as HyperlinkRef values and text nodes as "_TEXT" strings. writeTo writes the attributes, then
 * replays that list in the same order. The attrNames table serves both attribute lookup and the
 * property-name lookup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class DataTableSource extends ElementBase
{
	public DataTableSource(final com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initFields();
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (DataTableSource.attrNames.indexOf(name))
				{
					case 0:
						DataTableSource.this.tableName = value;
						return true;
					case 1:
						DataTableSource.this.tableType = QueryTypes.parse(value);
						return true;
					case 2:
						DataTableSource.this.databaseName = value;
						return true;                        
					default:
						return false;
				}
			}
		});
		// An empty element has no children and no end element, so reading stops after the
		// attributes.
		if (reader.isEmptyElement())
		{
			return;
		}

		// The start name is kept so the walk can stop at the node of type 15 whose name matches it
		// by sameText.
		String startName = reader.getName();
		boolean depleted = false;
		// read child nodes until the end element that matches the start element
		while (true)
		{
			// The loop runs while on a start element, or, just after a skipped child, until an end
			// element is reached. depleted marks that a skip just happened.
			while (((depleted) && (!reader.isEndElement())) || (reader.isStartElement()))
			{
				if ((reader.getNodeType() == 15) && (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.sameText(reader.getName(), startName)))
				{
					break;
				}
				depleted = false;

				// Only a child named connection-resource (index 3 in attrNames) is parsed. Any
				// other element is skipped whole and depleted is set.
				if (reader.getNodeType() == 1)
				{
					switch (DataTableSource.attrNames.indexOf(reader.getLocalName()))
					{
						case 3:
							HyperlinkRef hyperlink = new HyperlinkRef(reader);
							DataTableSource.this.properties.addItem(new NamedValue("connection-resource", hyperlink));
							continue;                                
						default:
							reader.skipNode();
							depleted = true;
					}
				}
				else if ((reader.getNodeType() == 3) || (reader.getNodeType() == 13) || (reader.getNodeType() == 14))
				{
					// Node types 3, 13 and 14 each store the node's value as a "_TEXT" pair, so
					// text keeps its place among the hyperlinks.
					String text = reader.getValue();
					DataTableSource.this.properties.addItem(new NamedValue("_TEXT", text));
				}
			}
			return;
		}
	}

	public DataTableSource()
	{
		initFields();
	}

	private void initFields()
	{
		// Code 0 is the default table type, and writeTo leaves the attribute out while it still
		// holds 0.
		this.tableType = 0;
		this.properties = new List<>();
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		writer.writeAttribute("text:table-name", this.tableName);
		if (this.tableType != 0)
		{
			writer.writeAttribute("text:table-type", QueryTypes.format(this.tableType));
		}
		if (this.databaseName != null)
		{
			writer.writeAttribute("text:database-name", this.databaseName);
		}

		Iterator iterator = this.properties.iterator();
		try
		{
			while (iterator.hasNext())
			{
                NamedValue namedValPair = (NamedValue)iterator.next();
				// Each pair's name is looked up in attrNames: index 3 writes a form-prefixed
				// hyperlink element, index 4 writes raw text, and any other name writes nothing.
				switch (DataTableSource.attrNames.indexOf(namedValPair.getName()))
				{
					case 3:
						HyperlinkRef hyperlink = (HyperlinkRef) namedValPair.getValue();
						hyperlink.writeTo("form", writer, namedValPair.getName());
						break;
					case 4:
						String text = (String) namedValPair.getValue();
						writer.writeText(text);
						break;
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class))
			{
			    ((IDisposable) iterator).dispose();
			}
		}
        
		writer.writeEndElement();
	}

	private String tableName;
	private int tableType;
	private String databaseName;
	private List<NamedValue> properties;
	private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio.signature.internal.util2.KeywordTable("text:table-name", "text:table-type", "text:database-name", "connection-resource", "_TEXT");
}
