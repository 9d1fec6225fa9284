/*
 * Writes its base record, then a header carrying the version and capacity of the worksheets'
 * styleRuns collection, then one entry for each slot from 0 up to capacity, and finally a closing
 * record with id 160.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class WorksheetListRecordWriter extends RangeHandlerBase
{
	private Workbook workbook;

	WorksheetListRecordWriter(Workbook workbook)
	{
		this.workbook = workbook;
	}

	@Override
	int getSortOrder()
	{
		return 52;
	}

	@Override
	void writeTo(BinaryWriter writer) throws Exception
	{
		XmlWriterFactory.writeRecord(super.record, writer);
		ItemCollection2 sheets = workbook.getWorksheets().styleRuns;
		CollectionHeaderRecord sheetHeader = new CollectionHeaderRecord();
		sheetHeader.setValues(sheets.getVersion(), sheets.getCapacity());
		sheetHeader.writeTo(writer);
		RunEntryRecord sheetEntry = new RunEntryRecord();
		int capacity = sheets.getCapacity();
		// One RunEntryRecord is reused for every slot: complex runs go through setRichText, and
		// other runs only set the name.
		for (int i = 0; i < capacity; i++)
		{
			StyleRun styleRun = sheets.getItem(i);
			if (styleRun.isComplex())
			{
				sheetEntry.setRichText((RichTextRun)styleRun, workbook);
			}
			else
			{
				sheetEntry.setName(styleRun.name);
			}

			sheetEntry.writeTo(writer);
		}

		BiffRecord2 end = new BiffRecord2(160);
		end.writeTo(writer);
	}
}
