/*
 * Reads and writes an XML element that holds an optional count attribute and a list of border
 * child elements, each parsed into a CellBordersElement. Both constructors start with
 * resetDefaults. The reading constructor then overwrites count from the attributes and appends one
 * list entry for each border child, in document order. writeElement writes count only when it
 * differs from the unset marker, then writes the borders in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 Стиль каждой границы представлен элементом тега <c>border</c>.
*/
public class CellBorders extends XmlElementBase
{
	/**
	 Количество границ.
	*/
	private long count;
	/**
	 Границы. Стиль каждой границы представлен элементом тега <c>border</c>.
	*/
	private List<CellBordersElement> borders;
	/**
	 * Index 0 matches the count attribute and index 1 the border child element; the two handlers
	 * below switch on these positions.
	 */
	private static final KeywordTable keywords = new KeywordTable("count", "border");
	public CellBorders(XmlReader reader)
	{
		resetDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean onAttribute(String localName, String value)
			{
				// Returning false for an unknown attribute name hands it back to readAttributes
				// unhandled.
				switch (keywords.lookup(localName))
				{
					case 0:
						count = parseUnsignedInt(value);
						return true;
					default:
						return false;
				}
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean onChild(XmlReader childReader)
			{
				switch (keywords.lookup(reader.getLocalName()))
				{
					case 1:
						CellBordersElement border = new CellBordersElement(reader);
						// Each border child adds one entry, so repeated borders are all kept and
						// their order follows the source.
						CellBorders.this.borders.addItem(border);
						return true;
					default:
						return false;
				}
			}
		});
	}
	public CellBorders()
	{
		resetDefaults();
	}
	private void resetDefaults()
	{
		// 0xffffffff marks count as not given. writeElement tests against the same value, so a
		// count read as 3 is written back but an untouched count is left out.
		count = 0xffffffffL;
		borders = new List<CellBordersElement>();
	}
	@Override
	public void writeElement(String xmlName, XmlWriter writer, String ns)
	{
		writer.writeStartElement(xmlName, ns, (String)null);
		// The mask limits the comparison to the low 32 bits, the range that parseUnsignedInt
		// fills.
		if ((count & 0xffffffffL) != 0xffffffffL)
			writer.writeAttribute("count", LongFormatter.formatLong(count));
		Iterator<CellBordersElement> iterator = borders.iterator();
		try
		{
			while (iterator.hasNext())
				iterator.next().writeElement("ssml", writer, "border");
		}
		finally
		{
			// Dispose runs in finally, so a disposable iterator is released even when writing a
			// border throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		writer.writeEndElement();
	}
}
