package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.ByteConverter;

/**
 * Any data past 0x2020 bytes is split off into CONTINUE records, which are written after this one.
 */
class CellAreaListRecord extends RecordBase
{
	// The first record's buffer, kept while CONTINUE records are written.
	private byte[] buffer = null;
	// The current write position in the data array.
	private int offset = 0;
	// The data length still to be placed in CONTINUE records.
	private int dataSize = 0;
	private ArrayList continueRecords = null;
	/**
	 * Creates a new instance of this record type.
	 */
	CellAreaListRecord()
	{
		setRecordType(0x868);
	}
	/**
	 * Writes a list of cell references into this record.
	 */
	void writeCellAreas(final ErrorCheckOption option)
	{
		int cellCount = option.areas.size();
		// Add the header/footer lengths to the size of the area data.
		dataSize = 27 + 4 + cellCount * 8;
		// Use no more than the maximum record length for the first record.
		setDataLength((short)dataSize);
		// Caps the first record; the remainder is placed into CONTINUE records. For example, 1100
		// areas give 31 + 8800 = 8831 bytes: 8224 (0x2020) here, 607 left over.
		if (getDataLength() > 0x2020)
			setDataLength((short)0x2020);
		// Calculate the amount to give to the following record(s).
		dataSize -= getDataLength();
		// Keep the first record's buffer.
		data = new byte[getDataLength()];
		// writeShort replaces data with each CONTINUE buffer, so the first buffer must be kept to
		// be restored at the end.
		buffer = data;

		data[this.offset] = (byte)(0x0868 & 0xffff);
		data[this.offset + 1] = (byte)(((0x0868 & 0xffff) >> 8) & 0xff);
		this.offset += 12;
		data[this.offset] = (byte)(0x0003);
		this.offset += 7;
		// Only the first two bytes of the converted count are stored.
		System.arraycopy(ByteConverter.toBytes(cellCount), 0, data, this.offset, 2);
		this.offset += 2;
		data[this.offset] = (byte)(0x0004);
		this.offset += 6;

		// Now write out each of the cell areas.
		for (int i = 0; i < cellCount; i++)
		{
			// Write out the 64-bit area.
			CellArea area = (CellArea)option.areas.get(i);
			this.writeShort(area.StartRow);
			this.writeShort(area.EndRow);
			this.writeShort(area.StartColumn);
			this.writeShort(area.EndColumn);	
		}

		// This may land in a CONTINUE buffer, since data and offset track the latest record.
		System.arraycopy(ByteConverter.toBytes(option.selectedCount), 0, data, this.offset, 2);
		this.offset += 4;

		// Restore the first record's buffer.
		data = this.buffer;
	}
	private void writeShort(int value)
	{

		// A value that straddles the limit is split: its low byte goes in the last slot and its
		// high byte goes after the new record's header.
		if (this.offset + 2 > 0x2020)
		{
			// If only one byte is left in the current buffer
			// then store the first byte there.
			boolean atEnd = (this.offset == 0x2020 - 1);
			if (atEnd)
				data[(int)this.offset] = (byte)value;
			// Create a new CONTINUE record.
			FixedHeaderRecord record = new FixedHeaderRecord();
			if (continueRecords == null)
				continueRecords = new ArrayList();
			continueRecords.add(record);
			// Calculate the remaining data for this record.
			dataSize += 4;
			int dataLength = dataSize;
			if (dataLength > 0x2020)
				dataLength = 0x2020;
			record.setDataLength((short)dataLength);
			// Calculate the leftover that goes into the next CONTINUE record.
			dataSize -= dataLength;

			byte[] data = new byte[dataLength];
			record.setData(data);

			// Write the header of the CONTINUE record.
			this.data = data;
			this.offset = 0;
			this.data[this.offset] = (byte)(0x0812 & 0xffff);
			this.data[this.offset + 1] = (byte)(((0x0812 & 0xffff) >> 8) & 0xff);
			// Data starts after the 4-byte header; only the type bytes are filled in here.
			this.offset += 4;
			// Write out the second byte if we were at the end.
			if (atEnd)
				this.data[(int)this.offset++] = (byte)(value >> 8);
		}
		else
		{
			this.data[(int)this.offset] = (byte)value;
			this.data[(int)this.offset + 1] = (byte)(value >> 8);
			this.offset += 2;
		}
	}
	/**
	 * Writes the record out to the stream.
	 */
	@Override
	void write(final DataWriter writer) throws Exception
	{
		// Write out this record.
		super.write(writer);

		// Write out any CONTINUE record(s).
		if (continueRecords != null)
		{
            for (Object continueRecord1 : continueRecords) {
                FixedHeaderRecord continueRecord = (FixedHeaderRecord) continueRecord1;
                continueRecord.write(writer);
            }
		}
	}		
}
