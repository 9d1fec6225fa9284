/*
 * Parses a fixed-size horizontal header table from a byte array, checks for version 1.0 and an
 * exact length, and keeps the values in fields. The setters for some metrics first write the new
 * value into the table bytes through writeValue and then update the field, so bytes and field stay
 * in step. The public fields change only in memory.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * * Represents container for hhea table data
 */
class HheaTable extends FontTableWriter
{

	/**
	 * * Table fixed version (1.0 = 0x00010000)
	 */
	public int version;

	/**
	 * * Gets/Sets ascent, descent and line gap values
	 */
	private short ascender;

	public final short getAscender()
	{
		return this.ascender;
	}

	public final void setAscender(short value)
	{
		// The first argument is the field's byte position in the layout the constructor reads:
		// after the 4-byte version, ascender is at byte 4, descender at 6 and advanceWidthMax at
		// 10.
		writeValue(TypeHelper.getFieldOffset((byte)4, 6), value);
		this.ascender = value;
	}
	private short descender;

	public final short getDescender()
	{
		return this.descender;
	}

	public final void setDescender(short value)
	{
		writeValue(TypeHelper.getFieldOffset((byte)6, 6), value);
		this.descender = value;
	}

	public short lineGap;

	private int advanceWidthMax;

	public final void setAdvanceWidthMax(int value)
	{
		writeValue(TypeHelper.getFieldOffset((byte)10, 6), value);
		this.advanceWidthMax = value;
	}
	private short minLeftSideBearing;

	public final void setMinLeftSideBearing(short value)
	{
		writeValue(TypeHelper.getFieldOffset((byte)12, 6), value);
		this.minLeftSideBearing = value;
	}
	private short minRightSideBearing;

	public final void setMinRightSideBearing(short value)
	{
		writeValue(TypeHelper.getFieldOffset((byte)14, 6), value);
		this.minRightSideBearing = value;
	}
	private short xMaxExtent;

	public final void setXMaxExtent(short value)
	{
		writeValue(TypeHelper.getFieldOffset((byte)16, 6), value);
		this.xMaxExtent = value;
	}

	/**
	 * * Gets/Sets Caret slope parameters
	 */
	public short caretSlopeRise;
	public short caretSlopeRun;

	/**
	 * * Gets/Sets Caret slope offset
	 */
	public short caretOffset;

	/**
	 * * Format of 'metrics data'
	 */
	public short metricDataFormat;

	/**
	 * * Number of metrics stored in 'hmtx' table
	 */
	public int numberOfHMetrics;

	/**
	 * * Initializes a new instance of the {@link HheaTable} class.
	 *
	 * @param data Array of data which represents table
	 */
	public HheaTable(byte[] data)
	{
		super("hhea", data);

		ByteReader reader = new ByteReader(data);
		// Each read advances the reader, so the fields must be read in exactly this order to land
		// on the right bytes.
		this.version = reader.readInt32();
		final int VERSION_REQUIRED = 0x10000;

		// Only 0x00010000, version 1.0 in 16.16 fixed point, is accepted; any other value stops
		// construction.
		if (this.version != VERSION_REQUIRED)
		{
			throw new InvalidOperationException(StringHelper.format("Version of 'hhea' table is incorrect: {0}, expected {1} for v1.0", this.version, VERSION_REQUIRED));
		}

		this.ascender = reader.readInt16();
		this.descender = reader.readInt16();
		this.lineGap = reader.readInt16();
		// advanceWidthMax and numberOfHMetrics are unsigned 16-bit values held in int, so values
		// above 32767 stay positive.
		this.advanceWidthMax = reader.readUInt16();
		this.minLeftSideBearing = reader.readInt16();
		this.minRightSideBearing = reader.readInt16();
		this.xMaxExtent = reader.readInt16();
		this.caretSlopeRise = reader.readInt16();
		this.caretSlopeRun = reader.readInt16();
		this.caretOffset = reader.readInt16();
		// Skips four reserved 16-bit values (8 bytes), which are not kept.
		for (int i = 0; i < 4; i++)
		{
			reader.readInt16();
		}

		this.metricDataFormat = reader.readInt16();
		this.numberOfHMetrics = reader.readUInt16();

		// The 4-byte version plus sixteen 2-byte values make 36 bytes, so data longer than that is
		// rejected here.
		if (data.length != reader.getPosition())
		{
			throw new InvalidOperationException("Incorrect length of 'hhea' table");
		}
	}
}
