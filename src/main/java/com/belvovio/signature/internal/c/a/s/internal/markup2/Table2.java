/*
 * Models a DrawingML table with optional properties, a column grid and an ordered list of rows. A
 * table is either read from XML or built in code through createTableProperties and addRow. writeTo
 * always uses the "a" prefix and the DrawingML namespace, declares missing namespace prefixes on
 * the table element, then writes properties, grid and rows in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class Table2 extends ElementBase
{
	private TableProperties3 tableProperties;
	private GridColumns tableGrid;
	private List<TableRowElement> rows;

	private static final KeywordTable childNames = new KeywordTable(
		"tblPr",
		"tblGrid",
		"tr");

	public Table2(final XmlReader reader)
	{
		initRows();
		
		final Table2 reader1 = this;
		// The handler reads from the reader passed to the constructor
		readChildren(reader, new ChildHandler() {
		@Override
			public boolean handle(XmlReader childReader) {
				// Matches on getName() rather than the local name, against unprefixed keys. Rows
				// are appended and keep document order, while a repeated tblPr or tblGrid replaces
				// the earlier one.
				switch (childNames.indexOf(reader.getName()))
				{
					case 0: reader1.tableProperties = new TableProperties3(reader); break;
					case 1: reader1.tableGrid = new GridColumns(reader); break;
					case 2: 
						TableRowElement row = new TableRowElement(reader); 
						reader1.rows.addItem(row); 
						break;
					default: {return false;}
				}
				return true;
			}
		});
	}

	/**
	 * Unlike the reading constructor, this creates an empty grid, so a table built in code already
	 * has the grid that writeTo writes.
	 */
	public Table2()
	{
		initRows();
		tableGrid = new GridColumns();
	}

	private void initRows()
	{
		rows = new List<TableRowElement>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Write attributes

		String ns = "http://schemas.openxmlformats.org/drawingml/2006/main";

		// The prefix argument is ignored; the element is always written with "a" in the DrawingML
		// namespace.
		writer.writeStartElement("a", localName, ns);
				
		// Each of the five declarations is added only when its namespace has no prefix in scope,
		// so nested output does not repeat them. All of them go on this start element before any
		// child is written.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships")==null)
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math")==null)
			writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");

		if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main")==null)
			writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");

		if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing")==null)
			writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");

		if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main")==null)
			writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");

		// Write content
          
		if (tableProperties != null)
			tableProperties.writeTo("a", writer, "tblPr");
			
		// tableGrid must be non-null here; a parsed table sets it only if a tblGrid child was
		// present.
		tableGrid.writeTo("a", writer, "tblGrid");
		
		Iterator iterator = rows.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TableRowElement row = (TableRowElement)iterator.next();
				row.writeTo("a", writer, "tr");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		
		writer.writeEndElement();
	}

	public final TableProperties3 createTableProperties()
	{
		// Allows at most one properties object, so a second call, or a call on a table that read a
		// tblPr child, throws.
		if (tableProperties != null)
			throw new Exception("Only one <tblPr> element can be added.");

		tableProperties = new TableProperties3();
		return tableProperties;
	}

	/**
	 * Appends an empty row at the end, so rows are written in the order they were added.
	 */
	public final TableRowElement addRow()
	{
		TableRowElement row = new TableRowElement();
		rows.addItem(row);
		return row;
	}

	public final TableProperties3 getTableProperties()
	{ 
		return tableProperties; 
	}

	public final GridColumns getTableGrid()
	{ 
		return tableGrid; 
	}

	public final TableRowElement[] getRows()
	{ 
		return rows.toArray(new TableRowElement[0]); 
	}
}
