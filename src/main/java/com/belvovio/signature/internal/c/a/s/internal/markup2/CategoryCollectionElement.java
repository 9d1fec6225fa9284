/*
 * Holds a list of category entries read from "cat" child elements and writes them back inside one
 * wrapper element. The reading constructor fills the list in the order the children appear,
 * through readChildren. The no-argument constructor starts with an empty list. writeXml emits each
 * entry as a "dgm"-prefixed "cat" element inside the element name the caller passes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CategoryCollectionElement extends ElementBase
{

	public CategoryCollectionElement(final XmlReader reader)
	{
		this.initCategories();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				// Only the child name "cat" maps to index 0. Any other child returns false,
				// leaving it to readChildren's own handling.
				switch (CATEGORY_KEY.indexOf(reader.getLocalName()))
				{
					case 0:
						final TypePriority q = new TypePriority(reader);
						categories.addItem(q);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public CategoryCollectionElement()
	{
		this.initCategories();
	}

	private void initCategories()
	{
		this.categories = new List<TypePriority>();
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		Iterator iterator = this.categories.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((TypePriority) iterator.next()).writeXml("dgm", writer, "cat");
			}
		}
		finally
		{
			// Runs in finally so the iterator is disposed of even when an entry's writeXml throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}

	private static final KeywordTable CATEGORY_KEY = new KeywordTable("cat");
	private List<TypePriority> categories;

	public final TypePriority[] getCategories()
	{
		return this.categories.toArray(new TypePriority[0]);
	}
}
