/*
 * Keeps an ordered list of gridCol children as LineWidth objects, filled either while reading or
 * through addColumn, and writes each back as a:gridCol inside the element. Both constructors
 * create the list, so reading, adding and writing can rely on it being non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class GridColumns extends ElementBase
{
	private List<LineWidth> columns;
	
	private static final KeywordTable keys = new KeywordTable("gridCol");
		
	public GridColumns(final XmlReader reader)
	{
		initialize();
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					// Only gridCol children are taken; each one appends one column, so three
					// gridCol elements give three entries in the same order.
					case 0:
						final LineWidth gridColumn = new LineWidth(reader);
						columns.addItem(gridColumn);
						return true;
					}
					return false;
				}});		
	}
	public GridColumns()
	{
		initialize();
	}
	private void initialize()
	{
		columns = new List<LineWidth>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		Iterator iterator = columns.iterator();
		try {
			while (iterator.hasNext()) {
				((LineWidth) iterator.next()).writeTo("a", writer, "gridCol");
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
	/**
	 * Adds a column.
	 * 
	 * @return The column.
	 */
	public final LineWidth addColumn()
	{
		// The new column goes to the end of the list and is returned so the caller can fill it in;
		// it is written after any columns read earlier.
		final LineWidth column = new LineWidth();
		columns.addItem(column);
		return column;
	}
	/**
	 * Gets the columns.
	 * 
	 * @return The columns.
	 */
	public final LineWidth[] getColumns()
	{
		return columns.toArray(new LineWidth[0]);
	}
}
