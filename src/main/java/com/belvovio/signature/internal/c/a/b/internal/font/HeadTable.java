package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamWriter2;

/**
 Represents data in the Header (head) font table.
*/

public class HeadTable extends TableWriter
{
	// region Members

	public long version;
	public short fontRevisionHigh;
	public short fontRevisionLow;
	public short checksumAdjustmentHigh;
	public int checksumAdjustment;
	public short magicNumberHigh;
	public short magicNumberLow;
	public short flags;
	public short unitsPerEm;
	public short createdHigh;
	public short createdLow;
	public short modifiedHigh;
	public short modifiedLow;
	public short xMin;
	public short yMin;
	public short xMax;
	public int yMax;

	// endregion

	// region Constructor

	/**
	 Creates a new Header table from an existing table.
	 @param reader The stream reader to read from.
	*/
	public HeadTable(StreamReader2 reader)
	{
		version = reader.readUInt32();
		if ((version & 0xffffffffL) != 0x00010000L)
		{
			throw new NotSupportedException2("Unsupported font head version.");
		}

		fontRevisionHigh = reader.readInt16();
		fontRevisionLow = reader.readInt16();
		checksumAdjustmentHigh = reader.readInt16();
		checksumAdjustment = reader.readUInt16();
		magicNumberHigh = reader.readInt16();
		magicNumberLow = reader.readInt16();
		flags = reader.readInt16();
		unitsPerEm = reader.readInt16();
		createdHigh = reader.readInt16();
		createdLow = reader.readInt16();
		modifiedHigh = reader.readInt16();
		modifiedLow = reader.readInt16();
		xMin = reader.readInt16();
		yMin = reader.readInt16();
		xMax = reader.readInt16();
		yMax = reader.readUInt16();
	}

	// endregion

	// region Public Methods

	/**
	 Writes a table to a stream.
	 @param writer The writer of the stream.
	*/
	@Override
	public void write(StreamWriter2 writer)
	{
		writer.writeUInt32(version);
		writer.writeUInt16(fontRevisionHigh);
		writer.writeUInt16(fontRevisionLow);
		writer.writeUInt16(checksumAdjustmentHigh);
		writer.writeUInt16(checksumAdjustment & 0x0000ffff);
		writer.writeUInt16(magicNumberHigh);
		writer.writeUInt16(magicNumberLow);
		writer.writeUInt16(flags);
		writer.writeUInt16(unitsPerEm);
		writer.writeUInt16(createdHigh);
		writer.writeUInt16(createdLow);
		writer.writeUInt16(modifiedHigh);
		writer.writeUInt16(modifiedLow);
		writer.writeUInt16(xMin);
		writer.writeUInt16(yMin);
		writer.writeUInt16(xMax);
		writer.writeUInt16(yMax & 0x0000ffff);
	}

	// endregion
}
