/*
 * Keeps a list of custom-show entries. The reader constructor appends one SlideListEntry for each
 * custShow child as it meets them, and addCustomShow appends blank ones. writeElement writes every
 * entry back under the "p" prefix, inside the element named by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CustomShowList extends XmlElementBase
{
	public CustomShowList(final XmlReader reader)
	{
		// The list must exist before readChildren runs, because the handler appends to it.
		this.initList();
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Only custShow children are taken; any other name returns false and is left to
				// readChildren.
				switch (showNames.indexOf(reader.getLocalName()))
				{
					case 0:
					{
						final SlideListEntry entry = new SlideListEntry(reader);
						shows.addItem(entry);
						return true;
					}
					default:
						return false;

				}
			}
		});

	}

	public CustomShowList()
	{
		this.initList();
	}

	private void initList()
	{
		shows = new List<SlideListEntry>();
	}

	private List<SlideListEntry> shows;
	private static final KeywordTable showNames = new KeywordTable("custShow");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		Iterator iterator = shows.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((SlideListEntry) iterator.next()).writeElement("p", writer, "custShow");
			}
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable, and the finally block
			// does this even when writing an entry throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// With no entries the element is still written, empty.
		writer.writeEndElement();
	}

	public final SlideListEntry addCustomShow()
	{
		final SlideListEntry entry = new SlideListEntry();
		shows.addItem(entry);
		return entry;
	}

	public final SlideListEntry[] getCustomShows()
	{
		return shows.toArray(new SlideListEntry[0]);
	}
}
