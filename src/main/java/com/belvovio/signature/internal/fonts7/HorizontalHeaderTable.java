/*
 * Reads the horizontal header table field by field from the reader's current position, rejecting
 * any version other than 1.0 with NotSupportedException. The reserved fields are read only to keep
 * later fields at their offsets, and the unsigned values are widened to int.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class HorizontalHeaderTable extends FontResource
{
	public long version;
	public short ascender;
	public short descender;
	public short lineGap;
	public int advanceWidthMax;
	public short minLeftSideBearing;
	public short minRightSideBearing;
	public short xMaxExtent;
	public short caretSlopeRise;
	public short caretSlopeRun;
	public short caretOffset;
	public short reserved1;
	public short reserved2;
	public short reserved3;
	public short reserved4;
	public short metricDataFormat;
	public int numberOfHMetrics;

	public HorizontalHeaderTable( ReverseByteReader reader)
	{
		this.version = reader.readReversedLong();
		// Same 32-bit version test as in HeadTable: only 0x00010000 passes.
		if ((int)((version) & 0xFFFFFFFFL) != 0x00010000)
		{
			throw new NotSupportedException("Unsupported font head version.");
		}

		this.ascender = reader.readReversedShort();
		this.descender = reader.readReversedShort();
		this.lineGap = reader.readReversedShort();
		this.advanceWidthMax = reader.readReversedUnsignedShort();
		this.minLeftSideBearing = reader.readReversedShort();
		this.minRightSideBearing = reader.readReversedShort();
		this.xMaxExtent = reader.readReversedShort();
		this.caretSlopeRise = reader.readReversedShort();
		this.caretSlopeRun = reader.readReversedShort();

		this.caretOffset = reader.readReversedShort();
		this.reserved1 = reader.readReversedShort();
		this.reserved2 = reader.readReversedShort();
		this.reserved3 = reader.readReversedShort();
		this.reserved4 = reader.readReversedShort();

		this.metricDataFormat = reader.readReversedShort();
		// numberOfHMetrics is read as unsigned, giving 0 to 65535 full metric entries in the
		// horizontal metrics table.
		this.numberOfHMetrics = reader.readReversedUnsignedShort();
	}
}
