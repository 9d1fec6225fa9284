package com.belvovio.signature.internal.emf.plus.reader;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BorderRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.state.ResourceTable;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Reads EMF+ records from stream.
 */
public class RecordStreamReader {
	private final ResourceTable recordTable;
	private final ColorSpace2 stream;

	/**
	 * Initializes new instance
	 * 
	 * @param recordTable Table to store records.
	 * @param stream Stream to read records.
	 */
	public RecordStreamReader(ResourceTable recordTable, ColorSpace2 stream)
	{
		this.recordTable = recordTable;
		this.stream = stream;
	}

	/**
	 * Reads records from stream.
	 * 
	 * @param length Size of records block.
	 * 
	 * @return Readed EMF+ records.
	 */
	public final Record[] readRecords(int length)
	{
		// too small for records
		if (length < 12)
			return null;

		// Reaching here means at least one 12-byte header fits, two shorts and two ints; shorter
		// blocks return null rather than an empty array.
		ItemList2<Record> records = new ItemList2<Record>();
		int recordIndex = 0;
		Record lastRecord = null;
		do
		{
			Record record = new Record(recordTable);

			// read record base data
			long start = stream.getPosition();
			RecordHandler.readRecord(record, stream);

			// read record data
			RecordHandler handler = RecordHandlerRegistry.getHandler(record.getCode());
			// Handlers may swap in a more specific record type through this one-slot array, so the
			// record is re-read from it.
			Record[] outRecord = new Record[] {record};
			boolean added = handler.handle(outRecord, stream);
			record = outRecord[0];

			// add record to the table
			if (added)
			{
				// skip a border record that repeats the pen of the previous one
				boolean isDublicate = false;
				// Only consecutive stored records are compared. A dropped duplicate does not
				// advance lastRecord, so a run of borders with the same pen keeps only the first.
				if (lastRecord instanceof BorderRecord && record instanceof BorderRecord)
				{
					BorderRecord border1 = (BorderRecord)lastRecord;
					BorderRecord border2 = (BorderRecord)record;
					isDublicate = border1.getPen() == border2.getPen(); 
				}
					
				if (!isDublicate)
				{
					recordTable.getShapes().addItem(record);
					records.addItem(record);
					lastRecord = record;
				}
			}

			int readed = (int) (stream.getPosition() - start);
			// Example: size 20 with 16 bytes consumed leaves 4, which are skipped from the current
			// position without a log entry.
			int leftBytes = record.getSize() - readed;

			if (leftBytes > 0)
			{
				stream.seek(leftBytes, 1);
				
				Debug2.logIf(leftBytes > 4,
					StringUtils.format(
						StringUtils.concat(new String[] {
							ObjectUtil.getType(this).getName(),
							" Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}),
						new Object[] {
							leftBytes, 
							record.getCode(),
							stream.getPosition(), 
							recordIndex}));
			}
			else if (leftBytes < 0)
			{
				throw new ValidationException("Readed more bytes than the record size.");
			}

			++recordIndex;
			
			// Fewer than 12 remaining bytes ends the loop; 40 bytes holding records of 16 and 20
			// leaves 4 unread.
			length -= record.getSize();
		}
		while (length >= 12);
		return records.toArray(new Record[0]);
	}
}
