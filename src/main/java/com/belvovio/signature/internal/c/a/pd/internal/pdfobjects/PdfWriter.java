/*
 * Adds indirect-object bookkeeping to the content writer. beginObject records each object's stream
 * offset under its object number in a sorted list, and writeXref turns that list into the
 * cross-reference table. Entry 0 is seeded at construction, so the table starts with the free
 * entry and getObjectCount counts it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class PdfWriter extends PdfContentWriter
{
	private final SortedIntList objectOffsets;
	
	public PdfWriter(Stream stream)
	{
		super(stream);
		this.objectOffsets = new SortedIntList();
		objectOffsets.put(0, 0);
	}
	
	public int getObjectCount()
	{
		return objectOffsets.size();
	}
	
	public void beginObject(PdfIndirectObject element)
	{
		// The offset is read before the header line is written, so it points at the start of the
		// object.
		objectOffsets.put(element.getObjectNumber(), (int)getStream().getPosition());
		writeLineFormatted("{0} 0 obj", ValueFormatter.formatIntCulture(element.getObjectNumber()));
	}
	
	public void endObject()
	{
		writeNewLine();
		writeLine("endobj");
	}

	public int writeXref()
	{
		// The position is read before anything is written, so the caller can place it after
		// startxref.
		int position = (int)getStream().getPosition();

		writeLine("xref");
		writeLineFormatted("0 {0}", ValueFormatter.formatIntCulture(objectOffsets.size()));
		writeLine("0000000000 65535 f");
		
		// Index i walks the sorted list from 1, so rows follow ascending object number; each
		// offset goes through formatIntD10, followed by generation 00000 and n.
		for (int i = 1; i < objectOffsets.size(); i++)
		{
			writeLineFormatted("{0} 00000 n", ValueFormatter.formatIntD10(TypeConverter.convert(objectOffsets.getValueAt(i), int.class).intValue()));
		}
		
		return position;
	}
}
