/*
 * Keeps an ordered list of WorkbookView entries, one for each "customWorkbookView" child that is
 * read. writeTo writes them back in the same order, inside a wrapper element whose namespace and
 * name come from the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CustomWorkbookViewListElement extends ElementBase
{
	/**
	 * Both constructors create this list empty, so it is never null and writeTo can always iterate
	 * it.
	 */
	private List<WorkbookView> workbookViews;

	private static final KeywordTable customWorkbookViewKey = new KeywordTable("customWorkbookView");

	public CustomWorkbookViewListElement(final XmlReader reader)
	{
		this.initViews();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Any other child name returns false, and no entry is stored for it.
				switch (customWorkbookViewKey.indexOf(reader.getLocalName()))
				{

					case 0:
						WorkbookView workbookView = new WorkbookView(reader);
						workbookViews.addItem(workbookView);
						return true;
					default:
						return false;

				}
			}
		});
	}

	public CustomWorkbookViewListElement()
	{
		this.initViews();
	}

	private void initViews()
	{
		this.workbookViews = new List<WorkbookView>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// Each view is written with the fixed "ssml" prefix, whatever ns the wrapper gets. The
		// finally block disposes the iterator when it implements IDisposable, even if a view's
		// writeTo throws.
		Iterator iterator = this.workbookViews.iterator();
		try
		{
			while (iterator.hasNext())
				((WorkbookView)iterator.next()).writeTo("ssml", writer, "customWorkbookView");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		writer.writeEndElement();
	}
}
