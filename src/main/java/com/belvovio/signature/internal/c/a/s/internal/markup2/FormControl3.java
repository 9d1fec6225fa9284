/*
 * Models a form control element with string, boolean and numeric attributes plus property,
 * event-listener and column children, read from a reader and written back. Both constructors call
 * initDefaults first, so parsed values override the defaults and the column list exists before any
 * column is added. writeTo skips attributes that still hold their defaults, then writes the
 * children under fixed prefixes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FormControl3 extends ElementBase
{
	private String name;
	private String controlImplementation;
	private String id;
	private String bind;
	private boolean disabled;
	private boolean printable;
	private long tabIndex;
	private boolean tabStop;
	private String title;
	private PropertyList properties;
	private EventListeners eventListeners;
	private List<FormElement2> columns;

	/**
	 * One table serves both passes. Indices 0-8 are attribute names for readAttributes and 9-11
	 * are child names for readChildren, so each handler sends the other's range to its default
	 * case.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"form:name",
		"form:control-implementation",
		"form:id",
		"xforms:bind",
		"form:disabled",
		"form:printable",
		"form:tab-index",
		"form:tab-stop",
		"form:title",
		"properties",
		"event-listeners",
		"column");

	public FormControl3(final XmlReader reader)
	{
		initDefaults();
		
		final FormControl3 reader1 = this;
		
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName))
				{
					case 0: reader1.name = value; return true; 
					case 1: reader1.controlImplementation = value; return true; 
					case 2: reader1.id = value; return true; 
					case 3: reader1.bind = value; return true; 
					case 4: reader1.disabled = LongFormatter.parseBoolean(value); return true; 
					case 5: reader1.printable = LongFormatter.parseBoolean(value); return true; 
					case 6: reader1.tabIndex = ElementBase.parseUnsignedInt(value); return true; 
					case 7: reader1.tabStop = LongFormatter.parseBoolean(value); return true; 
					case 8: reader1.title = value; return true; 
					default: {return false;} 
				}
			}
		});

		// The handler reads from the reader passed to the constructor
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Matches on the outer reader's local name, and names at indices 0-8 return false.
				// Columns are appended, so repeats accumulate in document order, while a repeated
				// properties or event-listeners child replaces the earlier one.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 9: reader1.properties = new PropertyList(reader); break;
					case 10: reader1.eventListeners = new EventListeners(reader); break;
					case 11: 
						FormElement2 element = new FormElement2(reader); 
						reader1.columns.addItem(element); 
						break;
					default: {return false;}
				}
				return true;
			}
		});
	}

	public FormControl3()
	{
		initDefaults();
	}

	/**
	 * Sets the values writeTo compares against. The column list must exist before the child
	 * handler calls addItem on it.
	 */
	private void initDefaults()
	{
		disabled = false;
		printable = true;
		tabIndex = 0L;
		tabStop = true;
		columns = new List<FormElement2>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Write attributes

		writer.writeStartElement(prefix, localName, null);

		if (name != null)
			writer.writeAttribute("form:name", name);

		if (controlImplementation != null)
			writer.writeAttribute("form:control-implementation", controlImplementation);

		// Written unconditionally, unlike the other attributes, so id is never omitted.
		writer.writeAttribute("form:id", id);

		if (bind != null)
			writer.writeAttribute("xforms:bind", bind);

		// The attribute is written only when it differs from the default false, so the text
		// written is always "true". The printable and tab-stop checks below follow the same
		// pattern and write "false".
		if (disabled)
			writer.writeAttribute("form:disabled", disabled ? "true" : "false");

		if (!printable)
			writer.writeAttribute("form:printable", printable ? "true" : "false");

		// Only the low 32 bits decide whether the attribute appears, but the full long is
		// formatted. For example, 0x100000000L masks to 0 and is omitted, while 5 writes "5".
		if ((tabIndex & 0xffffffffL) != 0L)
			writer.writeAttribute("form:tab-index", LongFormatter.format(tabIndex));

		if (!tabStop)
			writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");

		if (title != null)
			writer.writeAttribute("form:title", title);

		// Write content

		if (properties != null)
			properties.writeTo("form", writer, "properties");

		if (eventListeners != null)
			eventListeners.writeTo("office", writer, "event-listeners");

		// Columns come out in list order. The finally block disposes the iterator if it implements
		// IDisposable, even when a column's writeTo throws.
		Iterator iterator = this.columns.iterator();
		try
		{
			while (iterator.hasNext())
			{
				FormElement2 column = (FormElement2)iterator.next();
				column.writeTo("form", writer, "column");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		writer.writeEndElement();
	}
}
