/*
 * Holds an ordered list of IndexedValue2 entries read from "adj" child elements and writes them
 * back as "adj" elements under the "dgm" prefix. The reading constructor fills the list through
 * readChildren, the no-argument constructor leaves it empty, and getValues hands the entries out
 * as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class AdjustValueList extends ElementBase
{
	private List<IndexedValue2> values;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("adj");

	public AdjustValueList(final XmlReader reader)
	{
		initDefaults();

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Only a child whose local name is "adj" (index 0) is parsed and appended. Any
				// other name returns false and is not stored here.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 0:
						IndexedValue2 indexedValue = new IndexedValue2(reader);
						values.addItem(indexedValue);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public AdjustValueList()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		// Both constructors call this first, so values is not null by the time the child callback
		// or writeTo uses it.
		values = new List<IndexedValue2>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// Entries are written in list order, which for a parsed element is the order in which the
		// "adj" children appeared.
		Iterator<IndexedValue2> iterator = values.iterator();
		try
		{
			while (iterator.hasNext())
			{
				IndexedValue2 indexedValue = iterator.next();
				indexedValue.writeContent("dgm", writer, "adj");
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and this runs even if
			// writing an entry throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}

	public final IndexedValue2[] getValues()
	{
		return (IndexedValue2[])values.toArray(new IndexedValue2[0]);
	}
}
