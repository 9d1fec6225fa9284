/*
 * Parses an element that carries an optional mod flag and a list of ext children, then writes them
 * back in the same shape. The constructor reads the attribute first. It then walks the child nodes
 * until the matching end tag, collecting ext entries and skipping anything else. Copy support
 * works through createInstance, getCopyTarget and getChildren: they create an empty list, append
 * blank entries and expose the current entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * List of "ext" entries with an optional "mod" flag.
 * 
 */
public class ColorList2 extends CopyableElement
{
	private boolean modifiable;
	private List<ExtendedElement> entries;

	private static final KeywordTable attributeNames = new KeywordTable("mod", "ext");

	public ColorList2(XmlReader reader)
	{
		initialize();
		parseAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value) {
				switch (attributeNames.lookup(name)) {
					case 0:
						modifiable = LongFormatter.parseBoolean(value);
						return true;
					
					default:
						return false;
				}
			}
		});
		// An empty element has no end tag, so the child loop must not run.
		if (reader.isEmptyElement())
		{
			return;
		}

		String startName = reader.getLocalName();
		// After a skip the reader already stands on the next node, so it is not read again.
		boolean advance = false;
		// The loop stops at the end of input or at an end tag (node type 15) that has the starting
		// element's name.
		while ((advance && !reader.isEof() || reader.read())
			&& (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName)))
		{
			advance = false;
			if (reader.getNodeType() == 1)
			{
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 1:
						{
							// advance is set just as after a skip, so the loop does not call read
							// before it examines the node that follows the entry.
							ExtendedElement item = new ExtendedElement(reader);
							entries.addItem(item);
							advance = true;
							continue;
						}

					default:
						{
							// Unknown children and their contents are discarded and are not kept
							// for writing.
							reader.skip();
							advance = true;
							continue;
						}
				}
			}
		}
	}

	public ColorList2()
	{
		initialize();
	}

	private void initialize()
	{
		modifiable = false;
		entries = new List<ExtendedElement>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		// mod is written only when true, so a parsed false and an absent flag produce the same
		// output.
		if (modifiable) {
			writer.writeAttribute("mod", modifiable ? "1" : "0");
		}

		Iterator iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ExtendedElement item = (ExtendedElement)iterator.next();
				item.writeElement("p", writer, "ext");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		writer.writeEndElement();
	}

	/**
	 * Creates a new, empty instance of this element.
	 * 
	 * @return New instance.
	 */
	@Override
	protected CopyableElement createInstance()
	{
		return new ColorList2();
	}

	/**
	 * Adds a new empty entry and returns it.
	 * 
	 * @return Added entry.
	 */
	@Override
	public XmlContentWrapper getCopyTarget()
	{
		// Each call appends another blank entry to the end of the list, and writeElement emits the
		// entries in list order.
		ExtendedElement item = new ExtendedElement();
		entries.addItem(item);
		return item;
	}

	/**
	 * Gets the entries of this list.
	 * 
	 * @return Array of entries.
	 */
	@Override
	public XmlContentWrapper[] getChildren()
	{
		return entries.toArray(new ExtendedElement[0]);
	}
}
