/*
 * Writes a query table as a chain of binary records. The shared content comes first, then an
 * optional header block, then the main query-table record. When k has entries, the k and l groups
 * follow, and a closing 0x01c0 record is always written last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.shapes4.runtime.core.io.BinaryStream;

class QueryTableRecordWriter extends RangeHandlerBase
{
	private QueryTable queryTable;

	QueryTableRecordWriter(QueryTable queryTable)
	{
		this.queryTable = queryTable;
	}

	/**
	 * Writes nothing unless e is set. Otherwise it emits a fixed 6-byte record 37, then e's own
	 * records, then an empty record 38.
	 */
	private void writeQueryTableHeader(BinaryStream stream) throws Exception
	{
		if (this.queryTable.e == null)
		{
			return;
		}


		BiffRecord2 rec = new BiffRecord2(37);
		rec.data = new byte[6];
		rec.data[0] = 1;
		rec.data[2] = 5;
		rec.data[3] = 17;
		rec.data[5] = (byte)0x80;

		rec.writeTo(stream);

		this.queryTable.e.writeTo(stream);

		BiffRecord2 rec2 = new BiffRecord2(38);
		rec2.writeTo(stream);

	}

	@Override
	void writeTo(BinaryWriter writer) throws Exception
	{
		XmlWriterFactory.write(content, writer);

		// The writer must really be a BinaryStream here, or the cast throws.
		writeQueryTableHeader((BinaryStream) writer);


		// QueryTable record
		QueryTableRecord queryTableRecord = new QueryTableRecord(queryTable);
		queryTableRecord.write(writer);


		if (queryTable.k != null && queryTable.k.getCount() > 0)
		{
			QueryTableTextRecord textRecord = new QueryTableTextRecord(queryTable);
			textRecord.write(writer);


			if (queryTable.k != null && queryTable.k.getCount() > 0)
			{

				// Each k entry becomes a HeaderRecord followed by a 0x01ca record, all framed by
				// 0x01c7, which carries the count, and 0x01c8.
				BiffRecord2.writeRecord(0x01c7, queryTable.k.getCount(), 4, writer);

				for (int i = 0; i < queryTable.k.getCount(); i++)
				{
					CellFormatFlags flags = queryTable.k.a(i);
					HeaderRecord hedRec = new HeaderRecord(flags);
					hedRec.write(writer);
					BiffRecord2.writeRecord(0x01ca, writer);
				}

				BiffRecord2.writeRecord(0x01c8, writer);
			}

			// This group is nested in the k check, so l is written only when k also has entries.
			if (queryTable.l != null && queryTable.l.getCount() > 0)
			{
				BiffRecord2.writeRecord(0x01c3, queryTable.l.getCount(), 4, writer);

				for (int i = 0; i < queryTable.l.getCount(); i++)
				{
					CellFormatFlags flags = queryTable.l.a(i);
					StringRecord3 hedRec = new StringRecord3(flags);
					hedRec.write(writer);
					BiffRecord2.writeRecord(0x01c6, writer);
				}

				BiffRecord2.writeRecord(0x01c4, writer);
			}


			BiffRecord2.writeRecord(0x01c2, writer);
		}

		BiffRecord2.writeRecord(0x01c0, writer);

	}
}
