/*
 * Represents one indexed item with optional shape properties and an extension list, read from XML
 * and written with children under the cx prefix. The idx attribute becomes index. The spPr and
 * extLst children fill the two optional fields, and writeContent emits each of them only when it
 * is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SeriesShapeItem extends XmlElementBase
{
	/**
	 * Defaults to 0 when idx is absent or the no-argument constructor is used, and is always
	 * written.
	 */
	private long index;
	private ShapeProperties5 shapeProperties;
	private ExtensionList extensionList;

	/**
	 * Shared table: idx (0) is read only as an attribute, while spPr (1) and extLst (2) are read
	 * only as children.
	 */
	private static final KeywordTable elementNames = new KeywordTable("idx", "spPr", "extLst");

	public SeriesShapeItem(XmlReader reader)
	{
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (elementNames.indexOf(name))
				{
					case 0:
						index = XmlElementBase.parseLong(value);
						return true;
					default:
						return false;
				}
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				switch (elementNames.indexOf(reader.getLocalName()))
				{
					case 1:
						// A repeated spPr child replaces the earlier one, unlike
						// createShapeProperties, which refuses a second.
						shapeProperties = new ShapeProperties5(reader);
						break;
					case 2:
						extensionList = new ExtensionList(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public SeriesShapeItem()
	{
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		writer.writeAttributeString("idx", LongFormatter.formatLong(index));
		if (shapeProperties != null)
			shapeProperties.writeContent("cx", writer, "spPr");
		if (extensionList != null)
			extensionList.writeContent("cx", writer, "extLst");
		writer.writeEndElement();
	}

	public final ShapeProperties5 createShapeProperties() 
	{
		// Throws if shape properties already exist, whether read from XML or created earlier, so
		// only one object is ever stored.
		if (shapeProperties != null)
			throw new Exception( "Only one <spPr> element can be added.");
		
		shapeProperties = new ShapeProperties5();	
		return this.shapeProperties;
	}

	public final void setExtensionList(ExtensionList value)
	{
		extensionList = value;
	}

	public final long getIndex()
	{
		return this.index;
	}

	public final void setIndex(long value)
	{
		this.index = value;
	}

	public final ShapeProperties5 getShapeProperties()
	{
		return this.shapeProperties;
	}

	 
	public final ExtensionList getExtensionList()
	{
		return extensionList;	 
	}
}
