/*
 * Holds an optional "dPr" properties element and a list of "e" elements, filled either from an XML
 * reader or through setProperties and addElement. writeXml writes the properties first and the
 * elements after them. Child elements are always written with the "m" prefix, while the outer
 * element takes the caller's prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class MathDelimiter extends ElementBase
{
	private MathDelimiter2 properties;
	private List<MathElement2> elements;

	public MathDelimiter(XmlReader reader)
	{
		this.initElements();
		// A repeated "dPr" replaces the earlier one, each "e" is appended, and other children are
		// reported as unhandled.
		this.readChildren(reader, new ChildHandler()
				{
			@Override
			public boolean handle(XmlReader childReader)
					{
				Object item;
				switch (MathDelimiter.attributeKeys.indexOf(reader.getLocalName()))
				{
					case 0:
						MathDelimiter.this.properties = new MathDelimiter2(reader);
						break;
					case 1:
						item = new MathElement2(reader);
						MathDelimiter.this.elements.addItem(((MathElement2)item));
						break;
					default:
						return false;
				}
				return true;
					}
				});
	}

	public MathDelimiter()
	{
		this.initElements();
	}

	private static final KeywordTable attributeKeys = new KeywordTable(
			"dPr",
			"e"
			);

	/**
	 * elements must exist before readChildren or addElement runs, since both append to it.
	 * properties may stay null, in which case no "dPr" is written.
	 */
	private void initElements()
	{
		this.elements = new List<MathElement2>();
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (this.properties != null)
			this.properties.writeXml("m", writer, "dPr");
		Iterator<MathElement2> ie = this.elements.iterator();
		try
		{
			while (ie.hasNext())
			{
				MathElement2 item = ie.next();
				item.writeXml("m", writer, "e");
			}
		}
		finally
		{
			if (TypeHelper.isInstance(ie, IDisposable.class))
			{
				((IDisposable)ie).dispose();
			}
		}
		writer.writeEndElement();
	}

	public final void setProperties(MathDelimiter2 value)
	{
		this.properties = value;
	}

	/**
	 * Added elements go to the end of the list, so they are written after any elements read from
	 * XML.
	 */
	public final void addElement(MathElement2 item)
	{
		elements.addItem(item);
	}

	public final MathDelimiter2 getProperties()
	{
		return this.properties;
	}

	public final MathElement2[] getElements()
	{
		return elements.toArray(new MathElement2[0]);
	}
}
