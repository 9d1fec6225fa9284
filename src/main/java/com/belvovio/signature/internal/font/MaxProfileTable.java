/*
 * Parses the maximum profile table. The version and glyph count are always read, and the remaining
 * limits only for the full version.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.core.lib.common.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents the maximum profile table
 */
class MaxProfileTable extends FontObject
{
	long version;
	int numGlyphs;
	int maxPoints;
	int maxContours;
	int maxCompositePoints;
	int maxCompositeContours;
	int maxZones;
	int maxTwilightPoints;
	int maxStorage;
	int maxFunctionDefs;
	int maxInstructionDefs;
	int maxStackElements;
	int maxSizeOfInstructions;
	int maxComponentElements;
	int maxComponentDepth;

	MaxProfileTable(LittleEndianReader reader)
	{
		this.version = reader.readInt64();
		this.numGlyphs = reader.readUInt16();
		// The version is shifted right by 10 and compared. 20480 ends parsing with every max field
		// left at 0, and 65536 reads all thirteen limits. Any other value throws
		// NotSupportedException3, after numGlyphs has already been consumed.
		if (TypeUtils.<Long>shiftRightLong(Long.valueOf(this.version), 10) == 20480)
		{
			return;
		}
		else if (TypeUtils.<Long>shiftRightLong(Long.valueOf(this.version), 10) != 65536)
		{
			throw new NotSupportedException3("Unsupported maximum profile version.");
		}
		// Each limit is an unsigned 16-bit read, so these statements must stay in table order.
		this.maxPoints = reader.readUInt16();
		this.maxContours = reader.readUInt16();
		this.maxCompositePoints = reader.readUInt16();
		this.maxCompositeContours = reader.readUInt16();
		this.maxZones = reader.readUInt16();
		this.maxTwilightPoints = reader.readUInt16();
		this.maxStorage = reader.readUInt16();
		this.maxFunctionDefs = reader.readUInt16();
		this.maxInstructionDefs = reader.readUInt16();
		this.maxStackElements = reader.readUInt16();
		this.maxSizeOfInstructions = reader.readUInt16();
		this.maxComponentElements = reader.readUInt16();
		this.maxComponentDepth = reader.readUInt16();
	}
}
