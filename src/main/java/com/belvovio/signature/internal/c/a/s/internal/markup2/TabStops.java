package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// 
/// Holds the <b>&lt;a:tab&gt;</b> child elements.
/// 
public class TabStops extends ElementBase
{
	private List<ShapePosition> tabs;

        private static final KeywordTable childNames = new KeywordTable(new String[] { "tab" });

	/// 
	/// Initializes a new instance of the <see cref="TabStops"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public TabStops(XmlReader xmlReader)
	{
		// The list must exist before readChildren, because the handler appends to it.
		initTabs();

		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (TabStops.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								ShapePosition tab = new ShapePosition(xmlReader);
								// Tabs are kept in document order, duplicates included, and
								// written back in that order.
								tabs.addItem(tab);

								return true;
							}
						
						default:
							return false;
					}

				}
			});
	}

	/// 
	/// Initializes a new instance of the <see cref="TabStops"/> class.
	/// 
	public TabStops()
	{
		initTabs();
	}

	private void initTabs()
	{
		tabs = new List<ShapePosition>();
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		// Disposal is in finally, so it runs even if writing a tab throws. With no tabs this
		// writes an empty element.
		Iterator<ShapePosition> enumerator = tabs.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				ShapePosition item = enumerator.next();

				item.write("a", xmlWriter, "tab");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
				((IDisposable) enumerator).dispose();
		}

		xmlWriter.writeEndElement();
	}

	/// 
	/// Adds the tab information.
	/// 
	/// The tab information.
	public final ShapePosition addTab()
	{
		// The new tab goes at the end of the list and is returned for the caller to fill in.
		final ShapePosition tab = new ShapePosition();

		tabs.addItem(tab);

		return tab;
	}

	/// 
	/// Gets the tabs.
	/// 
	/// The tabs.
	public final ShapePosition[] getTabs()
	{
		return tabs.toArray(new ShapePosition[0]);
	}
}
