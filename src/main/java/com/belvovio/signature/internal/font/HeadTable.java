/*
 * Parses the head table fields in file order from the reader's current position, and rejects
 * unsupported versions before reading anything further.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.core.lib.common.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents the font header (head) table.
 */
class HeadTable extends FontObject
{
	long version;
	short fontRevisionHigh;
	short fontRevisionLow;
	short flagsHigh;
	int checksumAdjustment;
	short flags;
	short unitsPerEm;
	short createdHigh;
	short createdLow;
	short modifiedHigh;
	short modifiedLow;
	short xMin;
	short yMin;
	short xMax;
	short yMax;
	short macStyle;
	int lowestRecPpem;

	HeadTable(LittleEndianReader reader)
	{
		this.version = reader.readInt64();
		// The 64-bit version shifted right by 10 must equal 65536. Any other value throws
		// NotSupportedException3 and leaves the remaining fields unread.
		if (TypeUtils.<Long>shiftRightLong(Long.valueOf(this.version), 10) != 65536)
		{
			throw new NotSupportedException3("Unsupported font head version.");
		}
		this.fontRevisionHigh = reader.readInt16();
		this.fontRevisionLow = reader.readInt16();
		this.flagsHigh = reader.readInt16();
		// checksumAdjustment and lowestRecPpem are unsigned 16-bit reads into ints, and every
		// other field after the version is a signed 16-bit read. The statement order therefore
		// fixes the byte layout.
		this.checksumAdjustment = reader.readUInt16();
		this.flags = reader.readInt16();
		this.unitsPerEm = reader.readInt16();
		this.createdHigh = reader.readInt16();
		this.createdLow = reader.readInt16();
		this.modifiedHigh = reader.readInt16();
		this.modifiedLow = reader.readInt16();
		this.xMin = reader.readInt16();
		this.yMin = reader.readInt16();
		this.xMax = reader.readInt16();
		this.yMax = reader.readInt16();
		this.macStyle = reader.readInt16();
		this.lowestRecPpem = reader.readUInt16();
	}
}
