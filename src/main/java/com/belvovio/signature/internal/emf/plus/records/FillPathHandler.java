/*
 * Reads two floats as width and height, then one rectangle in either the wide or the normal
 * layout. The rectangle's copied value is stored as the record's bounds.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizedRecord;
import com.belvovio.signature.internal.emf.plus.objects.RectReader;
import com.belvovio.signature.internal.emf.plus.objects.WideRectReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class FillPathHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		SizedRecord record = new SizedRecord(records[0]);

		DataReader reader = new DataReader(stream);
		record.setWidth(reader.readFloat());
		record.setHeight(reader.readFloat());

		// Both branches copy into this same sink, so setBounds receives the sink's value whichever
		// layout isWide selected.
		ByteSink buffer = new ByteSink();
		if (record.isWide())
			WideRectReader.readRect(reader).copyTo(buffer);
		else
			RectReader.readRect(reader).copyTo(buffer);
		record.setBounds(buffer.getValue());

		records[0] = record;
        return true;
	}
}
