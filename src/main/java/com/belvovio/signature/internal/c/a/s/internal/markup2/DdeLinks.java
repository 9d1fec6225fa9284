/*
 * Holds an ordered list of dde-link child elements, each parsed as DdeData, and writes them back
 * as table:dde-link in the order they were read or added. Both constructors create the empty list
 * before anything else, since the reading handler appends to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DdeLinks extends ElementBase
{
	/**
	 * Kept in document order and never null after construction.
	 */
	private List<DdeData> links;

	private static final KeywordTable keys = new KeywordTable("dde-link");
	
	public DdeLinks(final XmlReader reader)
	{
		initialize();
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					case 0:
						// Each dde-link child becomes one entry; other children are declined by
						// returning false.
						final DdeData ddeData = new DdeData(reader);
						links.addItem(ddeData);
						return true;
					}
					return false;
				}});		
	}
	public DdeLinks()
	{
		initialize();
	}
	private void initialize()
	{
		links = new List<DdeData>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		Iterator iterator = links.iterator();
		try {
			while (iterator.hasNext()) {
				((DdeData) iterator.next()).writeTo("table", writer, "dde-link");
			}
		} finally {
			// The iterator is disposed in finally so it is released even if writing a link throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
