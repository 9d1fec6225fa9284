/*
 * Parses a configuration element that has an optional "config:name" attribute and an ordered mix
 * of four kinds of child entries, and writes it back. One keyword table serves both steps: index 0
 * is the attribute, and indexes 1 to 4 are child element names, each bound to its own element
 * class. Children are kept as name/value pairs in parse order and written back in that order under
 * the "config" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConfigItems extends ElementBase
{
	private String name;
	private List<NamedValue> items;

	/**
	 * The attribute handler accepts only index 0 and the child handler only indexes 1 to 4, so
	 * sharing the table never lets an attribute name pass as a child or the reverse.
	 */
	private final static KeywordTable attributeNames = new KeywordTable(
	    "config:name", "config-item", "config-item-set", "config-item-map-named", "config-item-map-indexed");

	public ConfigItems(XmlReader reader)
	{
		// The list is created before parsing because the child handler appends to it.
		this.initItems();
		this.readAttributes(reader, new AttributeHandler()
		{	
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{
					case 0:
					{
						ConfigItems.this.name = value;
						return true;
					}
					default:
					{
						return false;
					}
				}
			}
		});
		this.readChildren(reader,new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader childReader)
			{
				switch(attributeNames.indexOf(reader.getLocalName()))
				{
					case 1:
					{
						// Building the child object from the reader takes in that element. The
						// pair is keyed by the literal name for its index; for example, index 3
						// stores "config-item-map-named" with a ConfigItemMap.
						ConfigItem configItem = new ConfigItem(reader);
						items.addItem(new NamedValue("config-item", configItem));
						break;
					}	
					case 2:
					{
						ConfigSetElement configSetElement = new ConfigSetElement(reader);
						items.addItem(new NamedValue("config-item-set", configSetElement));
						break;
					}
					case 3:
					{
						ConfigItemMap configItemMap = new ConfigItemMap(reader);
						items.addItem(new NamedValue("config-item-map-named", configItemMap));
						break;
					}
					case 4:
					{
						ConfigItemSet2 configItemSet = new ConfigItemSet2(reader);
						items.addItem(new NamedValue("config-item-map-indexed", configItemSet));
						break;
					}
					default:
					{
						// Unmatched children, index 0 included, are reported as not handled and
						// leave the list unchanged.
						return false;
					}
				}
				return true;
			}
		});
	}
	
	public ConfigItems() 
	{
		this.initItems();
	}
	
	private void initItems()
	{
		this.items = new List<NamedValue>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
    {
		writer.writeStartElement(prefix, name, null);
		// Null means the attribute was absent or the no-arg constructor was used, so config:name
		// is left off.
		if (this.name != null)
		{
			writer.writeAttributeString("config:name", this.name);
		}
		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue namedValue = (NamedValue)iterator.next();
				// Names outside indexes 1 to 4 match no case and are skipped. Each cast relies on
				// the value having the class that parsing stored for that name.
				switch(attributeNames.indexOf(namedValue.getName()))
				{
					case 1:
					{
						((ConfigItem)namedValue.getValue()).writeElement("config", writer, namedValue.getName());
						break;
					}
					case 2:
					{
					    ((ConfigSetElement)namedValue.getValue()).writeElement("config", writer, namedValue.getName());
						break;
					}
					case 3:
					{
						((ConfigItemMap)namedValue.getValue()).writeElement("config", writer, namedValue.getName());
						break;
					}
					case 4:
					{
						((ConfigItemSet2)namedValue.getValue()).writeElement("config", writer, namedValue.getName());
						break;
					}
				}
			}
		}
		finally
		{
			// Release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
