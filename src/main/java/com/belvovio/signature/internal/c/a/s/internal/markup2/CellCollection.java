/*
 * Reads a collection of "c" child elements, each parsed as a TextRunStyle and kept in order, plus
 * an optional "extLst" extension list, and writes them back in that order. The output element
 * always uses the "ssml" prefix with the SpreadsheetML main namespace, whatever prefix the caller
 * passes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CellCollection extends ElementBase
{
	private List<TextRunStyle> cells;
	private ExtensionList2 extList;

	public CellCollection(XmlReader reader)
	{
		this.initDefaults();
		// Each "c" child appends a new cell, while an "extLst" child replaces any earlier one, so
		// only the last is kept. Other children are reported as unhandled.
		this.readChildren(reader, new ChildHandler()
				{
			@Override
			public boolean handle(XmlReader childReader)
					{
				Object item;
				switch (CellCollection.attributeKeys.indexOf(reader.getLocalName()))
				{
					case 0:
						item = new TextRunStyle(reader);
						CellCollection.this.cells.addItem(((TextRunStyle)item));
						break;
					case 1:
						CellCollection.this.extList = new ExtensionList2(reader);
						break;
					default:
						return false;
				}
				return true;
					}
				});
	}

	public CellCollection()
	{
		this.initDefaults();
	}

	private static final KeywordTable attributeKeys = new KeywordTable(
			"c",
			"extLst"
			);

	private void initDefaults()
	{
		// The list must exist before readChildren runs, because the handler appends to it.
		this.cells = new List<TextRunStyle>();
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement("ssml", name, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		Iterator<TextRunStyle> ie = this.cells.iterator();
		try
		{
			while (ie.hasNext())
			{
				TextRunStyle item = ie.next();
				item.writeXml("ssml", writer, "c");
			}
		}
		finally
		{
			// Runs in finally when the iterator implements IDisposable, so it also runs if writing
			// a cell throws.
			if (TypeHelper.isInstance(ie, IDisposable.class))
			{
				((IDisposable)ie).dispose();
			}
		}
		if (this.extList != null)
			this.extList.writeXml("ssml", writer, "extLst");
		writer.writeEndElement();
	}
}
