/*
 * Models an element that has a config:name attribute and an ordered list of config-item-map-entry
 * children, each parsed into ConfigItems. The reading constructor fills the name and the list from
 * an XmlReader. write emits the name, then every entry in list order under the config prefix. Both
 * constructors create the list, so it is never null, and write also works on an empty set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ConfigItemSet2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private String name;
	private com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItems> entries;
	
	/**
	 * One table serves both lookups: index 0 matches the attribute and index 1 matches the child
	 * element, so each handler tests a different position.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable elementNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"config:name",
		"config-item-map-entry");
	
	public ConfigItemSet2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initEntries();
		readAttributes(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler(){ 
		@Override
		public boolean handleAttribute(String attrName, String attrValue)
		{
			switch (elementNames.indexOf(attrName))
			{
				case 0:
					name = attrValue;
					return true;
			}
			return false;
		}});
		readChildren(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler(){ 
		@Override
		public boolean handleElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
		{
			// Only index 1 is accepted; any other child name makes the handler return false, and
			// nothing is added.
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 1:
				{
					com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItems item = new com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItems(reader);
					entries.addItem(item);
				}
				break;
				default:
					return false;
			}
			return true;
		}});
	}
	
	public ConfigItemSet2()
	{
		initEntries();
	}
	
	private void initEntries()
	{
		entries = new com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItems>();
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		writer.writeAttributeString("config:name", this.name);
		Iterator iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ConfigItems item = (ConfigItems)iterator.next();
				item.write("config", writer, "config-item-map-entry");
			}
		}
		finally
		{
			// The finally block disposes the iterator when it implements IDisposable, so disposal
			// also happens if an entry's write throws.
			if (com.belvovio.signature.internal.c.a.s.internal.util2.TypeCheck.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
