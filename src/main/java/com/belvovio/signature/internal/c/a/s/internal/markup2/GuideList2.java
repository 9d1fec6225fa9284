/*
 * Keeps a list of shape guides. The reader constructor appends one ShapeGuide for each gd child in
 * the order met, and addGuide appends blank ones. writeElement writes them all under the "a"
 * prefix inside the caller-named element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GuideList2 extends XmlElementBase
{
	public GuideList2(final XmlReader reader)
	{
		// The list must exist before readChildren runs, because the handler adds to it.
		this.initList();
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Any child other than gd returns false, so readChildren handles it and it is not
				// stored.
				switch (GUIDE_NAME.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						final ShapeGuide guide = new ShapeGuide(reader);
						guides.addItem(guide);
						return true;
					}
					default:
						return false;
				}
			}
		});
	}

	public GuideList2()
	{
		this.initList();
	}

	private void initList()
	{
		guides = new List<ShapeGuide>();
	}

	private List<ShapeGuide> guides;

	private static final KeywordTable GUIDE_NAME = new KeywordTable("gd");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		// With no guides the element is still written, empty.
		writer.writeStartElement(prefix, name, null);
		Iterator iterator = guides.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((ShapeGuide) iterator.next()).writeElement("a", writer, "gd");
			}
		}
		finally
		{
			// Disposal happens only for IDisposable iterators, and runs even if writing a guide
			// throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}

	public final ShapeGuide addGuide()
	{
		final ShapeGuide guide = new ShapeGuide();
		guides.addItem(guide);
		return guide;
	}

	public final ShapeGuide[] getGuides()
	{
		return guides.toArray(new ShapeGuide[0]);
	}
}
