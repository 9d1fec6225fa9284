package com.belvovio.signature.internal.shapes4;

class SheetNameRecord extends BiffRecord2
{

	SheetNameRecord(SheetEntry worksheet) throws Exception
	{
		this.recordId = 0x082d;
		int length = 4;


		String label = worksheet.getName();

		// Without a name the record keeps only its first 4 bytes.
		if (label != null)
		{
			// Each character takes two bytes. For example, "Data" gives 4 + 4 + 8 = 16 bytes.
			length += 4 + (label.length() * 2);
		}

		this.data = new byte[length];
		// The name starts after the first 4 bytes, which stay zero.
		int currentOffset = 4;

		// Add the label

		if (label != null)
		{
			SpreadsheetBinaryHelper.writeString(this.data, currentOffset, label);
		}
	}
}
