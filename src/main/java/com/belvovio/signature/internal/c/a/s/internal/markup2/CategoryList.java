/*
 * Holds a list of cat child elements, read as TypePriorityElement items, and writes them back out
 * inside a wrapper element. Both constructors call resetFields first, so categories is never null
 * before children are added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CategoryList extends XmlElementBase
{
	private List<TypePriorityElement> categories;

	private static final KeywordTable catKey = new KeywordTable("cat");

	public CategoryList(XmlReader reader)
	{
		resetFields();
		final XmlReader reader_final = reader;
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				// Only the local name cat is stored; other children return false to readChildren.
				switch (catKey.indexOf(reader_final.getLocalName()))
				{
					case 0: /* cat */
						{
							TypePriorityElement cat = new TypePriorityElement(reader_final);
							categories.addItem(cat);
							return true;
						}
					default:
						return false;
				}
			}
		});
	}

	public CategoryList()
	{
		resetFields();
	}

	private void resetFields()
	{
		categories = new List<TypePriorityElement>();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		writer.writeStartElement(prefix, ln, null);
		Iterator<TypePriorityElement> category = categories.iterator();
		try
		{
			while (category.hasNext())
			{
				TypePriorityElement category_item = (TypePriorityElement)category.next();
				// Each category is written under the dgm prefix, whatever prefix the list itself
				// uses.
				category_item.writeXml("dgm", writer, "cat");
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, also after a failed
			// write.
			if (TypeHelper.isInstance(category, IDisposable.class))
				((IDisposable)category).dispose();
		}

		writer.writeEndElement();
	}

	public final TypePriorityElement[] getCategories()
	{
		// Returns categories in read order; an empty list gives a zero-length array.
		return categories.toArray(new TypePriorityElement[0]);
	}
}
